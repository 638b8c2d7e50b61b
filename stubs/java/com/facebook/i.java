// Stand-in for the Facebook SDK entry point under its short name; shares FacebookSdk's state.
package com.facebook;

import android.content.Context;

public class i {

    /** Whether the SDK is initialized. */
    public static boolean a() {
        return FacebookSdk.isInitialized();
    }

    /** Initializes the SDK. */
    public static void a(Context context) {
        FacebookSdk.sdkInitialize(context);
    }
}
