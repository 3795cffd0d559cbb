// Stand-in for Google Mobile Ads' RewardedVideoAdListener under its short name c. D() is "loaded",
// a(reward) is "rewarded" and b(errorCode) is "failed to load"; B(), C(), E(), F() and G() are the
// other ad events, which this stand-in never sends.
package com.google.android.gms.ads.reward;

public interface c {

    void B();

    void C();

    void D();

    void E();

    void F();

    void G();

    void a(a reward);

    void b(int errorCode);
}
