// Stand-in for Google Mobile Ads' MobileAds: initialising does nothing, and the rewarded video ad
// is a no-network stand-in.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Initialises the ads with the app id; nothing to do here. */
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New per call, not a singleton.
        return new RewardedVideoAd(context);
    }
}
