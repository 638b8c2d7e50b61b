// Stand-in for the MoPub interstitial: always has an ad. A load reports loaded (posted to the
// main looper), a show reports shown and then dismissed at once.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded and never onInterstitialFailed, unlike MoPub, where a load can fail.
     */
    public void load() {
        Log.i("MoPub", "interstitial load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.i("MoPub", "interstitial loaded " + adUnitId);
                // Nothing arrives after destroy(), which drops the listener.
                if (listener != null) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * In this stub, dismissed follows shown at once; with MoPub, dismissed comes only when the
     * user closes the ad.
     */
    public void show() {
        Log.i("MoPub", "interstitial show " + adUnitId);
        ready = false;
        if (listener != null) {
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        Log.i("MoPub", "interstitial destroy " + adUnitId);
        listener = null;
        ready = false;
    }
}
