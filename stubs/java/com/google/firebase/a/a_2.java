// Stand-in for Firebase Analytics: one instance, logs that it was started.
package com.google.firebase.a;

import android.content.Context;
import android.util.Log;

public class a_2 {

    private static a_2 instance;

    /** The instance. */
    public static a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
            Log.i("Firebase", "analytics started " + context.getPackageName());
        }
        return instance;
    }
}
