// Stand-in for Google Analytics: one instance that logs its settings and makes trackers.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void setLocalDispatchPeriod(int seconds) {
        Log.i("GoogleAnalytics", "dispatch period " + seconds);
    }

    /** A new tracker for the property id. */
    public Tracker newTracker(String propertyId) {
        Log.i("GoogleAnalytics", "tracker " + propertyId);
        return new Tracker();
    }
}
