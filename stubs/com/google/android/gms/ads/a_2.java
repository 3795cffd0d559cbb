// Stand-in for Google Mobile Ads' AdListener under its short name a_2.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
}
