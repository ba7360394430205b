/*
 * Stand-in for the carrier billing SDK, which no registry serves. Nothing can be charged here,
 * so every payment answers unpaid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;

public class EgamePay {

    public static void init(Activity activity) {
        // no carrier to set up here
    }

    public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
        // no carrier can charge it here
        listener.payFailed(params, -1);
    }
}
