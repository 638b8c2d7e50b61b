// Stand-in for the support library's WakefulBroadcastReceiver: starts a service while holding a
// PowerManager partial wake lock, which the service releases with completeWakefulIntent. The
// lock is found again through an id put into the intent as an extra.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK_ID = "android.support.v4.content.wakelockid";
    private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
    private static int lastId = 0;

    public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
        int id = ++lastId;
        intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock =
                powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakefulBroadcastReceiver:" + id);
        wakeLock.acquire();
        wakeLocks.put(id, wakeLock);
        return context.startService(intent);
    }

    // Returns false when the intent holds no wake lock of this class.
    public static synchronized boolean completeWakefulIntent(Intent intent) {
        PowerManager.WakeLock wakeLock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
        if (wakeLock == null) {
            return false;
        }
        wakeLock.release();
        return true;
    }
}
