// Stand-in for the MoPub rewarded videos: always has a video. A load reports success (posted to
// the main looper), a show reports started, completed with a successful reward, and closed at once.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<String>();

    public static void initializeRewardedVideo(Activity activity) {
        Log.i("MoPub", "rewarded video initialize " + activity.getClass().getSimpleName());
        // Each initialization starts without loaded videos.
        loaded.clear();
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener videoListener) {
        listener = videoListener;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void loadRewardedVideo(final String adUnitId) {
        Log.i("MoPub", "rewarded video load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded.add(adUnitId);
                Log.i("MoPub", "rewarded video loaded " + adUnitId);
                if (listener != null) {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        Log.i("MoPub", "rewarded video show " + adUnitId);
        loaded.remove(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true));
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
