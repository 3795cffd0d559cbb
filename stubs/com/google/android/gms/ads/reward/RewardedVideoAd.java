// Stand-in for Google Mobile Ads' RewardedVideoAd, with no network: a load becomes loaded and
// tells the listener's onRewardedVideoAdLoaded() on the main looper after the call returns; showing
// takes the video as watched and gives the listener its reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad of the given ad unit. */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /** Whether the ad has loaded and not been shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad: the video counts as watched, so the listener is rewarded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            // Only onRewarded fires; the library also sends opened, started, completed and closed.
            listener.onRewarded(new RewardItem());
        }
    }
}
