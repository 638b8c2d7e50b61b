// Stand-in for the MoPub SDK's activity lifecycle hooks: logs each call.
package com.mopub.common;

import android.app.Activity;
import android.util.Log;

public class MoPub {

    private static void log(String call, Activity activity) {
        Log.i("MoPub", call + " " + activity.getClass().getSimpleName());
    }

    public static void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onBackPressed(Activity activity) {
        log("onBackPressed", activity);
    }
}
