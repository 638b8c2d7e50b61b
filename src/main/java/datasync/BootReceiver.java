package datasync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the update alarm again after a reboot. UpdateAlarmReceiver enables this receiver when it
 * schedules the alarm.
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new UpdateAlarmReceiver().scheduleAlarm(context, true);
        }
    }
}
