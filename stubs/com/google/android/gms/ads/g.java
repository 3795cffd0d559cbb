// Stand-in for Google Mobile Ads' InterstitialAd under its short name g.
package com.google.android.gms.ads;

import android.content.Context;

public class g extends InterstitialAd {

    public g(Context context) {
        super(context);
    }

    /** Same as setAdUnitId. */
    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** Same as loadAd. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    /** Same as setAdListener. */
    public void a(AdListener listener) {
        setAdListener(listener);
    }
}
