// Stand-in for the Firebase push message service: logs what it receives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each of these callbacks only logs here, while the library's versions have empty bodies.
     */
    public void onMessageReceived(RemoteMessage message) {
        Log.i("Firebase", "message received " + message);
    }

    public void onDeletedMessages() {
        Log.i("Firebase", "messages deleted");
    }

    public void onMessageSent(String messageId) {
        Log.i("Firebase", "message sent " + messageId);
    }

    public void onSendError(String messageId, Exception exception) {
        Log.i("Firebase", "send error " + messageId + " " + exception);
    }
}
