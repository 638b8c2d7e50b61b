package de.bradelia.quiz.game.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Forwards received broadcasts to the analytics library's receiver.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A new CampaignTrackingReceiver is built for every broadcast and gets the same context and intent.
        CampaignTrackingReceiver r = new CampaignTrackingReceiver();
        r.onReceive(context, intent);
    }
}
