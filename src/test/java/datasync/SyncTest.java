/*
 * Exercises the background sync against a local ContentServer under Robolectric: settings updates,
 * question downloads, the update alarm with its SyncService and notification, and the push and
 * install receivers. Before each test, setUp points the app's settings at a freshly started
 * server, and tearDown stops it, so every test sees the same served settings and questions. The
 * shadow alarm manager is read to check whether and when the update alarm was set.
 */
package datasync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import contentserver.ContentServer;

import de.bradelia.quiz.game.StartApp;
import de.bradelia.quiz.game.activities.StartActivity;
import de.bradelia.quiz.game.tracking.InstallReceiver;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import quiz.Question;
import quiz.QuestionDownloader;
import quiz.QuizDatabase;
import quiz.SettingsUpdater;
import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Timestamp of the newest served question; a completed download or sync leaves it as the last
     * question timestamp.
     */
    private static final String NEWEST = "2017-03-22 19:05:00";

    private ContentServer server;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Must run before any updater or downloader reads the settings, since it writes the server
        // URLs they use.
        server = StartApp.startServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setPrefs(String key, int value) {
        // commit() writes synchronously, so the value is in place before the next updater reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, value).commit();
    }

    @Test
    public void settingsUpdateStoresSettingsAndReschedulesAlarmOnlyWhenPushTimingChanged() {
        new SettingsUpdater(app).updateSettings();
        AppPreferences preferences = new AppPreferences(app);
        assertEquals(server.baseUrl(), preferences.getServerUrl());
        assertEquals(3, preferences.getInterstitialInterval());
        assertArrayEquals(new String[] {"#Quiz", "#Allgemeinwissen"}, preferences.getShareHashtags());
        // The first update leaves the push timing as it was, so no alarm is set.
        assertNull(alarms.getNextScheduledAlarm());

        setPrefs("SettingsHandler_adcycle", 7);
        // The locally written 7 survives this call, so the served settings were not stored again
        // here.
        new SettingsUpdater(app).updateSettings();
        assertEquals(7, preferences.getInterstitialInterval());

        // Zeroing SettingsUpdater_lq makes the next update store the served values again, as the
        // following asserts show.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("SettingsUpdater_lq", 0).commit();
        setPrefs("SettingsHandler_pushHour", 9);
        new SettingsUpdater(app).updateSettings();
        // The served push hour 18 overwrites the local 9. This change in push timing is what sets
        // the alarm, and the interval returns to the served 3.
        assertEquals(18, preferences.getPushHour());
        assertEquals(3, preferences.getInterstitialInterval());
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void downloadDecryptsStoresAndAdvancesTimestamp() {
        QuizDatabase database = new QuizDatabase(app);
        // Captured before the download, to show that the bundled question 1 gets overwritten.
        String bundledFirst = database.getQuestionById(1).questionText;
        List<Question> questions = new QuestionDownloader(app).downloadQuestions();
        assertEquals(12, questions.size());
        AppPreferences preferences = new AppPreferences(app);
        assertEquals(NEWEST, preferences.getLastQuestionTimestamp());
        assertTrue(preferences.hasNewQuestions());
        Question inserted = database.getQuestionById(1011);
        assertEquals(6, inserted.difficulty);
        assertFalse(bundledFirst.equals(database.getQuestionById(1).questionText));
        // Each returned question is stored under its id with the same text.
        for (Question question : questions) {
            assertEquals(question.questionText, database.getQuestionById(question.id).questionText);
        }
        // The timestamp has advanced to NEWEST, so a second download finds nothing newer.
        assertEquals(0, new QuestionDownloader(app).downloadQuestions().size());
    }

    @Test
    public void alarmStartsSyncServiceWhichPostsPushQuestion() {
        // An empty intent is enough: the receiver starts SyncService and takes a wake lock that is
        // held while the service works.
        new UpdateAlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // onHandleIntent runs directly on the test thread; the wake lock is released once it
        // returns.
        Robolectric.buildService(SyncService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(NEWEST, new AppPreferences(app).getLastQuestionTimestamp());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(666676);
        assertEquals("In welchem Jahr fiel die Berliner Mauer?",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent may carry a back stack; the last saved intent is the one a tap opens,
        // and it carries the pushed question's id.
        Intent open = intents[intents.length - 1];
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1008, open.getIntExtra("pushintent", -1));
        // Posting the local push is tracked.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").toString().contains("action=set_local_push"));
    }

    @Test
    public void syncPostsNothingWhenPushesAreDisabled() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SettingsHandler_pushDisabled", true).commit();
        Intent intent = new Intent(app, SyncService.class);
        // With pushes disabled, the sync still downloads, since the timestamp reaches NEWEST, but
        // posts no notification.
        Robolectric.buildService(SyncService.class, intent).create().get().onHandleIntent(intent);
        assertEquals(NEWEST, new AppPreferences(app).getLastQuestionTimestamp());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void alarmIsSetAtConfiguredTimePlusRandomDelayAndAgainAfterReboot() {
        setPrefs("SettingsHandler_pushDays", 2);
        setPrefs("SettingsHandler_pushHour", 4);
        setPrefs("SettingsHandler_pushMinute", 30);
        setPrefs("SettingsHandler_pushLengthInMinutes", 30);
        // Two days ahead at 04:30, from the current time. The alarm must fall in the half hour
        // after this, between 04:30 and 05:00 on that day, because the push length is 30 minutes.
        Calendar base = Calendar.getInstance();
        base.add(Calendar.DATE, 2);
        base.set(Calendar.HOUR_OF_DAY, 4);
        base.set(Calendar.MINUTE, 30);
        new UpdateAlarmReceiver().scheduleAlarm(app, true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - base.getTimeInMillis();
        assertTrue(delay >= 0 && delay < 30 * 60 * 1000);
        // The alarm repeats daily and wakes the device at wall-clock time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // A PendingIntent for the same receiver with request code 0 matches the scheduled one, so
        // this cancels it, as a reboot clears alarms.
        app.getSystemService(AlarmManager.class).cancel(
                PendingIntent.getBroadcast(app, 0, new Intent(app, UpdateAlarmReceiver.class), 0));
        assertNull(alarms.getNextScheduledAlarm());
        // BootReceiver acts only on ACTION_BOOT_COMPLETED, and it schedules the alarm again.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void receiversTakePushMessageAndInstallReferrer() {
        // A data map naming question 1008; the service logs the receipt under one tag and the data
        // under another.
        Robolectric.buildService(FireBasePushReceiver.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("question", "1008")));
        assertEquals("Push received", ShadowLog.getLogsForTag("FIREBASE").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("Firebase").toString().contains("question=1008"));

        // The referrer extra of the install broadcast is tracked verbatim.
        new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test"));
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").toString().contains("install referrer utm_source=test"));
    }
}
