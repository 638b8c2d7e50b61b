// Stand-in for the MoPub conversion tracker: logs the app open.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {

    public void reportAppOpen(Context context) {
        Log.i("MoPub", "app open " + context.getPackageName());
    }
}
