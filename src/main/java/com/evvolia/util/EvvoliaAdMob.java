/*
 * Places Google Mobile Ads banner, medium-rectangle and interstitial ads on an activity and drives
 * them. The create methods record each unit id and size and add the two banner views, hidden, to
 * the activity's content. setOpenBiddingComplete opens the gate and loads every ad created so far,
 * while an interstitial created later loads at once. Show and hide calls switch view visibility,
 * or show the kept interstitial, on the UI thread. Load and event callbacks log QA steps and pass
 * impressions, clicks and paid events to the listener set for that kind of ad, and a dismissed
 * interstitial starts the next load.
 */
package com.evvolia.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

/**
 * Banner, middle (medium rectangle) and full-screen ads. The ad views are added to the activity
 * and stay gone until shown; nothing loads before setOpenBiddingComplete, and the full-screen ad
 * loads again after it closes.
 */
public class EvvoliaAdMob {
    public static final boolean DEBUG = false;
    private static final String TAG = "EvvoliaAdMob";

    protected Activity activity;

    public String mBannerAdmobUnitId;
    public String mMiddleAdmobUnitId;
    public String mFullAdmobUnitId;

    /**
     * Gate for every load; only setOpenBiddingComplete sets it true.
     */
    public boolean bOpenBiddingComplete = false;

    /**
     * Null until its create method runs and again after destroy; the load, show and relayout code
     * checks for null.
     */
    private AdView mAdview = null;
    private AdView mAdmiddleview = null;
    private AdSize mBannerSize;
    private AdSize mMiddleSize;
    /**
     * The loaded interstitial, or null while none is ready; set in onAdLoaded and cleared on a
     * failed load, a failed show, dismissal, createFullAd and destroy.
     */
    private InterstitialAd mInterstitial = null;

    public interface MarketTrackingListener {
        void onAdImpression();
        void onAdClicked();
    }

    public interface PaidEventListener {
        void onPaidEvent(AdValue adValue, int precision, String network);
    }

    /**
     * Any listener may stay null, since every callback checks first. Banner and middle listeners
     * are captured when their load starts, so setting them later does not reach an ad already
     * loading; full-screen listeners are read at each event.
     */
    private MarketTrackingListener banner_trackingListener = null;
    private MarketTrackingListener rectangle_trackingListener = null;
    private MarketTrackingListener full_trackingListener = null;
    private PaidEventListener banner_PaidEventListener = null;
    private PaidEventListener rectangle_PaidEventListener = null;
    private PaidEventListener full_PaidEventListener = null;

    public EvvoliaAdMob(Activity act) {
        activity = act;
    }

    public void setBannerTrackingListener(MarketTrackingListener listener) {
        banner_trackingListener = listener;
    }

    public void setRectangleTrackingListener(MarketTrackingListener listener) {
        rectangle_trackingListener = listener;
    }

    public void setFullTrackingListener(MarketTrackingListener listener) {
        full_trackingListener = listener;
    }

    public void setBanner_PaidEventListener(PaidEventListener listener) {
        banner_PaidEventListener = listener;
    }

    public void setRectangle_PaidEventListener(PaidEventListener listener) {
        rectangle_PaidEventListener = listener;
    }

    public void setFull_PaidEventListener(PaidEventListener listener) {
        full_PaidEventListener = listener;
    }

    /** Logs one step of the ad flow for QA, as "[step] message". */
    public static void qaLog(String step, String message) {
        Log.d(TAG, "[" + step + "] " + message);
    }

    /** The paid event's precision as a number: 0 unknown, 1 estimated, 2 publisher provided, 3 precise. */
    public static int precisionCodeOf(AdValue.PrecisionType precisionType) {
        // Example: PRECISE gives 3, and null or any type not listed gives 0.
        if (precisionType == null) return 0;
        switch (precisionType) {
            case ESTIMATED: return 1;
            case PUBLISHER_PROVIDED: return 2;
            case PRECISE: return 3;
            default: return 0;
        }
    }

    /**
     * Network name for paid events: the adapter class name from the response, or an empty string
     * when the response or its name is missing.
     */
    private static String adapterNameOf(ResponseInfo responseInfo) {
        if (responseInfo != null && responseInfo.getAdapterClassName() != null) {
            return responseInfo.getAdapterClassName();
        }
        return "";
    }

    /**
     * The view is added over the activity's content at wrap-content size, placed by the gravity
     * passed.
     */
    private AdView addAdView(int gravity) {
        AdView adView = new AdView(activity);
        activity.addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        // The view stays hidden until bannerOnlyView or middleOnlyView shows it.
        adView.setVisibility(View.GONE);
        return adView;
    }

    // 배너 광고 생성
    public void createBannerAd(AdSize size, int gravity, String unitId, int bannerHeight, int designViewHeight) {
        // Without an activity nothing is recorded and no view is made.
        if (activity == null) return;
        // Only recorded here; the load happens in setOpenBiddingComplete, so a banner created
        // after that call waits until it is called again.
        mBannerAdmobUnitId = unitId;
        mBannerSize = size;
        mAdview = addAdView(gravity);
    }

    // 미디움 광고 생성
    public void createMiddleAd(AdSize size, int gravity, String unitId) {
        if (activity == null) return;
        mMiddleAdmobUnitId = unitId;
        mMiddleSize = size;
        mAdmiddleview = addAdView(gravity);
    }

    // 전면 광고 생성
    public void createFullAd(String unitId) {
        if (activity == null) return;
        // Drops any ad still kept from an earlier unit; before setOpenBiddingComplete, loadFullAd
        // returns at once and this unit waits for it.
        mInterstitial = null;
        mFullAdmobUnitId = unitId;
        loadFullAd();
    }

    /** SDK 초기화 완료 후 생성된 광고들을 불러온다. */
    public void setOpenBiddingComplete() {
        bOpenBiddingComplete = true;
        // Views not yet created are skipped in loadBannerAd; a second call loads each ad again.
        loadBannerAd(mAdview, mBannerAdmobUnitId, mBannerSize, banner_trackingListener, banner_PaidEventListener);
        loadBannerAd(mAdmiddleview, mMiddleAdmobUnitId, mMiddleSize, rectangle_trackingListener, rectangle_PaidEventListener);
        loadFullAd();
    }

    private void loadBannerAd(AdView adView, String unitId, AdSize size, final MarketTrackingListener trackingListener, final PaidEventListener paidEventListener) {
        if (adView == null) return;
        qaLog("req", "Banner unit=" + unitId);
        // The request pairs the unit id with the size given to create; events are wired only once
        // the ad has loaded.
        adView.loadAd(new BannerAdRequest.Builder(unitId, size).build(), new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd bannerAd) {
                qaLog("banner", "LOADED unit=" + unitId + " adapter=" + adapterNameOf(bannerAd.getResponseInfo()));
                bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                    @Override public void onAdImpression() {
                        if (trackingListener != null) trackingListener.onAdImpression();
                    }
                    @Override public void onAdClicked() {
                        if (trackingListener != null) trackingListener.onAdClicked();
                    }
                    @Override public void onAdPaid(AdValue adValue) {
                        qaLog("paid", "Banner unit=" + unitId + " micros=" + adValue.getValueMicros());
                        if (paidEventListener != null) {
                            // Value, precision code and adapter name go out together; for example
                            // an estimated value arrives with precision 1.
                            paidEventListener.onPaidEvent(adValue, precisionCodeOf(adValue.getPrecisionType()), adapterNameOf(bannerAd.getResponseInfo()));
                        }
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Banner load failures are only logged; no retry is scheduled.
                qaLog("banner", "\ub85c\ub4dc \uc2e4\ud328 unit=" + unitId + " " + loadAdError);
            }
        });
    }

    private void loadFullAd() {
        // Nothing loads before setOpenBiddingComplete or without a unit id.
        if (!bOpenBiddingComplete) return;
        if (mFullAdmobUnitId == null) return;
        qaLog("req", "Interstitial unit=" + mFullAdmobUnitId);
        InterstitialAd.load(new AdRequest.Builder(mFullAdmobUnitId).build(), new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Kept before its callbacks are set, so fullOnlyView can show it as soon as this
                // runs.
                mInterstitial = interstitialAd;
                qaLog("full", "LOADED adapter=" + adapterNameOf(interstitialAd.getResponseInfo()));
                interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                    @Override public void onAdImpression() {
                        if (full_trackingListener != null) full_trackingListener.onAdImpression();
                    }
                    @Override public void onAdClicked() {
                        if (full_trackingListener != null) full_trackingListener.onAdClicked();
                    }
                    @Override public void onAdPaid(AdValue adValue) {
                        qaLog("paid", "Interstitial micros=" + adValue.getValueMicros());
                        if (full_PaidEventListener != null) {
                            full_PaidEventListener.onPaidEvent(adValue, precisionCodeOf(adValue.getPrecisionType()), adapterNameOf(interstitialAd.getResponseInfo()));
                        }
                    }
                    // After a failed show the ad is dropped and nothing reloads; the next ad comes
                    // only from createFullAd or setOpenBiddingComplete.
                    @Override public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
                        qaLog("full", "\ud45c\uc2dc \uc2e4\ud328 " + error);
                        mInterstitial = null;
                    }
                    @Override public void onAdDismissedFullScreenContent() {
                        // Reload the ad
                        mInterstitial = null;
                        loadFullAd();
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                qaLog("full", "\ub85c\ub4dc \uc2e4\ud328 " + loadAdError);
                // A failed load leaves no ad and no retry, so fullOnlyView then does nothing.
                mInterstitial = null;
            }
        });
    }

    private void setVisible(final AdView adView, final boolean visible) {
        // View visibility is changed on the UI thread, so callers may use this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view that was never created is skipped, so show and hide before create do
                // nothing.
                if (adView != null) adView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void bannerOnlyView(boolean visible) {
        setVisible(mAdview, visible);
    }

    public void middleOnlyView(boolean visible) {
        setVisible(mAdmiddleview, visible);
    }

    /** Shows the full-screen ad if one is loaded; otherwise the call does nothing. */
    public void fullOnlyView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read once on the UI thread, so the null check and the show use the
                // same ad.
                InterstitialAd interstitialAd = mInterstitial;
                if (interstitialAd != null) interstitialAd.show(activity);
            }
        });
    }

    /** Lays the banner out again, for a new orientation. */
    public void relayoutBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qaLog("layout", "relayout banner");
                // Only the banner is laid out again; the middle view is left as it is.
                if (mAdview != null) mAdview.requestLayout();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // bOpenBiddingComplete and the unit ids stay set, so a later createFullAd loads at once.
        if (mAdview != null) {
            mAdview.destroy();
            mAdview = null;
        }
        if (mAdmiddleview != null) {
            mAdmiddleview.destroy();
            mAdmiddleview = null;
        }
        mInterstitial = null;
    }
}
