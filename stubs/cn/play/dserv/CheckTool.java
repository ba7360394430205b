/*
 * Stand-in for the store SDK's exit dialog and more-games call, which no registry serves.
 */
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class CheckTool {

    public static void exit(Activity activity, final ExitCallBack callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setPositiveButton(
                "退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                }).show();
    }

    /** The store's more-games page can't be had here, so a toast says so. */
    public static void more(Activity activity) {
        Toast.makeText(activity, "更多游戏无法在此打开", Toast.LENGTH_SHORT).show();
    }
}
