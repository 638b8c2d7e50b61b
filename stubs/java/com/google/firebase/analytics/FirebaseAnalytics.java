// Stand-in for Firebase Analytics: one instance, logs that it was started.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i("Firebase", "analytics started " + context.getPackageName());
        }
        return instance;
    }
}
