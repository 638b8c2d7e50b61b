package datasync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import settings.AppPreferences;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * This Alarm Receiver triggers the updating process. It is run according to the
 * schedule set in the apps settings.
 *
 * After the receiving the Alarm, an IntentService is started in order to load
 * the required data in background.
 *
 */

public class UpdateAlarmReceiver extends WakefulBroadcastReceiver
{
    /**
     * Both fields stay null until scheduleAlarm actually schedules; they are never read elsewhere
     * in this class.
     */
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * The Intent will trigger the launch of the SyncService,
     * which will do all the necessary data updates.
     *
     * @param context the Context of the application
     * @param intent the received alarm Intent
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // set up the SDK with its kit
        Fabric.with(context, new Crashlytics());

        // The Intent starts of the next Service to run in background
        Intent syncIntent = new Intent(context, SyncService.class);

        // start the SyncService while holding a wake lock
        startWakefulService(context, syncIntent);
    }

    /**
     * Schedules the update alarm unless it is already set.
     * This also enables the BootReceiver class so that the alarm
     * is set again after a reboot.
     */
    public void scheduleAlarmIfMissing(Context context)
    {
        // With false, an existing alarm is left untouched, and the BootReceiver is then not
        // enabled again either.
        scheduleAlarm(context, false);
    }

    /**
     * Sets the actual AlarmManger and schedules the processing when the SyncService needs to be called up.
     *
     * @param context the Context the Service is running in
     * @param scheduleAgain flag whether the alarm should be forcibly rescheduled
     */
    public void scheduleAlarm(Context context, boolean scheduleAgain)
    {
        // check whether the alarm is already set
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                new Intent(context, UpdateAlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE) != null);

        // set the alarm if it doesn't exist
        if (scheduleAgain || !alarmUp) {
            alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            // create the intent for the alarm broadcast
            Intent intent = new Intent(context, UpdateAlarmReceiver.class);
            // The component and request code 0 must match the FLAG_NO_CREATE lookup above, or the
            // existence check would never find this alarm.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            // get the configured update time from the settings
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            AppPreferences preferences = new AppPreferences(context);

            // set delay
            calendar.add(Calendar.DATE, preferences.getUpdateDelayDays());

            // set Scheduled time for update
            calendar.set(Calendar.HOUR_OF_DAY, preferences.getUpdateHour());
            // Only hour and minute are set; seconds and milliseconds keep the current values. For
            // example, called at 18:20:15 with delay 1, hour 4 and minute 30, the base time is
            // 04:30:15 the next day. With delay 0 and a time already past, the alarm fires at
            // once.
            calendar.set(Calendar.MINUTE, preferences.getUpdateMinute());

            // set the random delay
            Random random = new Random();
            // The range is configured in minutes and converted to seconds: 30 gives 1800, so 0 to
            // 1799 seconds are added. nextInt needs a positive bound, so a range of 0 or less
            // throws IllegalArgumentException.
            int range = preferences.getRandomDelayRange() * 60;
            calendar.add(Calendar.SECOND, random.nextInt(range));

            // Inexact repeating lets the system shift each daily run; RTC_WAKEUP wakes the device
            // for it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent);

            Log.d("UpdateAlarmReceiver §§§", "Setting Update Alarm to: " +
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));

            // Enable wakeup on reboot (see BootReceiver class)
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager packageManager = context.getPackageManager();

            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
