package de.bradelia.quiz.game.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards received broadcasts to the analytics library's receiver.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A new a_2 is built for every broadcast and gets the same context and intent.
        com.google.android.gms.analytics.a_2 r = new com.google.android.gms.analytics.a_2();
        r.onReceive(context, intent);
    }
}
