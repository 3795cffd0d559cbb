// Stand-in for Google Mobile Ads' RewardItem: the reward the user earned.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
