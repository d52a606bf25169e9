/* Stand-in for the Google Mobile Ads next-gen SDK (see MobileAds). */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
