// Stand-in for the Facebook app events logger: logs app activation and deactivation.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("Facebook", "app activated " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.i("Facebook", "app deactivated " + context.getClass().getSimpleName());
    }
}
