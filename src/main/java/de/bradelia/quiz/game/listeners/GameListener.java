package de.bradelia.quiz.game.listeners;

/**
 * This interface holds the methods that the Activity
 * has to implement for the game.
 *
 */

public interface GameListener
{
    /**
     * Makes sure an interstitial ad is loaded.
     */
    void loadInterstitial();

    /**
     *  Triggers the exit of the game
     */
    void exitGame();

    /**
     * Triggers the rewarded video ad-flow.
     */
    void requestRewardedVideo();

    /**
     * Shows the prepared rewarded ad.
     */
    void showRewardedVideo();
}
