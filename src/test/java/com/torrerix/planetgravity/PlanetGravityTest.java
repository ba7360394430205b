/*
 * Tests drive the activity the way its web page would: each one launches PlanetGravity, takes the
 * object its WebView registers as jsInterface, and calls that object's methods. The tests then
 * check toasts, dialogs, the popup menu, the last URL loaded into the WebView, and SoundPlayer's
 * static pool and music player. Calls that post work to the main thread go through fromPage, and
 * dialog buttons go through click; both idle the main looper before any assertion. One test swaps
 * EgamePay for the PaidEgamePay shadow so that a payment can succeed or be cancelled.
 */
package com.torrerix.planetgravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The page's calls, made on the object that the activity registers as jsInterface. */
@RunWith(RobolectricTestRunner.class)
public class PlanetGravityTest
{
    private static final String LAUNCH_URL = "file:///android_asset/www/index.html";

    private ActivityController<PlanetGravity> controller;
    private PlanetGravity activity;
    private WebView webView;
    private PlanetGravity page;
    private MediaPlayer music;

    @Before
    public void launch() {
        // Registers the music resource's URI with a 3000 ms duration and no preparation delay, so
        // the shadow player has media when SoundPlayer.initMusic creates it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.torrerix.planetgravity/"
                + R.raw.snd_music2), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Keeps each MediaPlayer the shadow creates, which gives the tests a handle on
        // SoundPlayer's private music player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        controller = Robolectric.buildActivity(PlanetGravity.class).setup();
        activity = controller.get();
        // CordovaActivity.loadUrl sets the WebView as the whole content view, so it is the content
        // frame's first child.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page = (PlanetGravity) shadowOf(webView).getJavascriptInterface("jsInterface");
    }

    @Test
    public void launchLoadsThePageWithTheActivityAsItsBridge() {
        assertEquals(LAUNCH_URL, shadowOf(webView).getLastLoadedUrl());
        // The activity registers itself as the bridge.
        assertSame(activity, page);
        page.showTip();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void unpaidAndUnknownItemsFailWithoutTellingThePage() {
        // The unshadowed EgamePay.pay always answers payFailed with code -1, and the toast shows
        // that code.
        page.callPay("3");
        assertEquals("付费失败！ErrorCode:-1", ShadowToast.getTextOfLatestToast());
        // Item 9 ends with the failure text alone, with no error code.
        page.callPay("9");
        assertEquals("付费失败！", ShadowToast.getTextOfLatestToast());
        // Neither failure loads a javascript URL into the page.
        assertEquals(LAUNCH_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = PaidEgamePay.class)
    public void paidDiamondsReachThePageAndCancelOnlySaysSo() {
        // The flag is static and survives between tests, so each call sets it first.
        PaidEgamePay.cancel = false;
        page.callPay("3");
        assertEquals("购买20个钻石成功！", ShadowToast.getTextOfLatestToast());
        // After a success, the bought item's id is passed back to the page's payCallBack.
        assertEquals("javascript: payCallBack('3')", shadowOf(webView).getLastLoadedUrl());
        PaidEgamePay.cancel = true;
        page.callPay("6");
        assertEquals("付费已取消！", ShadowToast.getTextOfLatestToast());
        // A cancel only shows a toast, so the last URL is still the earlier callback.
        assertEquals("javascript: payCallBack('3')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void buyPromptShowsPayOnlyOnConfirm() throws InterruptedException {
        // The confirm dialog is shown from a thread other than the main one.
        fromPage(page::showBuyConfirm);
        // Cancel closes the dialog and loads nothing.
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertEquals(LAUNCH_URL, shadowOf(webView).getLastLoadedUrl());
        fromPage(page::showBuyConfirm);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript: showPay()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void exitCancelKeepsTheGameAndMoreGamesReachesTheStore() {
        // The exit button is never pressed here: it ends the JVM through System.exit.
        page.exitApp();
        // Cancel closes the exit dialog and leaves the activity running.
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());
        page.moreGames();
        assertEquals("更多游戏无法在此打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundsPlayByIdAndPauseSilencesUntilResume() {
        // Reads SoundPlayer's private pool so its shadow can report loads and plays.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool"));
        // Id 19 loads no sample and starts no music.
        page.playSound("19");
        assertTrue(((Map<?, ?>) ReflectionHelpers.getStaticField(SoundPlayer.class, "soundIds")).isEmpty());
        assertFalse(music.isPlaying());
        // The first request for 4 only starts a load; the listener plays the sound when the load
        // completes.
        page.playSound("4");
        sounds.notifyResourceLoaded(R.raw.snd_eat, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.snd_eat));
        // Id 3 starts the looping background music.
        page.playSound("3");
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        controller.pause();
        assertFalse(music.isPlaying());
        sounds.clearPlayed();
        // While the activity is paused, a request for an already-loaded sound plays nothing.
        page.playSound("4");
        assertFalse(sounds.wasResourcePlayed(R.raw.snd_eat));
        // Resume restarts the music because the page had started it before the pause.
        controller.resume();
        assertTrue(music.isPlaying());
    }

    @Test
    public void resumeLeavesMusicOffUntilThePageStartsIt() {
        // The page never started the music, so a pause and resume leave it silent.
        controller.pause().resume();
        assertFalse(music.isPlaying());
    }

    @Test
    public void menuTogglesAndItsButtonsOpenHelpAndAbout() throws InterruptedException {
        fromPage(page::showTip);
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // A second showTip hides the same window rather than opening another.
        fromPage(page::showTip);
        assertFalse(menu.isShowing());

        fromPage(page::showTip);
        // The first button opens the help dialog and closes the menu.
        menu.getContentView().findViewById(R.id.menu_btn1).performClick();
        assertEquals("游戏帮助", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(menu.isShowing());
        fromPage(page::showTip);
        menu.getContentView().findViewById(R.id.menu_btn2).performClick();
        assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        fromPage(page::showTip);
        // The menu key, pressed on the popup's own view, also closes it.
        menu.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(menu.isShowing());
    }

    /** Calls the bridge as the page does, from a thread of its own, then runs what it posts. */
    private void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        // Joining before idling makes sure everything the call posted is already queued on the
        // main looper.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog so the caller can check that the press dismissed it.
     */
    private AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A billing SDK that charges, or that the player cancels: set among the tests alone. */
    @Implements(EgamePay.class)
    public static class PaidEgamePay {
        /**
         * Static because the shadowed pay method is static; true makes pay report a cancel, false
         * a success.
         */
        static boolean cancel;

        @Implementation
        protected static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
            if (cancel) {
                listener.payCancel(params);
            } else {
                listener.paySuccess(params);
            }
        }
    }
}
