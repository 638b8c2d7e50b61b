// Stand-in for the crash reporting SDK start: logs the kits it is started with.
package e.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    /** Starts the SDK with the kits. */
    public static void a(Context context, i... kits) {
        List<String> names = new ArrayList<String>();
        for (i kit : kits) {
            names.add(kit.getClass().getName());
        }
        Log.i("Crashlytics", "start " + names);
    }
}
