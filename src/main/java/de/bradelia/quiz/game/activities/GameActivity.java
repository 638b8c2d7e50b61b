package de.bradelia.quiz.game.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.listeners.GameListener;
import de.bradelia.quiz.game.listeners.InterstitialTrigger;
import de.bradelia.quiz.game.fragments.GameActivityFragment;

import io.fabric.sdk.android.Fabric;

import settings.AppPreferences;

import java.util.Set;

/**
 *
 * This Activity loads the Game layout and holds the Game Fragment as its main
 * element.
 *
 * It is the parent of the Fragment and allows communication between the
 * Fragment and the ads.
 *
 */

public class GameActivity extends AppCompatActivity
        implements MoPubInterstitial.InterstitialAdListener, MoPubRewardedVideoListener,
        GameListener, InterstitialTrigger
{
    // Tag for debugging
    private final String tag = GameActivity.class.getSimpleName();

    /**
     * Static, so the count covers every exit from any GameActivity since the process started, and
     * resets only with the process.
     */
    private static int interstitialCount = 0;

    private GameActivityFragment gameFragment;

    private MoPubInterstitial gameInterstitial;
    private MoPubInterstitial pushInterstitial;
    private MoPubView bannerView;

    // video ad unit ids for mopub
    private String rewardedAdUnitId;

    private boolean exitRequested = false;
    private boolean rewardedVideoLoading = false;
    private boolean rewarded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this);

        // Guarded so the SDK is initialized at most once per process.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        MoPubRewardedVideos.initializeRewardedVideo(GameActivity.this);
        MoPub.onCreate(this);

        // set the rewarded ad unit id
        rewardedAdUnitId = getString(R.string.mopub_rewarded_video_ad_unit_id);

        // set listeners for the ad flow
        MoPubRewardedVideos.setRewardedVideoListener(this);

        // define the interstitial ad units for exit dialog and push intent
        String gameInterstitialId = getResources().getString(R.string.mopub_game_interstitial_ad_unit_id);
        String pushInterstitialId = getResources().getString(R.string.mopub_push_start_interstitial_ad_unit_id);

        // assign both ad units to the interstitials and request ads
        gameInterstitial = new MoPubInterstitial(this, gameInterstitialId);
        pushInterstitial = new MoPubInterstitial(this, pushInterstitialId);

        gameInterstitial.setInterstitialAdListener(this);
        pushInterstitial.setInterstitialAdListener(this);

        // request the interstitial ads
        gameInterstitial.load();
        pushInterstitial.load();

        // The layout must be set before the fragment lookup, because the fragment is created from
        // this layout.
        setContentView(R.layout.activity_game);

        // prepare the game Fragment and get a reference
        gameFragment = (GameActivityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_game_id);

        // locate banner ad in the fragment and assign an ad unit to it
        bannerView = (MoPubView) gameFragment.getView().findViewById(R.id.adView);
        // The banner lives in the fragment's view, so this needs the fragment found above.
        bannerView.setAdUnitId(getString(R.string.mopub_banner_ad_unit_id));

        // request the banner ad
        bannerView.loadAd();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MoPub.onResume(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MoPub.onStart(this);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        MoPub.onRestart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MoPub.onStop(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MoPub.onDestroy(this);

        // destroy all ads
        if (gameInterstitial != null) {
            gameInterstitial.destroy();
        }
        if (pushInterstitial != null) {
            pushInterstitial.destroy();
        }
        bannerView.destroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        MoPub.onBackPressed(this);
    }

    @Override
    public void showInterstitial()
    {
        // if this was started as push, then show a different ad
        if (hasQuestionExtra() && pushInterstitial != null && pushInterstitial.isReady()) {
            // Only a game started from a push shows this ad; otherwise the call does nothing.
            pushInterstitial.show();
        }
    }

    @Override
    public void loadInterstitial()
    {
        // make sure in the mainGame loop, that there is always an
        // ad available to show

        if (gameInterstitial != null && !gameInterstitial.isReady()) {
            // Skipped while an ad is ready, so repeated calls in the game loop send no further
            // requests.
            gameInterstitial.load();
        }
    }

    @Override
    public void exitGame()
    {
        // if the video or interstitial is shown,
        // set this parameter to actually finish the activity
        exitRequested = true;
        // Counted before the check. With interval 3 and offset 1, exits 1, 4, 7 show an ad. An
        // offset of interval or more never matches, and an interval of 0 throws
        // ArithmeticException.
        interstitialCount++;

        AppPreferences preferences = new AppPreferences(GameActivity.this);
        // get the frequency of ads from settings
        int interstitialOffset = preferences.getInterstitialOffset();
        int interstitialInterval = preferences.getInterstitialInterval();

        // show the ad only on every n-th exit, shifted by the offset
        if (interstitialCount % interstitialInterval == interstitialOffset) {
            if (gameInterstitial != null && gameInterstitial.isReady()) {

                // show the ad, the activity is finished in the callback onInterstitialDismissed()
                gameInterstitial.show();

            } else {
                // Without a ready ad, the exit happens at once instead of waiting.
                finish();
            }

        } else {
            finish();
        }
    }


    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial)
    {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode)
    {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial)
    {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial)
    {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial)
    {
        // if the quit button was pressed, exit this game after the ad was closed
        if (exitRequested) {
            // Both interstitials share this listener, so dismissing either one after an exit
            // request closes the game. exitRequested is never reset.
            finish();
        }
    }

    @Override
    public void requestRewardedVideo()
    {
        // request a mopub rewarded video
        if (!isVideoLoading()) {
            // The loading flag blocks duplicate requests until the success or failure callback
            // clears it.
            if (!MoPubRewardedVideos.hasRewardedVideo(rewardedAdUnitId)) {
                MoPubRewardedVideos.loadRewardedVideo(rewardedAdUnitId);
                rewardedVideoLoading = true;

            } else {
                gameFragment.showRewardedVideoButton();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // The reward is applied when the game window regains focus, after the video is closed;
        // clearing the flag grants it only once.
        if (hasFocus && isRewarded()) {
            // grant the reward once the video is closed
            gameFragment.useRandomLifeline();
            setRewarded(false);
        }
    }

    @Override
    public void showRewardedVideo()
    {
        // if there is an ad, play the video
        if (MoPubRewardedVideos.hasRewardedVideo(rewardedAdUnitId)) {
            // Does nothing when no video has loaded.
            MoPubRewardedVideos.showRewardedVideo(rewardedAdUnitId);
        }
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId)
    {
        rewardedVideoLoading = false;
        gameFragment.showRewardedVideoButton();
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode)
    {
        rewardedVideoLoading = false;
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId)
    {
        // do nothing for now
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode)
    {
        // do nothing for now
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId)
    {
        // do nothing for now
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward)
    {
        // Only a successful reward sets the flag that onWindowFocusChanged uses.
        if (reward.isSuccessful()) {
            setRewarded(true);
        }
    }

    /**
     * Tries to get an extra from the calling intent to identify if this was started as a push question.
     * @return boolean flag that states whether a question extra can be found
     */
    private boolean hasQuestionExtra()
    {
        int questionID = -1;
        Intent calledIntent = getIntent();

        if (calledIntent != null && calledIntent.hasExtra("questionID")) {
            questionID = calledIntent.getIntExtra("questionID", -1);
        }

        // -1 serves as "absent", so a question id of -1 counts as no push start.
        return questionID != -1;
    }

    private boolean isVideoLoading()
    {
        return rewardedVideoLoading;
    }

    private void setRewarded(boolean rewarded)
    {
        this.rewarded = rewarded;
    }

    private boolean isRewarded()
    {
        return rewarded;
    }

}
