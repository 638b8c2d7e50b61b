// Stand-in for a Google Analytics tracker: logs its switches, the screen name and each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void enableExceptionReporting(boolean enabled) {
        Log.i("GoogleAnalytics", "exception reporting " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.i("GoogleAnalytics", "auto activity tracking " + enabled);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i("GoogleAnalytics", "advertising id collection " + enabled);
    }

    /** Sets the screen name for the following hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.i("GoogleAnalytics", "screen " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "hit " + hit + " screen=" + screenName);
    }
}
