// Stand-in for the Facebook app events logger: logs app activation and deactivation.
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class g {

    /** The app was activated. */
    public static void a(Context context) {
        Log.i("Facebook", "app activated " + context.getClass().getSimpleName());
    }

    /** The app was deactivated. */
    public static void b(Context context) {
        Log.i("Facebook", "app deactivated " + context.getClass().getSimpleName());
    }
}
