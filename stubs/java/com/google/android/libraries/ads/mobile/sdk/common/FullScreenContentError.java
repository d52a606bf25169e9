/* Stand-in for the Google Mobile Ads next-gen SDK (see MobileAds); shows here never fail. */
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
}
