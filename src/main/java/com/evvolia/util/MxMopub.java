/*
 * Wraps MoPub ad loading and display for one Activity: a banner, a second MoPubView slot, an
 * interstitial and rewarded video. The constructor starts Google Mobile Ads, Audience Network and
 * MoPub, and registers one impression listener that routes paid-impression data to each slot's
 * tracking listener by matching unit ids. Each create method replaces the earlier ad of its kind
 * and loads it at once only if SDK initialization has finished; otherwise setOpenBiddingComplete
 * loads it when the SDK reports completion. Show and hide calls run on the UI thread, and
 * rewarded-video availability and reward amounts are passed to native code.
 */
package com.evvolia.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;

import java.util.Set;

public class MxMopub {

	private static final String TAG = "MxMopub";

	//-----------설정부분 START-------
	public static final boolean DEBUG = false;
	/////////////////////////////////////////
	public static final int BANNER	= 1;			//banner
	public static final int MEDIUM_RECTANGLE	= 2;			//medium
	public static final int INTERSTITIAL	= 3;			//Full
	public static final int REWARDED_VIDEO	= 4;			//Reward
	/////////////////////////////////////////
	//-----------설정부분 END-------
	
	protected Activity activity = null;
	/**
	 * Unit ids of the four slots, set by the matching create or set method; the impression
	 * listener compares incoming ids against them to pick a tracking listener.
	 */
	protected String mBannerUnitId;
	protected String mMiddleUnitId;
	protected String mInterstitialUnitId;
	protected String mRewardUnitId;

	/**
	 * Becomes true once MoPub initialization finishes (or setOpenBiddingComplete is called
	 * directly) and is never reset in this class; every create method checks it to decide whether
	 * to load now or leave loading to setOpenBiddingComplete.
	 */
	public boolean bOpenBiddingComplete = false;
	
	
	////////////////////////////	
	private MoPubView  			mAdview = null;
	private MoPubView 			mAdmiddleview = null;
	private MoPubInterstitial 	mInterstitial = null;
	private MoPubRewardedVideos mRewardedAd = null;
	
	//Tracking용
	private MopubTrackingListener banner_trackingListener = null;
	private MopubTrackingListener rectangle_trackingListener = null;
	private MopubTrackingListener full_trackingListener = null;
	private MopubTrackingListener reward_trackingListener = null;
	
	/**
	 * Callbacks for one ad slot; impressions and clicks come from the slot's own ad listener.
	 */
	public interface MopubTrackingListener
    {
        /**
         * 광고가 보여질 때 호출
         */
        public void onAdImpression();
        /**
         * 광고가 클릭될 때 호출
         */
        public void onAdClicked();

        /**
         * Called from the shared impression listener rather than from the slot's ad listener, so
         * it fires only when the impression's unit id equals this slot's stored id.
         */
        public void onPaidEvent(ImpressionData impressionData);
    }
    
    /**
     * Listeners are read each time a callback fires, so one set or replaced after an ad is created
     * still takes effect; null means that slot's events are ignored.
     */
    public void setBannerTrackingListener(MopubTrackingListener listener)
    {
    	this.banner_trackingListener = listener;
    }
    public void setRectangleTrackingListener(MopubTrackingListener listener)
    {
    	this.rectangle_trackingListener = listener;
    }
    public void setFullTrackingListener(MopubTrackingListener listener)
    {
    	this.full_trackingListener = listener;
    }
    public void setRewardTrackingListener(MopubTrackingListener listener)
    {
    	this.reward_trackingListener = listener;
    }
    
    
    /**
     * Registered with the static ImpressionsEmitter in the constructor and removed in destroy;
     * without that removal the emitter would keep calling into this instance.
     */
    private ImpressionListener mImpressionListener;
	
	/**
	 * The bannerId given here is also the ad unit passed to SdkConfiguration, so it must be a
	 * valid MoPub id even if createBannerAd later uses another one.
	 */
	public MxMopub(Activity act , String bannerId)
	{
		activity = act;
		mBannerUnitId = bannerId;
		
		///admob 초기화
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) { }
			});
        ///페북 초기화
		AudienceNetworkAds.initialize(activity);
		
		// Routes paid-impression data by unit id in the order banner, middle, interstitial,
		// reward; the first match wins, so if the banner and middle slots share one id, only the
		// banner listener receives onPaidEvent.
		mImpressionListener = new ImpressionListener() {
	            @Override
	            public void onImpression(String adUnitId, ImpressionData impressionData) {
	            	if (impressionData != null) {
	            		try
	            		{
		            		// adUnitId is the receiver, so unset slot ids that are still null
		            		// simply fail to match instead of throwing.
		            		if(adUnitId.equals(mBannerUnitId) ){
		                    	if(banner_trackingListener != null)
		                    		banner_trackingListener.onPaidEvent(impressionData); 
		                   
		                    }else if(adUnitId.equals(mMiddleUnitId) ){
		                    	if(rectangle_trackingListener != null)
		                    		rectangle_trackingListener.onPaidEvent(impressionData); 
		                   
		                    }else if(adUnitId.equals(mInterstitialUnitId) ){
		                    	if(full_trackingListener != null)
		                    		full_trackingListener.onPaidEvent(impressionData); 
		                   
		                    }else if(adUnitId.equals(mRewardUnitId) ){
		                    	if(reward_trackingListener != null)
		                    		reward_trackingListener.onPaidEvent(impressionData); 
		                   
		                    }
	            		}catch(Exception ex) {
	            			// Any exception from a tracking listener's onPaidEvent is caught here
	            			// and logged, so it does not propagate back into the SDK's impression
	            			// callback.
	            			Log.e(TAG, "Can't format impression data. e=" + ex.toString());
	            		}
	            		
	            		
	            	} 
	            }
	        };
	        
	        // Registered before initializeSdk so that no impression reported after initialization
	        // is missed.
	        ImpressionsEmitter.addListener(mImpressionListener);
		
		///mopub 초기화
		SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mBannerUnitId)
				.withLegitimateInterestAllowed(false)
				.withLogLevel(MoPubLog.LogLevel.NONE)
				.build();

		// Initialization runs asynchronously; until the listener below fires, bOpenBiddingComplete
		// stays false and create calls only build their ads.
		MoPub.initializeSdk(activity, sdkConfiguration, initSdkListener());
	}
	
	/**
	 * Completion leads to setOpenBiddingComplete, which loads every ad created while
	 * initialization was pending.
	 */
	private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            	//openbidding이 로드 되었다고 판단
            	setOpenBiddingComplete();
            }
        };
    }
	
	//////////////////////////////////////////////////////////////////////
	public void create()
	{
		// These lifecycle methods forward to MoPub and should be called from the Activity's
		// matching lifecycle callbacks.
		MoPub.onCreate(activity);
	}
	public void pause()
	{
		MoPub.onPause(activity);
	}
	public void stop()
	{
		MoPub.onStop(activity);
	}
	public void resume()
	{
		 MoPub.onResume(activity);
	}
	public void destroy()
	{
		// The impression listener is removed first so no impression callback arrives while the
		// views below are being destroyed.
		if(mImpressionListener!=null) {
			ImpressionsEmitter.removeListener(mImpressionListener);
			mImpressionListener = null;
		}
		
		
		
		if(mAdview!=null){
			mAdview.destroy();
			mAdview = null;
		}
		
		if(mAdmiddleview!=null){
			mAdmiddleview.destroy();
			mAdmiddleview = null;
		}
		
		if(mInterstitial!=null){
			mInterstitial.destroy();
			mInterstitial = null;
		}
		
		if(mRewardedAd!=null){
			mRewardedAd = null;
        }
		// The rewarded listener is held by the static MoPubRewardedVideos; clearing it stops its
		// callbacks reaching this instance.
		MoPubRewardedVideos.setRewardedVideoListener(null);
		
		
	}
	
	// SDK 초기화 완료 후 생성된 광고들을 불러온다.
	public void setOpenBiddingComplete() 
	{
		// The flag is set before loading so that the createRewardAd call below passes its own
		// initialization check instead of returning early.
		bOpenBiddingComplete = true;
		// Views created before SDK initialization start loading here; the create methods load
		// the ones created after it.
		if(mAdview!=null){
			mAdview.loadAd();
		}
		
		if(mAdmiddleview!=null){
			mAdmiddleview.loadAd();
		}
		
		if(mInterstitial!=null){
			mInterstitial.load();
		}
		
		createRewardAd( mRewardUnitId );
	}

	
	//배너 광고 생성
	public void createBannerAd( MoPubView.MoPubAdSize size, int gravity , String unitId
								, int id
								, int heightPixels
								
					 ) {
		// Without an Activity no view can be made, so the call does nothing and any earlier banner
		// stays in place.
		if (activity == null) return;
		
		// A banner made by an earlier call is destroyed and taken off the layout.
		if(mAdview!=null){
			((ViewGroup) mAdview.getParent()).removeView(mAdview);
			mAdview.destroy();
		}
		mAdview = null;
		// Stored before the view exists so that impressions for the new unit id already route to
		// the banner tracking listener.
		mBannerUnitId = unitId;
		
		// FrameLayout parameters carry the gravity, for example Gravity.BOTTOM for a bottom
		// banner; the view wraps its content size.
		final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);

		mAdview = new MoPubView(activity);
		mAdview.setAdUnitId( unitId );
		mAdview.setAdSize(size);
        
		// The banner is placed over the Activity's content, and the getParent cast in the next
		// call relies on it still being attached there.
		activity.addContentView(mAdview, adParams);
		mAdview.setVisibility(View.VISIBLE);

		
		mAdview.setVisibility(View.GONE);
		
		// Before SDK initialization no load is requested here; setOpenBiddingComplete starts it.
		mAdview.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            	
            	// A banner counts as shown to its tracking listener when a load succeeds,
            	// including refreshes, even while the view is GONE.
            	if(banner_trackingListener!=null)
    				banner_trackingListener.onAdImpression();
            }
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

            }
            @Override
            public void onBannerClicked(MoPubView banner) {
            	if(banner_trackingListener!=null)
            		banner_trackingListener.onAdClicked();
            }
            @Override
            public void onBannerExpanded(MoPubView banner) {
            }
            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
		// Loads now if initialization already finished; otherwise setOpenBiddingComplete loads it.
		if(bOpenBiddingComplete) mAdview.loadAd();
		
		
	}
		
	
	public void showAd() {
		if (activity != null) {
			// runOnUiThread lets this be called from any thread; the null check runs on the UI
			// thread, so a banner made later is still found.
			activity.runOnUiThread(new Runnable() {

				public void run() {
					if(mAdview!=null)
						mAdview.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hideAd() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					if(mAdview!=null)
						mAdview.setVisibility(View.GONE);
				}
			});
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	//미디움 광고 생성
	public void createMiddleAd( MoPubView.MoPubAdSize size, int gravity , String unitId
			) {
		if (activity == null) return;
		
		// Same replace-then-create sequence as createBannerAd, applied to the middle slot.
		if(mAdmiddleview!=null){
			((ViewGroup) mAdmiddleview.getParent()).removeView(mAdmiddleview);
			mAdmiddleview.destroy();
		}
		mAdmiddleview = null;
		mMiddleUnitId = unitId;

		final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);

		mAdmiddleview = new MoPubView(activity);
		mAdmiddleview.setAdUnitId( unitId );
		mAdmiddleview.setAdSize(size);
        
		activity.addContentView(mAdmiddleview, adParams);
		mAdmiddleview.setVisibility(View.VISIBLE);

		
		mAdmiddleview.setVisibility(View.GONE);
		
		mAdmiddleview.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            	// As with the banner, a successful load is what the tracking listener receives as
            	// an impression.
            	if(rectangle_trackingListener!=null)
    				rectangle_trackingListener.onAdImpression();
            }
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

            }
            @Override
            public void onBannerClicked(MoPubView banner) {
            	if(rectangle_trackingListener!=null)
            		rectangle_trackingListener.onAdClicked();
            }
            @Override
            public void onBannerExpanded(MoPubView banner) {
            }
            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
		// Deferred to setOpenBiddingComplete when initialization has not yet finished.
		if(bOpenBiddingComplete) mAdmiddleview.loadAd();
	}
		
	
	public void showMidAd() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					if(mAdmiddleview!=null)
						mAdmiddleview.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hideMidAd() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					if(mAdmiddleview!=null)
						mAdmiddleview.setVisibility(View.GONE);
				}
			});
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////
	//전면 광고 생성
	public void createFullAd( String unitId) {
		// An earlier interstitial is destroyed before replacement so that its listener stops
		// firing.
		if (activity == null) return;
		
		if(mInterstitial!=null){
			mInterstitial.destroy();
		}
		mInterstitial = null;
		mInterstitialUnitId = unitId;
		
		mInterstitial = new MoPubInterstitial(activity, unitId);
		
		mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            
			@Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            }

            // For interstitials, impressions are reported when the ad is shown, not when it loads.
            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            	if(full_trackingListener!=null)
            		full_trackingListener.onAdImpression();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            	if(full_trackingListener!=null)
            		full_trackingListener.onAdClicked();
            }

            // Loading again after dismissal keeps an ad ready for the next showFullAd call without
            // the caller reloading.
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // Reload the ad
            	mInterstitial.load();
            }
        });
		// Deferred to setOpenBiddingComplete when initialization has not yet finished.
		if(bOpenBiddingComplete) mInterstitial.load();
		
	}
	
	
	public void showFullAd() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					// Show is requested only when the ad reports ready, so calling this before a
					// load completes does nothing.
					if(mInterstitial!=null && mInterstitial.isReady())
						mInterstitial.show();
				}
			});
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	//리워드광고 생성
	public void setRewardAd(String unitId)
	{
		// Only stores the id; setOpenBiddingComplete later passes it to createRewardAd, which
		// performs the load.
		mRewardUnitId = unitId;
	}
	/**
	 * This stores the id, and loads nothing until SDK initialization has finished.
	 */
	public void createRewardAd(String unitId) {
		if (activity == null) return;
		mRewardUnitId = unitId;
		// Until the SDK reports initialization this returns without loading.
		// setOpenBiddingComplete sets the flag first and then calls this method with the id
		// stored here or by setRewardAd.
		if(!bOpenBiddingComplete) return; //openbidding로딩이 끝나지 않을 경우 중지
		
		///리워드 광고 불러오기 코드
		MoPubRewardedVideos.loadRewardedVideo(mRewardUnitId);
		// The rewarded-video listener is static in MoPubRewardedVideos, so each call replaces the
		// listener for all rewarded units.
		MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                // Native code is told a video is available only after hasRewardedVideo confirms it
                // for the stored unit id.
                if(MoPubRewardedVideos.hasRewardedVideo(mRewardUnitId))
                	NativeVideoSet(true);
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
            	if(reward_trackingListener!=null)
            		reward_trackingListener.onAdImpression();
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
            	if(reward_trackingListener!=null)
            		reward_trackingListener.onAdClicked();
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

            }

            // After a rewarded video closes, the next one is loaded so hasRewardedVideo can become
            // true again.
            @Override
            public void onRewardedVideoClosed(String adUnitId) {
            	//다시 비디오 재생준비
            	MoPubRewardedVideos.loadRewardedVideo(mRewardUnitId);
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
            	// The toast is only a notice; the finally block hands reward.getAmount() to native
            	// code whether or not posting the toast succeeds.
            	try {
            		activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
							Toast.makeText(activity, "Success", Toast.LENGTH_LONG).show();
						}
					});

                } catch (Exception e) {
               	 // 토스트 실패와 관계없이 보상은 지급한다.
               }finally
               {
            	   NativeVideoReward(reward.getAmount());
               }
            }
        });
		
		
		
	}
	
	
	public void showVideoAd() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					// Checked again on the UI thread so that showRewardedVideo is called only when
					// a video is loaded for the stored unit id.
					if (MoPubRewardedVideos.hasRewardedVideo(mRewardUnitId)) {
						MoPubRewardedVideos.showRewardedVideo(mRewardUnitId);
			        }
				}
			});
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////
	
	public static native  int NativeVideoSet(boolean enabled);
	/**
	 * Implemented in native code; NativeVideoSet receives availability and NativeVideoReward
	 * receives the reward amount, and their int results are ignored in this class.
	 */
	public static native  int NativeVideoReward( int amount );
	
	/**
	 * The availability check is posted to the UI thread and reported through NativeVideoSet, so
	 * the answer arrives asynchronously; the returned boolean does not carry it.
	 */
	public boolean getAdmobRewardState() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
	            if (MoPubRewardedVideos.hasRewardedVideo(mRewardUnitId)) {
	            	NativeVideoSet(true);
	            } else {
	            	NativeVideoSet(false);
	            }
	            
			}
		});
		
		// Returned before the posted check runs, and independent of its outcome.
		return false;
	}

}
