// Stand-in for the Facebook SDK entry point: remembers whether it was initialized.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
        Log.i("Facebook", "sdk initialize " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
