/*
 * Stand-in for the Google Mobile Ads next-gen SDK (see MobileAds): shown, it reports, earns its
 * reward and closes.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public class RewardedAd extends Ad {
    public static final RewardItem REWARD = new RewardItem(1);

    private RewardedAdEventCallback callback;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        callback.onAdLoaded(new RewardedAd(request.getAdUnitId()));
    }

    public void setAdEventCallback(RewardedAdEventCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        callback.onAdShowedFullScreenContent();
        reportShown(callback);
        listener.onUserEarnedReward(REWARD);
        callback.onAdDismissedFullScreenContent();
    }
}
