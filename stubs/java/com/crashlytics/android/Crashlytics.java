// Stand-in for the crash reporting kit: logs the exceptions it is given.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.i("Crashlytics", "exception " + throwable);
    }
}
