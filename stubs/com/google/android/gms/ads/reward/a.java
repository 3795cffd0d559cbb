// Stand-in for Google Mobile Ads' RewardItem under its short name a: the reward the user earned.
package com.google.android.gms.ads.reward;

public class a {
}
