/*
 * Stand-in for the Cordova on Crosswalk host activity, which no registry serves. Android's own
 * WebView stands in for Crosswalk's view; it shows the page and takes the page's bridges.
 */
package org.apache.cordova;

import android.app.Activity;
import android.webkit.WebView;

public class CordovaActivity extends Activity
{
    public static String TAG = "CordovaActivity";

    /** Cordova's default start page. */
    protected String launchUrl = "file:///android_asset/www/index.html";

    protected WebView appView;

    public void loadUrl(String url) {
        if (appView == null) {
            appView = new WebView(this);
            appView.getSettings().setJavaScriptEnabled(true);
            setContentView(appView);
        }
        appView.loadUrl(url);
    }
}
