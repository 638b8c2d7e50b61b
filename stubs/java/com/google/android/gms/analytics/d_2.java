// Stand-in for Google Analytics: one instance that logs its settings and makes trackers.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class d_2 {

    private static d_2 instance;

    /** The instance. */
    public static d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
        Log.i("GoogleAnalytics", "dispatch period " + seconds);
    }

    /** A new tracker for the property id. */
    public h a(String propertyId) {
        Log.i("GoogleAnalytics", "tracker " + propertyId);
        return new h();
    }
}
