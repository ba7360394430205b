package com.torrerix.planetgravity;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the game's raw sounds through a SoundPool and its background music through a looping
 * MediaPlayer. While music or sound is off, nothing of it starts.
 */
public class SoundPlayer
{
    private static Context mContext;
    private static SoundPool soundPool;
    private static MediaPlayer music;

    private static boolean musicSt = true;
    private static boolean soundSt = true;

    /** SoundPool sample ids of the sounds loaded so far, by raw resource id. */
    private static Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    public static void init(Context context) {
        mContext = context;
        if (soundPool != null) {
            soundPool.release();
        }
        if (music != null) {
            music.release();
            music = null;
        }
        soundIds.clear();
        soundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        // A sound is loaded on its first request and played as soon as it is loaded.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0 && soundSt) {
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
        initMusic();
    }

    public static void setMusicSt(boolean on) {
        musicSt = on;
    }

    public static void setSoundSt(boolean on) {
        soundSt = on;
    }

    public static void initMusic() {
        if (music == null) {
            music = MediaPlayer.create(mContext, R.raw.snd_music2);
            if (music != null) {
                music.setLooping(true);
            }
        }
    }

    public static void startMusic() {
        if (musicSt && music != null && !music.isPlaying()) {
            music.start();
        }
    }

    public static void pauseMusic() {
        if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    public static void playSound(int resId) {
        if (!soundSt) {
            return;
        }
        Integer sampleId = soundIds.get(resId);
        if (sampleId == null) {
            soundIds.put(resId, soundPool.load(mContext, resId, 1));
        } else {
            soundPool.play(sampleId, 1, 1, 0, 0, 1);
        }
    }
}
