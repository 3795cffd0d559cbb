// Stand-in for Google Mobile Ads' RewardedVideoAd under its short name b, with no network: a load
// becomes loaded and tells the listener's D() on the main looper after the call returns; showing
// takes the video as watched and gives the listener its reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class b {

    private c listener;
    private boolean loaded;

    public b(Context context) {
    }

    /** Sets the listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Loads the ad of the given ad unit. */
    public void a(String adUnitId, AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.D();
                }
            }
        });
    }

    /** Whether the ad has loaded and not been shown yet. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad: the video counts as watched, so the listener is rewarded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.a(new a());
        }
    }
}
