/* Stand-in for the Google Mobile Ads next-gen SDK (see MobileAds): shown while its view is visible. */
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;

public class BannerAd extends Ad {
    private BannerAdEventCallback callback;

    BannerAd(String adUnitId) {
        super(adUnitId);
    }

    public void setAdEventCallback(BannerAdEventCallback callback) {
        this.callback = callback;
    }

    void shown() {
        reportShown(callback);
    }
}
