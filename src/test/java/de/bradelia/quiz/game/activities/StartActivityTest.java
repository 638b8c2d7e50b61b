/*
 * Launches StartActivity under Robolectric with the local ContentServer behind the app's settings,
 * and checks the start paths: first start, a pending new-questions dialog, the rate dialog on a
 * later launch, and a start from a push. The session-started and new-questions flags in
 * AppPreferences are set before launch to choose which path runs. Started activities are read back
 * from the shadow rather than launched.
 */
package de.bradelia.quiz.game.activities;

import static de.bradelia.quiz.game.activities.GameActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import de.bradelia.quiz.game.StartApp;

import datasync.BootReceiver;

import de.bradelia.quiz.game.R;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points the settings at the server before any activity reads them.
        server = StartApp.startServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StartActivity start(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action) {
        // Down and up events at (0, 0) with zero times are enough to register a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void firstStartCopiesDatabaseDownloadsSchedulesAndTapStartsGame() throws Exception {
        StartActivity activity = start(new Intent());
        // On first start, the bundled question database is copied under this name.
        assertTrue(app.getDatabasePath("questions_v8.db").exists());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
        AppPreferences preferences = new AppPreferences(app);
        // The download finishes without the main looper running, so the test polls for the newest
        // served timestamp for up to 100 × 100 ms = 10 s.
        for (int i = 0; i < 100 && !preferences.getLastQuestionTimestamp().equals("2017-03-22 19:05:00"); i++) {
            Thread.sleep(100);
        }
        assertEquals("2017-03-22 19:05:00", preferences.getLastQuestionTimestamp());
        // The first start stores the session-started flag.
        assertFalse(preferences.isFirstStart());

        TextView prompt = (TextView) activity.findViewById(R.id.tap_to_start_txt_id);
        assertEquals(activity.getString(R.string.tap_to_start), prompt.getText().toString());
        View screen = activity.findViewById(R.id.start_fragment_id);
        touch(screen, MotionEvent.ACTION_DOWN);
        touch(screen, MotionEvent.ACTION_UP);
        // Lets 500 ms of posted work after the tap run before the launched activity is checked.
        idle(500);
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newQuestionsDialogShowsProgressThenCheckMarkThenCloses() {
        AppPreferences preferences = new AppPreferences(app);
        // A started session skips the first-start path, and the flag set by onQuestionsUpdated
        // brings up the dialog.
        preferences.markSessionStarted();
        preferences.onQuestionsUpdated();
        StartActivity activity = start(new Intent());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_questions_fragment");
        View view = dialog.getView();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_bar_id).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.check_mark_image_id).getVisibility());
        // After the 2000 ms from AppPreferences.getDelay, the check mark and the message show.
        idle(2000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.check_mark_image_id).getVisibility());
        assertEquals(activity.getString(R.string.new_questions_available),
                ((TextView) view.findViewById(R.id.progress_textView_id)).getText().toString());
        // By 5000 ms the dialog has closed, an interstitial has been shown, and the flag has been
        // consumed.
        idle(3000);
        assertFalse(dialog.isAdded());
        assertTrue(ShadowLog.getLogsForTag("MoPub").toString().contains("interstitial show"));
        assertFalse(new AppPreferences(app).hasNewQuestions());
    }

    @Test
    public void rateDialogAfterSecondLaunchTracksAndOpensStore() throws Exception {
        // The rate library keeps one instance, with the context of the test that made it.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // Clearing the static field makes this test build a fresh instance with its own context.
        singleton.setAccessible(true);
        singleton.set(null, null);
        new AppPreferences(app).markSessionStarted();
        start(new Intent());
        // The first launch with a started session shows no rate dialog; the second launch does.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        StartActivity activity = start(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Choosing to rate now is tracked and opens the store page for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").toString()
                .contains("action=" + activity.getString(R.string.ga_action_rate_now)));
        assertEquals("https://play.google.com/store/apps/details?id=de.bradelia.quiz.game",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushStartOpensGameWithThatQuestionFirst() {
        new AppPreferences(app).markSessionStarted();
        // The pushintent extra holds question id 20, and the start screen forwards it to
        // GameActivity.
        StartActivity activity = start(new Intent().putExtra("pushintent", 20));
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Building GameActivity from the forwarded intent shows question 20 first.
        GameActivity gameActivity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        assertEquals(new quiz.QuizDatabase(app).getQuestionById(20).questionText,
                ((TextView) gameActivity.findViewById(R.id.question_textView_id)).getText().toString());
    }
}
