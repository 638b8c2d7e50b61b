// Stand-in for the Answers event reporter: logs each custom and share event.
package com.a.a.a;

import android.util.Log;

public class a_2 {

    private static final a_2 instance = new a_2();

    /** The instance. */
    public static a_2 c() {
        return instance;
    }

    /** Logs a custom event. */
    public void a(k event) {
        Log.i("Answers", "custom " + event);
    }

    /** Logs a share event. */
    public void a(ab event) {
        Log.i("Answers", "share " + event);
    }
}
