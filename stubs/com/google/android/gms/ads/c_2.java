// Stand-in for Google Mobile Ads' AdRequest under its short name c_2, with its Builder as the
// nested c_2.a.
package com.google.android.gms.ads;

public class c_2 extends AdRequest {

    c_2() {
    }

    public static class a extends AdRequest.Builder {

        @Override
        public c_2 a() {
            return new c_2();
        }
    }
}
