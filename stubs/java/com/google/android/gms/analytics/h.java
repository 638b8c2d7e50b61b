// Stand-in for a Google Analytics tracker: logs its switches, the screen name and each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class h {

    private String screenName;

    public void a(boolean enabled) {
        Log.i("GoogleAnalytics", "switch a " + enabled);
    }

    public void b(boolean enabled) {
        Log.i("GoogleAnalytics", "switch b " + enabled);
    }

    public void c(boolean enabled) {
        Log.i("GoogleAnalytics", "switch c " + enabled);
    }

    /** Sets the screen name for the following hits. */
    public void a(String screenName) {
        this.screenName = screenName;
        Log.i("GoogleAnalytics", "screen " + screenName);
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "hit " + hit + " screen=" + screenName);
    }
}
