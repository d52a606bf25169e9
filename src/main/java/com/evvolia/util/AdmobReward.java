package com.evvolia.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;

public class AdmobReward {
    public static final boolean DEBUG = false;
    private static final String TAG = "AdmobReward";
    private boolean bRewardDone = false; // if rewardVideo is finish
    /**
     * Static, so all instances share one loaded ad; each constructor clears it.
     */
    private static RewardedAd mRewardedVideoAd;

    protected String mRewardAdmobUnitId;

    public boolean bOpenBiddingComplete;


    public static Activity activity;

    public AdmobReward(Activity act, String sRewardAdmobUnitId) {
        activity = act;

        bOpenBiddingComplete = false;
        mRewardedVideoAd = null;

        // video
        mRewardAdmobUnitId = sRewardAdmobUnitId;

        // Returns at once because bOpenBiddingComplete was just set false; the first load starts
        // from setOpenBiddingComplete.
        createAndloadRewardedVideoAd();
    }

    private MarketTrackingListener trackingListener = null;
    public interface MarketTrackingListener {
        void onAdImpression();
        void onAdClicked();
    }

    /** EvvoliaAdMob 측에서 콜백을 등록 (외부로 전파) */
    private EvvoliaAdMob.PaidEventListener reward_PaidEventListener = null;
    public void setReward_PaidEventListener(EvvoliaAdMob.PaidEventListener listener) {
        this.reward_PaidEventListener = listener;
    }


    public void setTrackingListener(MarketTrackingListener listener) {
        trackingListener = listener;
    }

    /** 실제 로드된 Reward 광고의 어댑터 클래스명 (없으면 ""). */
    public String getMediationAdapterClassName() {
        if (mRewardedVideoAd == null) return "";
        return adapterNameOf(mRewardedVideoAd);
    }

    private static String adapterNameOf(RewardedAd ad) {
        if (ad != null && ad.getResponseInfo() != null) {
            String adapterClassName = ad.getResponseInfo().getAdapterClassName();
            if (adapterClassName != null) {
                return adapterClassName;
            }
        }
        return "";
    }

    /**
     * Each call starts a new load, even if an ad is already held.
     */
    public void setOpenBiddingComplete() {
        bOpenBiddingComplete = true;
        createAndloadRewardedVideoAd();
    }

    /**
     * 최초 로딩 및 광고가 닫힌 뒤 재로딩.
     */
    private void createAndloadRewardedVideoAd() {
        // Nothing loads before setOpenBiddingComplete or without a unit id.
        if (!bOpenBiddingComplete) return;
        if (mRewardAdmobUnitId == null) return;
        EvvoliaAdMob.qaLog("req", "Rewarded \uc694\uccad unit=" + mRewardAdmobUnitId);
        RewardedAd.load(new AdRequest.Builder(mRewardAdmobUnitId).build(),
                new AdLoadCallback<RewardedAd>() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedVideoAd = rewardedAd;
                        EvvoliaAdMob.qaLog("reward", "LOADED adapter=" + adapterNameOf(rewardedAd));
                        // The callbacks capture rewardedAd rather than the field, so adapter names
                        // stay tied to this ad after the field is cleared.
                        rewardedAd.setAdEventCallback(new RewardedAdEventCallback() {
                            @Override public void onAdShowedFullScreenContent() {
                                EvvoliaAdMob.qaLog("reward", "SHOWN adapter=" + adapterNameOf(rewardedAd));
                                if (trackingListener != null) trackingListener.onAdImpression();
                            }
                            @Override public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
                                EvvoliaAdMob.qaLog("reward", "\ud45c\uc2dc \uc2e4\ud328 " + error);
                                // Dropped without starting a new load; the next load needs another
                                // setOpenBiddingComplete call.
                                mRewardedVideoAd = null;
                            }
                            @Override public void onAdDismissedFullScreenContent() {
                                bRewardDone = false;
                                mRewardedVideoAd = null;
                                // The bidding flag stays true, so this reload always proceeds when
                                // the unit id is set.
                                createAndloadRewardedVideoAd();
                            }
                            /* 보상은 showVideoAd() 에서 show 할 때 넘기는 리스너로 전달된다. */
                            @Override public void onAdClicked() {
                            }
                            @Override public void onAdPaid(AdValue adValue) {
                                EvvoliaAdMob.qaLog("paid", "RewardVideo micros=" + adValue.getValueMicros());
                                if (reward_PaidEventListener != null) {
                                    reward_PaidEventListener.onPaidEvent(adValue, EvvoliaAdMob.precisionCodeOf(adValue.getPrecisionType()), adapterNameOf(rewardedAd));
                                }
                            }
                        });
                        // Native code hears of a ready ad only through this UI-thread post.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NativeVideoSet(true);
                            }
                        }); //NativeVideoSet
                    }
                    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                        EvvoliaAdMob.qaLog("reward", "\ub85c\ub4dc \uc2e4\ud328 " + loadAdError);
                        // No retry here either; the next load needs another setOpenBiddingComplete
                        // call.
                        mRewardedVideoAd = null;
                    }
                });
    }

    public void onRewardedVideoCompleted() {
    }


    public void showVideoAd() {

        // Checked here and again on the UI thread, since the field can be cleared before the
        // posted task runs.
        if (mRewardedVideoAd != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 필드가 도중에 null 로 바뀔 수 있으므로 로컬 변수에 캡처.
                    final RewardedAd rewardedAd = mRewardedVideoAd;
                    if (rewardedAd == null) return;
                    EvvoliaAdMob.qaLog("reward", "SHOW \ud638\ucd9c");
                    // The listener fires when the user earns the reward; it sets bRewardDone and
                    // passes the amount to native code on the UI thread.
                    rewardedAd.show(activity, rewardItem -> {
                        EvvoliaAdMob.qaLog("reward", "REWARDED amount=" + rewardItem.getAmount() + " adapter=" + adapterNameOf(rewardedAd));
                        bRewardDone = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NativeVideoReward(rewardItem.getAmount());
                            }
                        });
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "Success", Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {

                        }
                        // The tracker's click hook fires on a reward; the ad's own onAdClicked
                        // does nothing.
                        if (trackingListener != null) trackingListener.onAdClicked();
                    });
                }
            });
        }
    }


    /**
     * Always returns false; the real state reaches native code later through NativeVideoSet on the
     * UI thread.
     */
    public boolean getAdmobRewardState() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoAd != null) {
                    NativeVideoSet(true);
                } else {
                    NativeVideoSet(false);

                }
            }
        }); //NativeVideoSet

        return false;
    }


    public void destroy() {

    }

    public void pause() {

    }

    public void resume() {

    }



    /**
     * Implemented in native code; the returned ints are ignored here.
     */
    public static native int NativeVideoSet(boolean bState);
    public static native int NativeVideoReward(int iReward);
}
