/*
 * Stand-in for the Google Mobile Ads next-gen SDK (an ad service, not rebuilt; served only as an
 * Android archive). Initialization answers at once, on the calling thread, with one ready
 * stand-in adapter; every load succeeds with a placeholder ad that reports its impression and one
 * paid event when it is shown.
 */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, InitializationConfig config, OnAdapterInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialize " + config.applicationId);
        listener.onAdapterInitializationComplete(new InitializationStatus(Collections.singletonMap(
                Ad.ADAPTER_CLASS_NAME, new AdapterStatus(AdapterStatus.InitializationState.READY, 0))));
    }
}
