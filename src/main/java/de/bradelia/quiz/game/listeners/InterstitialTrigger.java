package de.bradelia.quiz.game.listeners;

/**
 *
 * This interface triggers the ad-flow.
 *
 */
public interface InterstitialTrigger
{
    /**
     *
     * Possibly show an interstitial ad
     */
    void showInterstitial();
}
