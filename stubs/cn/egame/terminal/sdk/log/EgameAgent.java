/*
 * Stand-in for the store's analytics agent, which no registry serves: there is nothing to
 * record to here.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;

public class EgameAgent {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
