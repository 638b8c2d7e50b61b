/*
 * Receives Firebase Cloud Messaging callbacks: an incoming message is logged at debug level and
 * then passed to the base service, while deleted, sent and send-error events go straight to the
 * superclass.
 */
package datasync;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireBasePushReceiver extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Only the arrival is logged; this method never reads the message payload.
        Log.d("FIREBASE", "Push received");
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onDeletedMessages()
    {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String messageId)
    {
        super.onMessageSent(messageId);
    }

    @Override
    public void onSendError(String messageId, Exception e)
    {
        super.onSendError(messageId, e);
    }
}
