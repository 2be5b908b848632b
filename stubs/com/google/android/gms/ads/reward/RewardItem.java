// Stand-in for the Google Mobile Ads SDK's RewardItem (ad service stand-in).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
