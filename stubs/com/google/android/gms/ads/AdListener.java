// Stand-in for Google Mobile Ads' AdListener: a() is the "ad loaded" event.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void a() {
    }
}
