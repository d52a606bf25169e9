/*
 * Stand-in for the Google Mobile Ads next-gen SDK (see MobileAds): the placeholder ad that every
 * load gives. Shown, it reports its impression and one paid event, once.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.util.Log;

public class Ad {
    public static final String ADAPTER_CLASS_NAME = "StandInAdapter";
    public static final AdValue VALUE = new AdValue(1500, "USD", AdValue.PrecisionType.ESTIMATED);

    protected final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo(ADAPTER_CLASS_NAME);
    private boolean shown;

    protected Ad(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i("MobileAds", "loaded " + getClass().getSimpleName() + " " + adUnitId);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    protected void reportShown(AdEventCallback callback) {
        if (shown || callback == null) return;
        shown = true;
        Log.i("MobileAds", "impression " + getClass().getSimpleName() + " " + adUnitId + " paid " + VALUE.getValueMicros() + " micros");
        callback.onAdImpression();
        callback.onAdPaid(VALUE);
    }
}
