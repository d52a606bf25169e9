/*
 * Stand-in for the Google Mobile Ads next-gen SDK's banner view (see MobileAds). A loaded ad shows
 * as a plain placeholder: a solid block of the ad's size with the word "Ad". The ad counts as
 * shown the first time the view is visible while it holds it.
 */
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

public class AdView extends FrameLayout {
    private BannerAd ad;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        removeAllViews();
        addView(placeholder, new LayoutParams(request.adSize.getWidthInPixels(getContext()), request.adSize.getHeightInPixels(getContext())));
        ad = new BannerAd(request.getAdUnitId());
        callback.onAdLoaded(ad);
        showIfVisible();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        showIfVisible();
    }

    private void showIfVisible() {
        if (ad != null && getVisibility() == VISIBLE) {
            ad.shown();
        }
    }

    public void destroy() {
        removeAllViews();
        ad = null;
    }
}
