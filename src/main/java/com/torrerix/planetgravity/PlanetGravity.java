/*
 * Hosts the game's web page in a Cordova activity and exposes itself to the page's script as
 * jsInterface, so the page can request payments, sounds, dialogs, the popup menu and app exit,
 * mostly by passing numeric ids as strings. Results go back to the page as javascript: URLs loaded
 * on the UI thread. onPause silences sound and music and onResume restores them, and
 * isGameCallPlay decides whether music restarts. onCreate initialises SoundPlayer and the pay SDK
 * before loading the page, so both are set up before script can reach the bridge.
 */
package com.torrerix.planetgravity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.xwalk.core.JavascriptInterface;

public class PlanetGravity extends CordovaActivity
{
    private MenuPop popMenu;
    
    /**
     * Becomes true once the page requests the music track and is never reset, so every resume
     * after that restarts music; resumes before that request leave music off.
     */
    private boolean isGameCallPlay = false;
    
    /**
     * Called from onPause: clears the music and sound flags in SoundPlayer and pauses the current
     * music.
     */
    private void doSomethingOnScreenOff() {
        Log.i(TAG, "Screen is off");
        SoundPlayer.setMusicSt(false);
        SoundPlayer.pauseMusic();
        SoundPlayer.setSoundSt(false);
    }
    
    private void doSomethingOnScreenOn() {
        Log.i(TAG, "Screen is on");
        SoundPlayer.setMusicSt(true);
        // initMusic is called before startMusic on each qualifying resume.
        if (isGameCallPlay) {
            SoundPlayer.initMusic();
            SoundPlayer.startMusic();
        }
        SoundPlayer.setSoundSt(true);
    }
    
    @JavascriptInterface
    public void callPay(String pid){
        // Integer.parseInt throws NumberFormatException on a non-numeric string, which ends the
        // call before any payment or toast.
        final int payId = Integer.parseInt(pid);
        String toolsAlias = null;
        String toolsDesc = null;
        final String paySuccessDes;
        // Only ids 2 to 6 map to a product, each giving an SDK alias and a description; for
        // example, "3" selects the 20-diamond item. Any other id leaves toolsAlias null and
        // reaches the failure toast below.
        switch (payId) {
            case 2:
                toolsAlias = "5107623";
                toolsDesc = "购买10个钻石";
                break;
            case 3:
                toolsAlias = "5107624";
                toolsDesc = "购买20个钻石";
                break;
            case 4:
                toolsAlias = "5107625";
                toolsDesc = "购买40个钻石";
                break;
            case 5:
                toolsAlias = "5107626";
                toolsDesc = "购买55个钻石";
                break;
            case 6:
                toolsAlias = "5107627";
                toolsDesc = "购买120个钻石";
                break;
        
            default:
                break;
        }
        if (toolsAlias != null) {
            HashMap<String, String> payParams = new HashMap<String, String>();
            payParams.put("toolsAlias", toolsAlias);
            payParams.put("toolsDesc", toolsDesc);
            // The success text is the description plus a suffix. It is fixed here as a final local
            // so the listener, which runs later, can read it.
            paySuccessDes = toolsDesc + "成功！";
            
            // The SDK reports the outcome through this listener. Only paySuccess notifies the
            // page; failure and cancel just show a toast.
            EgamePay.pay(this, payParams, new EgamePayListener() {

                @Override
                public void paySuccess(Map<String, String> params) {
                    
                    Toast.makeText(PlanetGravity.this, paySuccessDes, Toast.LENGTH_SHORT).show();
                    // Sends the same numeric id back so the page can credit the matching item.
                    payCallBack(payId);
                }
                
                @Override
                public void payFailed(Map<String, String> params, int errorCode) {
                    
                    Toast.makeText(PlanetGravity.this, "付费失败！ErrorCode:" +errorCode, Toast.LENGTH_SHORT).show();
                }
                
                @Override
                public void payCancel(Map<String, String> params) {
                    
                    Toast.makeText(PlanetGravity.this, "付费已取消！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "付费失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    @JavascriptInterface
    public void exitApp(){
        // The exit prompt is shown from a Runnable posted to the UI thread rather than on the
        // calling bridge thread.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                CheckTool.exit(PlanetGravity.this, new ExitCallBack() {
                    
                    @Override
                    public void exit() {
                        // Tears down in order: pause music, finish the activity, then kill the
                        // process and exit the VM, so the next launch starts in a fresh process.
                        SoundPlayer.pauseMusic();
                        PlanetGravity.this.finish();
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                    
                    // Cancelling leaves the game running unchanged.
                    @Override
                    public void cancel() {
                        
                    }
                });
            }
        });
    }
    
    @JavascriptInterface
    public void moreGames(){
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                CheckTool.more(PlanetGravity.this);
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both are initialised before loadUrl, so bridge calls from the page find them ready.
        SoundPlayer.init(this);
        EgamePay.init(this);
        loadUrl(launchUrl);
        // Built once here and reused by showTip, which toggles it.
        popMenu = new MenuPop(R.layout.pop_menu, this);
        // Registers this activity under the name the page's script uses; only methods annotated
        // with JavascriptInterface are callable from the page.
        appView.addJavascriptInterface(this, "jsInterface");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        EgameAgent.onPause(this);
        doSomethingOnScreenOff();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        EgameAgent.onResume(this);
        doSomethingOnScreenOn();
    }
    
    public void payCallBack(final int payId) {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // payId is an int, so the script is always a quoted number; for example, the
                // 40-diamond purchase gives payCallBack('4').
                loadUrl("javascript: payCallBack('" + payId + "')");
            }
        });
    }
    
    @JavascriptInterface
    public void playSound(String sid) {
        // Same parsing rule as callPay: a non-numeric id throws before anything plays.
        int sId = Integer.parseInt(sid);
        int resId = 0;
        // Maps ids 0 to 18 to raw resources; any other id leaves resId at 0 and nothing plays.
        switch (sId) {
            case 0:
                resId = R.raw.snd_checkpoint;
                break;
            case 1:
                resId = R.raw.snd_exp;
                break;
            case 2:
                resId = R.raw.snd_launch;
                break;
            case 3:
                resId = R.raw.snd_music2;
                break;
            case 4:
                resId = R.raw.snd_eat;
                break;
            case 5:
                resId = R.raw.snd_select0;
                break;
            case 6:
                resId = R.raw.snd_diamond;
                break;
            case 7:
                resId = R.raw.snd_respawn;
                break;
            case 8:
                resId = R.raw.snd_tick;
                break;
            case 9:
                resId = R.raw.snd_menu_confirm;
                break;
            case 10:
                resId = R.raw.snd_startlevel;
                break;
            case 11:
                resId = R.raw.snd_menu_back;
                break;
            case 12:
                resId = R.raw.snd_die;
                break;
            case 13:
                resId = R.raw.snd_exp2;
                break;
            case 14:
                resId = R.raw.snd_pop;
                break;
            case 15:
                resId = R.raw.snd_bubblepop;
                break;
            case 16:
                resId = R.raw.snd_denseland;
                break;
            case 17:
                resId = R.raw.snd_pplaunch;
                break;
            case 18:
                resId = R.raw.snd_ppshrink;
                break;
        
            default:
                break;
        }
        if (resId != 0) {
            // The music track goes through startMusic rather than playSound and sets
            // isGameCallPlay, so onResume restarts it after a pause.
            if (resId == R.raw.snd_music2) {
                isGameCallPlay = true;
                SoundPlayer.startMusic();
            } else {
                SoundPlayer.playSound(resId);
            }
        }
    }
    
    @JavascriptInterface
    public void showBuyConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("钻石不足，是否购买？");
        builder.setTitle("提示");
        // Confirm dismisses the dialog and asks the page to open its purchase screen through
        // showPay; cancel below only dismisses.
        builder.setPositiveButton("确认", new  
                android.content.DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl("javascript: showPay()");
                            }
                        });
                    }  
                });
        builder.setNegativeButton("取消",  new  
                android.content.DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();  
                    }
                });
        // The dialog is created and shown inside a Runnable posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }
    
    @JavascriptInterface
    public void showTip(){
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // Toggles the popup: a call while it is open closes it, and the next call reopens
                // it.
                if (popMenu != null) {
                    if (popMenu.isShowing()) {
                        popMenu.dismiss();
                    } else {
                        View rootview = getLayoutInflater().inflate(R.layout.pop_menu, null);
                        // A freshly inflated view is passed as the parent argument; the popup is
                        // placed at the bottom of the screen with zero offsets.
                        popMenu.showAtLocation(rootview, Gravity.BOTTOM,  
                                0, 0);
                    }
                }
            }
        });
    }
}
