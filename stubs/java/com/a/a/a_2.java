// Stand-in for the crash reporting kit: logs the exceptions it is given.
package com.a.a;

import android.util.Log;

import e.a.a.a.i;

public class a_2 extends i {

    /** Logs a caught exception. */
    public static void a(Throwable throwable) {
        Log.i("Crashlytics", "exception " + throwable);
    }
}
