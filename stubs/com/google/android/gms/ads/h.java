// Stand-in for Google Mobile Ads' MobileAds under its short name h: initialising does nothing,
// and the rewarded video ad is a no-network stand-in.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    /** Initialises the ads with the app id; nothing to do here. */
    public static void a(Context context, String appId) {
    }

    /** The rewarded video ad. */
    public static com.google.android.gms.ads.reward.b a(Context context) {
        return new com.google.android.gms.ads.reward.b(context);
    }
}
