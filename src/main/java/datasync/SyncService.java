package datasync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import quiz.Question;
import quiz.QuizDatabase;
import quiz.QuestionDownloader;
import quiz.SettingsUpdater;

import settings.AppPreferences;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.activities.StartActivity;
import de.bradelia.quiz.game.tracking.AnalyticsTracker;

import java.util.List;

/**
 *
 * This Background Service is started by the UpdateAlarmReceiver.
 *
 * It will trigger the Update of all required Data and also configure all App settings.
 *
 */

public class SyncService extends IntentService
{
    // The title for the platform notification
    private static String notificationTitle = "";

    // The text for the platform notification
    private static String notificationText = "";

    // The ID used for the notification
    private static int pushId = 1;


    public SyncService()
    {
        // The name given to IntentService is used for its worker thread, on which onHandleIntent
        // runs one intent at a time.
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.d("QuestionUpdater §§§", "Starting SyncService!");
        new SettingsUpdater(getApplicationContext()).updateSettings();

        // on the first start, recreate the question database
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // The database file is deleted before QuizDatabase is constructed, so the download below
        // writes into a freshly created database.
        if (preferences.isFirstStart()) {
            Log.d("SYNC SERVICE §§§", "First Start -> Starting Updates");
            getApplicationContext().deleteDatabase("questions.db");
            new QuizDatabase(getApplicationContext());
        }

        QuestionDownloader questionDownloader = new QuestionDownloader(getApplicationContext());
        // fetch the questions
        List<Question> questions = questionDownloader.downloadQuestions();

        // check new questions for push enabled state
        Question pushQuestion = null;
        // Only the first question with a positive pushFlag is used; an empty or unflagged list
        // leaves pushQuestion null and no notification is posted.
        for (Question question : questions) {
            if (question.pushFlag > 0) {
                pushQuestion = question;
                break;
            }
        }

        // A new AppPreferences is read here, after the settings update and download, for the push
        // switch and app name.
        preferences = new AppPreferences(getApplicationContext());

        // When pushes are disabled, the tracking call is skipped as well.
        if (pushQuestion != null && !preferences.isPushDisabled()) {

            // track the push notification
            AnalyticsTracker tracker = new AnalyticsTracker(getApplicationContext());
            tracker.trackLocalPushSet();

            notificationText = pushQuestion.questionText;
            notificationTitle = preferences.getAppName();
            // StartActivity reads this id from the "pushintent" extra with -1 as its default, so a
            // question id of -1 would look like no push.
            pushId = pushQuestion.id;

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText);
            // Creates an Intent for the Activity
            Intent notifyIntent = new Intent(this, StartActivity.class);
            notifyIntent.putExtra("pushintent", pushId);

            // Creates the back stack for the PendingIntent
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            //Adds the back stack for the Intent
            stackBuilder.addParentStack(StartActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notifyIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap always carries the latest pushId.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // a fixed id replaces an earlier notification instead of adding a new one
            Notification notification = builder.build();
            // This assignment replaces any flags the builder set. AUTO_CANCEL removes the
            // notification on tap; INSISTENT repeats its sound until it is opened or cancelled.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            int id = 666676;
            notificationManager.notify(id, notification);

        }

        // release the wake lock held since the alarm was received
        UpdateAlarmReceiver.completeWakefulIntent(intent);
    }
}
