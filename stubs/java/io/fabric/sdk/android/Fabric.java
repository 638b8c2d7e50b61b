// Stand-in for the crash reporting SDK start: logs the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        List<String> names = new ArrayList<String>();
        for (Kit kit : kits) {
            names.add(kit.getClass().getName());
        }
        Log.i("Crashlytics", "start " + names);
    }
}
