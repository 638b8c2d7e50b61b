// Stand-in for the MoPub banner view: an empty FrameLayout that logs its ad unit and requests.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    private String adUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i("MoPub", "banner ad unit " + adUnitId);
    }

    public void loadAd() {
        Log.i("MoPub", "banner load " + adUnitId);
    }

    public void destroy() {
        Log.i("MoPub", "banner destroy " + adUnitId);
    }
}
