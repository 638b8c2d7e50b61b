// Stand-in for the Answers event reporter: logs each custom and share event.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "custom " + event);
    }

    public void logShare(ShareEvent event) {
        Log.i("Answers", "share " + event);
    }
}
