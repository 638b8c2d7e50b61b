package de.bradelia.quiz.game.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import quiz.QuestionDownloader;
import quiz.QuizDatabase;
import quiz.SettingsUpdater;

import settings.AppPreferences;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.StoreType;

import io.fabric.sdk.android.Fabric;

import datasync.UpdateAlarmReceiver;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.listeners.InterstitialTrigger;
import de.bradelia.quiz.game.fragments.NewQuestionFragment;
import de.bradelia.quiz.game.fragments.StartFragment;
import de.bradelia.quiz.game.tracking.AnalyticsTracker;

/**
 * The Game's start screen is actually just another Fragment and this activity will
 * simply show and load it for later reference. It will not be used to maintain a
 * flow of logic, rather to switch the screen once a Game is started in the Fragment.
 *
 * This Activity is also the "home screen" of this game and push notifications
 * are handled here as well.
 *
 * Ad units will be loaded here for the interstitial ad.
 *
 */

public class StartActivity extends AppCompatActivity
        implements MoPubInterstitial.InterstitialAdListener, InterstitialTrigger, StartFragment.StartFragmentListener
{

    private final String tag = StartActivity.class.getSimpleName();
    private static boolean isInForeground = true;
    /**
     * Stays true until the tap prompt fires, so a later ad load no longer shows the prompt.
     */
    private boolean pendingAdShow = true;
    private StartFragment startFragment;
    private MoPubInterstitial interstitial;

    private AnalyticsTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tracker = new AnalyticsTracker(this);

        Fabric.with(this, new Crashlytics());

        new MoPubConversionTracker().reportAppOpen(this);

        // Initialize the interstitial
        String interstitialId = getResources().getString(R.string.mopub_start_interstitial_ad_unit_id);
        // Created on every path, so onDestroy can always destroy it.
        interstitial = new MoPubInterstitial(this, interstitialId);
        interstitial.setInterstitialAdListener(this);

        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.layout_activity_start);

        // on the first start, recreate the database and schedule the updates
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // Same first-start reset as in SyncService: delete, then recreate, before the download
        // thread writes into it.
        if (preferences.isFirstStart()) {
            Log.d("FIRST AFTER UPDATE §§§", "First Start -> Starting Updates");
            getApplicationContext().deleteDatabase("questions.db");
            new QuizDatabase(getApplicationContext());

            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    new QuestionDownloader(getApplicationContext()).downloadQuestions();
                }
            });
            // The download runs off the main thread, so onCreate does not wait for it.
            thread.start();

            // start the updateAlarmReceiver to set the updateservice alarm
            UpdateAlarmReceiver alarm = new UpdateAlarmReceiver();
            // Scheduled here only on first start; an existing alarm is kept.
            alarm.scheduleAlarmIfMissing(getApplicationContext());

        }

        // prepare the start Fragment and get a reference
        startFragment = (StartFragment) getSupportFragmentManager().findFragmentById(R.id.start_fragment_id);

        Intent called = getIntent();
        // The "pushintent" extra comes from the SyncService notification; -1 means a normal
        // launch.
        int pushId = called.getIntExtra("pushintent", -1);

        // check if this activity was launched from a push
        // notification to run it directly
        if (pushId != -1) {
            Intent gameIntent = new Intent(this, GameActivity.class);
            gameIntent.putExtra("questionID", pushId);
            // A push launch skips the interstitial, the settings update and the new-questions
            // dialog, and goes straight into the game with the question id.
            startActivity(gameIntent);

        } else {

            // Start loading and possibly showing an interstitial ad
            interstitial.load();

            // Runs concurrently, so the hasNewQuestions check below may still see the settings
            // from before this update.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    SettingsUpdater settingsUpdater = new SettingsUpdater(getApplicationContext());
                    settingsUpdater.updateSettings();
                }
            }).start();


            // show the new questions dialog if there are new questions
            preferences = new AppPreferences(getApplicationContext());

            if (preferences.hasNewQuestions()) {
                showNewQuestionsDialog();

            } else {
                // The loading view is shown only when no dialog is displayed.
                startFragment.showLoading();
            }
        }

        // Tracked for push and normal launches alike.
        tracker.trackStartScreen();

        StoreType store = StoreType.GOOGLEPLAY;

        String storeName = getString(R.string.app_store_name);
        String rateDialogMessage = String.format(getString(R.string.my_rate_dialog_message), storeName);
        String rateDialogTitle = getString(R.string.my_rate_dialog_title);

        AppRate.with(this)
                .setTitle(rateDialogTitle).setMessage(rateDialogMessage)
                .setInstallDays(0).setLaunchTimes(2).setRemindInterval(2).setShowLaterButton(true)
                .setStoreType(store)
                .setOnClickButtonListener(
                        new OnClickButtonListener()
                        {
                            @Override
                            public void onClickButton(int which)
                            {
                                // The clicked button is forwarded to the tracker.
                                tracker.trackRateMe(which);
                            }
                        }

                ).monitor();


        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Overriding method to track the relevant analytics events
     * when regaining focus of the application.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // notify the facebook SDK
        AppEventsLogger.activateApp(this);

        // Marked on every resume, not only on creation.
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // mark the session as started in the app preferences
        preferences.markSessionStarted();
    }

    /**
     * Overriding method to track the relevant analytics events
     * when losing focus of the application.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        // notify the facebook SDK
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Override to track the life-cycle of this Activity.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        isInForeground = true;
    }

    /**
     * Stores the new intent as the intent of this Activity.
     *
     * @param intent the intent which called this Activity
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        // Only the stored intent changes; the push check in onCreate does not run again for an
        // intent delivered to an existing instance.
        setIntent(intent);
    }

    /**
     * Override to track the life-cycle of this Activity.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        isInForeground = false;
    }

    @Override
    protected void onDestroy()
    {
        // destroy the interstitial when the activity is destroyed
        interstitial.destroy();
        super.onDestroy();
    }

    @Override
    public void onTapPromptReady()
    {
        // show the interstitial if it is ready
        pendingAdShow = false;
        if (interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public void onStartRequested()
    {
        // retrieve the button click from the fragment to start the actual game
        Intent gameIntent = new Intent(this, GameActivity.class);
        startActivity(gameIntent);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial)
    {
        // when the ad is ready, the tap prompt will be shown,
        // unless the ad was already requested
        if (pendingAdShow && startFragment != null) {
            startFragment.showTapPrompt();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
    {
        // do nothing for now
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial)
    {
        // do nothing for now
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial)
    {
        // do nothing for now
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial)
    {
        // do nothing for now
    }

    @Override
    public void showInterstitial() {
        // just trigger onTapPromptReady()
        onTapPromptReady();
    }

    /**
     * Displays the dialog prompting the user to start
     * the new Questions fragment.
     */
    private void showNewQuestionsDialog()
    {
        final FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("new_questions_fragment");
        // Any previous dialog is removed in the same transaction, so only one stays open; the back
        // stack entry lets back close it.
        if (prev != null) {
            fragTrans.remove(prev);
        }
        fragTrans.addToBackStack(null);

        NewQuestionFragment dialog = NewQuestionFragment.newInstance();
        dialog.setCancelable(false);
        dialog.show(fragTrans, "new_questions_fragment");
    }

}
