// Stand-in for Google Mobile Ads' InterstitialAd, with no network: a load becomes loaded and tells
// the listener on the main looper after the call returns; show marks the ad shown and displays
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id is never checked; the library throws when none is set.
     */
    public void loadAd(AdRequest request) {
        loaded = false;
        shown = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Whether the ad has loaded and not been shown yet. */
    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show() {
        if (loaded) {
            shown = true;
        }
    }
}
