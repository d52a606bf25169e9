/*
 * Static helpers that the rest of the app calls for ads, analytics, purchases, device details,
 * store links, toasts, dialogs and vibration, all working from one stored Activity. init must run
 * first to store that activity and build mAdjust. initFirebase must run before any analytics or
 * paid-ad event is logged. init_admob reads the no-ad flag and consent string, attaches tracking
 * listeners to every ad format, and starts SDK initialization on a worker thread. When that
 * finishes, it posts creation of the banner, middle and full ads back through the shared handler.
 * Most methods that touch UI or the activity post to that handler, so they can be called from
 * other threads.
 */
package com.evvolia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvolia.payment.PaymentManager;
import com.evvolia.zumaking2.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static, so all callers share one activity, one handler and one set of ad objects
 * for the whole process.
 */
public class JniMethods {
	private static final String TAG = "JniMethods";

	// settings
	public static final boolean DEBUG = false;
	/**
	 * Not read anywhere in this class. Full ads are gated by DEBUG, bNoAd and the init flag
	 * instead.
	 */
	public static final boolean FULLADON = true;
	/**
	 * Gates createMidAd, showMidAd and hideMidAd. Because it is final, the compiler can drop the
	 * guarded code when it is false.
	 */
	public static final boolean AD_MID_ON = true;   // 중간 광고 ON/OFF 태그
	/**
	 * Gates createAd, showAd and hideAd in the same way.
	 */
	public static final boolean AD_BANNER_ON = true; // 배너 광고 ON/OFF 태그
	public static final boolean BANNER_TEST_DEVICE = DEBUG;

	// SDK keys
	private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
	/**
	 * Banner unit id passed to createBannerAd.
	 */
	public static final String AdId = "ca-app-pub-0000000000000000/0000000001";
	/**
	 * Medium-rectangle unit id passed to createMiddleAd.
	 */
	public static final String MidAdId = "ca-app-pub-0000000000000000/0000000002";
	/**
	 * Interstitial unit id passed to createFullAd.
	 */
	public static final String FullAdID = "ca-app-pub-0000000000000000/0000000003";
	/**
	 * Reward unit id, used by AdmobReward and copied into reward paid-event bundles.
	 */
	private static final String AD_UNIT_REWARD_ID = "ca-app-pub-0000000000000000/0000000004";// 보상형
	/**
	 * App id given to InitializationConfig when the ads SDK is initialized.
	 */
	private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000"; // app_id
	
	
	/**
	 * Set by init. Nearly every method dereferences it, so none may run before init.
	 */
	public static Activity activity;
	public static final String GPLUS_ONE_URL = "https://play.google.com/store/apps/details?id=";// package

	/**
	 * Built in init. Ad impressions, clicks, revenue and sendAdjustToken all forward to it.
	 */
	public static AdjustManager mAdjust;
	/**
	 * Null until initFirebase runs. The paid-event listeners and analytics methods use it without
	 * a null check.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Loaded from the "nad" preferences in init_admob. When true, createFullAD and showFullAd
	 * return early; banner and middle ads do not check it.
	 */
	public static boolean bNoAd;
	public static boolean bMute;
	/**
	 * Set as soon as init_admob starts, not when the SDK finishes. It proves only that init_admob
	 * ran and mxAdmob and mxAdmobReward exist.
	 */
	public static boolean isMobileAdsInitializeCalled;
	/**
	 * Request code compared in onActivityResult.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 19199;
	
	/**
	 * Gson fills key and value from each element of the "params" array in sendAnalytics.
	 */
	private class AnalyticsParm {
		String key;
		String value;
	}

	/**
	 * Preferences file that holds the cached device UUID written by getDeviceUuid.
	 */
	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";

	/**
	 * A no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * every post below runs on that thread.
	 */
	public static Handler handler = new Handler();
	public static ArrayList<String> jsonSkuDetailInfoList;
	
	/**
	 * Created in init_admob and null before it. It owns the banner, middle and full ads.
	 */
	public static EvvoliaAdMob mxAdmob;
	/**
	 * Created in init_admob for rewarded video.
	 */
	public static AdmobReward mxAdmobReward;
	
	/**
	 * Must be the first call, since activity and mAdjust are read by almost everything else.
	 * Calling it again replaces both and starts a new empty jsonSkuDetailInfoList.
	 */
	public static void init(Activity activity) {
		JniMethods.activity = activity;
		
		mAdjust = new AdjustManager();
		mAdjust.init(activity);
		
		jsonSkuDetailInfoList = new ArrayList<>();
	}

	/**
	 * Only the plus-one request code is handled; every other result is ignored here.
	 */
	public static void onActivityResult(int requestCode, int responseCode,
                                        Intent intent) {
		if (requestCode == PLUS_ONE_REQUEST_CODE) {
			click_plusBtn();
		}
	}

	/**
	 * Passes the consent decision and the raw consent string to the Inneractive mediation SDK.
	 */
	private static void setMediationGdprConsent( boolean hasConsent, String consentString) {
		InneractiveAdManager.setGdprConsent( hasConsent );
		InneractiveAdManager.setGdprConsentString( consentString );
	}

	/**
	 * Called more than once, only the first call does anything, because the flag is set before any
	 * work begins.
	 */
	public static void init_admob() {
		if ( isMobileAdsInitializeCalled ) {
			return;
		}

		// The flag is set before the SDK has finished, so the create and show methods accept calls
		// while ads are still loading.
		isMobileAdsInitializeCalled = true;

		SharedPreferences mSharedAd = activity.getSharedPreferences(
				"nad", Context.MODE_PRIVATE);
		// Defaults to false, so ads stay on until something writes "bnad" as true.
		bNoAd = mSharedAd.getBoolean("bnad", false);

		//IABTCF_PurposeConsents=1110111111 -> 첫 번째가 1인 경우 광고 동의한 것임. 0이면 비동의
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// An empty default means that when no consent string has been stored, the mediation
		// consent is left untouched.
		String iabtcfPurposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
		if ( !iabtcfPurposeConsents.isEmpty() ) {
			// For example, "0110111111" starts with '0', so hasConsent is false, and the full
			// string is still forwarded.
			boolean hasConsent = String.valueOf( iabtcfPurposeConsents.charAt(0) ).equals("1");
			setMediationGdprConsent(hasConsent, iabtcfPurposeConsents);
		}
		
		mxAdmob = new EvvoliaAdMob(activity);
		// Each format gets the same pattern: impressions and clicks call mAdjust.sendEvent with an
		// empty string. Impressions also log a Facebook event named after the format.
		mxAdmob.setBannerTrackingListener(new EvvoliaAdMob.MarketTrackingListener() {
			@Override
			public void onAdImpression() {
				mAdjust.sendEvent("");
				AppEventsLogger.newLogger(activity).logEvent("Banner");
			}

			@Override
			public void onAdClicked() {
				mAdjust.sendEvent("");
			}
		});
		// Each paid event is logged to Firebase as "paid_ad_impression" with value in micros,
		// currency, precision, unit id and network, and is then reported as revenue through
		// mAdjust.
		mxAdmob.setBanner_PaidEventListener(new EvvoliaAdMob.PaidEventListener() {
			@Override
			public void onPaidEvent(AdValue adValue, int precision, String network) {
				Bundle bundle = new Bundle();
				bundle.putLong( "valuemicros", adValue.getValueMicros() );
				bundle.putString( "currency", adValue.getCurrencyCode() );
				bundle.putInt( "precision", precision );
				// The unit id is read from mxAdmob at the moment the event fires, not captured
				// when the listener is registered.
				bundle.putString( "adunitid", mxAdmob.mBannerAdmobUnitId );
				bundle.putString( "network", network );

				// Throws a NullPointerException if initFirebase has not run by the time an ad is
				// paid for.
				mFirebaseAnalytics.logEvent( "paid_ad_impression", bundle );

				if ( mAdjust != null ) {
					mAdjust.sendAdRevenue( adValue.getValueMicros(), adValue.getCurrencyCode() );
				}
			}
		});

		// Same wiring for the middle (rectangle) ad, tagged "Middle" for Facebook.
		mxAdmob.setRectangleTrackingListener(new EvvoliaAdMob.MarketTrackingListener() {
			@Override
			public void onAdImpression() {
				mAdjust.sendEvent("");
				AppEventsLogger.newLogger(activity).logEvent("Middle");
			}

			@Override
			public void onAdClicked() {
				mAdjust.sendEvent("");
			}
		});

		mxAdmob.setRectangle_PaidEventListener(new EvvoliaAdMob.PaidEventListener() {
			@Override
			public void onPaidEvent(AdValue adValue, int precision, String network) {
				Bundle bundle = new Bundle();
				bundle.putLong( "valuemicros", adValue.getValueMicros() );
				bundle.putString( "currency", adValue.getCurrencyCode() );
				bundle.putInt( "precision", precision );
				bundle.putString( "adunitid", mxAdmob.mMiddleAdmobUnitId );
				bundle.putString( "network", network );

				mFirebaseAnalytics.logEvent( "paid_ad_impression", bundle );

				if ( mAdjust != null ) {
					mAdjust.sendAdRevenue( adValue.getValueMicros(), adValue.getCurrencyCode() );
				}
			}
		});

		// Same wiring for the interstitial, tagged "Interstitial".
		mxAdmob.setFullTrackingListener(new EvvoliaAdMob.MarketTrackingListener() {
			@Override
			public void onAdImpression() {
				mAdjust.sendEvent("");
				AppEventsLogger.newLogger(activity).logEvent("Interstitial");
			}

			@Override
			public void onAdClicked() {
				mAdjust.sendEvent("");
			}
		});

		mxAdmob.setFull_PaidEventListener(new EvvoliaAdMob.PaidEventListener() {
			@Override
			public void onPaidEvent(AdValue adValue, int precision, String network) {
				Bundle bundle = new Bundle();
				bundle.putLong( "valuemicros", adValue.getValueMicros() );
				bundle.putString( "currency", adValue.getCurrencyCode() );
				bundle.putInt( "precision", precision );
				bundle.putString( "adunitid", mxAdmob.mFullAdmobUnitId );
				bundle.putString( "network", network );

				mFirebaseAnalytics.logEvent( "paid_ad_impression", bundle );

				if ( mAdjust != null ) {
					mAdjust.sendAdRevenue( adValue.getValueMicros(), adValue.getCurrencyCode() );
				}
			}
		});

		mxAdmobReward = new AdmobReward(activity, AD_UNIT_REWARD_ID );
		// For the rewarded ad, the Facebook "Reward" event is logged on click rather than on
		// impression.
		mxAdmobReward.setTrackingListener(new AdmobReward.MarketTrackingListener() {
			@Override
			public void onAdImpression() {
				mAdjust.sendEvent("");
			}

			@Override
			public void onAdClicked() {
				mAdjust.sendEvent("");
				AppEventsLogger.newLogger(activity).logEvent("Reward");
			}
		});

		// Uses the constant AD_UNIT_REWARD_ID, because AdmobReward exposes no unit id field here.
		mxAdmobReward.setReward_PaidEventListener(new EvvoliaAdMob.PaidEventListener() {
			@Override
			public void onPaidEvent(AdValue adValue, int precision, String network) {
				Bundle bundle = new Bundle();
				bundle.putLong( "valuemicros", adValue.getValueMicros() );
				bundle.putString( "currency", adValue.getCurrencyCode() );
				bundle.putInt( "precision", precision );
				bundle.putString( "adunitid", AD_UNIT_REWARD_ID );
				bundle.putString( "network", network );

				mFirebaseAnalytics.logEvent( "paid_ad_impression", bundle );

				if ( mAdjust != null ) {
					mAdjust.sendAdRevenue( adValue.getValueMicros(), adValue.getCurrencyCode() );
				}
			}
		});

		// SDK initialization runs off the main thread; ads are created on the main thread once it completes
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Start time for the elapsed value reported once initialization completes.
				final long qaStart = SystemClock.elapsedRealtime();
				String qaThreadName = Thread.currentThread().getName();
				boolean qaIsMain = (Looper.myLooper() == Looper.getMainLooper());
				EvvoliaAdMob.qaLog("init", "MobileAds.initialize thread=" + qaThreadName + " isMain=" + qaIsMain);
				// The completion lambda runs on a thread the SDK chooses, so the ad creation below
				// is posted to the handler instead of being run directly.
				MobileAds.initialize(activity,
						new InitializationConfig.Builder(APP_ID).build(),
						status -> {
							long qaInitMs = SystemClock.elapsedRealtime() - qaStart;
							EvvoliaAdMob.qaLog("init", "완료 elapsed=" + qaInitMs + "ms");
							try {
								// Wrapped in a catch so that a failure reading adapter states
								// cannot stop the ads from being created.
								Map<String, AdapterStatus> qaMap = status.getAdapterStatusMap();
								EvvoliaAdMob.qaLog("adapter", "어댑터 " + qaMap.size() + "종");
								for (String qaKey : qaMap.keySet()) {
									AdapterStatus qaSt = qaMap.get(qaKey);
									EvvoliaAdMob.qaLog("adapter", qaSt.getInitializationState() + " " + qaKey + " latency=" + qaSt.getLatency() + "ms");
								}
							} catch (Exception qaE) {
								EvvoliaAdMob.qaLog("adapter", "상태 조회 실패: " + qaE);
							}
							// Runs the create calls on the handler's thread, after the SDK reports
							// it is ready.
							handler.post(new Runnable() {
								@Override
								public void run() {
									createAd();
									createMidAd();
									createFullAD();

									// Called only after all three ads have been requested, on both
									// the display and reward objects.
									mxAdmob.setOpenBiddingComplete();
									mxAdmobReward.setOpenBiddingComplete();
								}
							});
						});
			}
		}).start();
	}
	
	public static void init_plusBtn() {
	}

	public static void click_plusBtn() {
	}

	public static void refresh_plusBtn() {
	}

	public static void plusBtn_visible(boolean visible, boolean anim) {
	}

	public static void plusBtn_pos(float x, float y, float alpha, float min_scale, float scale, float vdp) {
	}

	public static void goWithMob() {
	}

	// banner ad
	public static void createAd() {
		// The three guards are shared by every banner method: compile-time DEBUG, the banner
		// switch, and whether init_admob has run.
		if ( DEBUG ) {
			return;
		}

		if ( !AD_BANNER_ON ) {
			return;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		// Anchors the banner top-centre.
		mxAdmob.createBannerAd( AdSize.BANNER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, AdId, 130, 1280 );
	}

	public static void showAd(int pos) {
		if ( DEBUG ) {
			return;
		}

		if ( !AD_BANNER_ON ) {
			return;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		// The pos argument is not used. Visibility is simply switched on.
		mxAdmob.bannerOnlyView( true );
	}

	public static void hideAd() {
		if ( DEBUG ) {
			return;
		}

		if ( !AD_BANNER_ON ) {
			return;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		mxAdmob.bannerOnlyView( false );
	}

	// middle ad
	public static void createMidAd() {
		if ( DEBUG ) {
			return;
		}

		if ( !AD_MID_ON ) {
			return;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		// A 300x250 medium rectangle anchored top-centre.
		mxAdmob.createMiddleAd( AdSize.MEDIUM_RECTANGLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, MidAdId );
	}

	public static int showMidAd(int pos) {
		if ( DEBUG ) {
			return 0;
		}

		if ( !AD_MID_ON ) {
			return 0;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return 0;
		}

		// Turns the middle ad on. The result is 0 on every path.
		mxAdmob.middleOnlyView( true );

		return 0;
	}

	public static void hideMidAd() {
		if ( DEBUG ) {
			return;
		}

		if ( !AD_MID_ON ) {
			return;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		mxAdmob.middleOnlyView( false );
	}

	public static void requestMidAd() {
	}

	// full ad
	public static void createFullAD() {
		if ( DEBUG ) {
			return;
		}

		// Purchased no-ad state suppresses interstitials even after the SDK is ready.
		if ( bNoAd ) {
			return;
		}
		
		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		// Loads an interstitial for later display by showFullAd.
		mxAdmob.createFullAd( FullAdID );
	}

	public static void showFullAd() {
		if ( DEBUG ) {
			return;
		}

		if ( bNoAd ) {
			return;
		}

		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		mxAdmob.fullOnlyView();
	}

	public static void requestFullAd() {
	}
	
	/**
	 * Only the init flag is checked, so rewarded video ignores DEBUG and bNoAd.
	 */
	public static void showVideoAd() {
		if ( !isMobileAdsInitializeCalled ) {
			return;
		}

		mxAdmobReward.showVideoAd();
	}
	
	/**
	 * Returns false until init_admob has run. After that, the answer comes from AdmobReward.
	 */
	public static boolean getAdmobRewardState() {
		if ( !isMobileAdsInitializeCalled ) {
			return false;
		}


		return mxAdmobReward.getAdmobRewardState();
	}

	// event
	public static void sendTrackerInfo(String action1, String action2,
			String action3, String value3, long number) {
	}

	public static void sendTrackerInfo(String action1, String action2,
			String action3, long number) {
	}

	public static void sendTrackerScreenInfo(final String screen) {
	}

	/**
	 * Posted to the handler, so it runs on the handler thread. A null token is dropped there
	 * rather than sent.
	 */
	public static void sendAdjustToken(final String token) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (token != null) {
					mAdjust.sendEvent(token);
				}
			}
		});
	}

	public static void sendPaymentInfo(String orderId, String sku,
			String purchaseState, float price, String lang) {
	}

	public static void setSubscribeTopic(String topic){
	}

	public static void setUnsubscribeTopic(String topic){
	}

	/**
	 * Same check as checkNetSilent, but shows a short English toast when offline.
	 */
	public static boolean checkNet() {
		if (checkNetSilent() == false) {
			makeToast("Please check your network connection and try again.");
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when there is an active network and it reports connected. A null active
	 * network, such as in airplane mode, gives false.
	 */
	public static boolean checkNetSilent() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		return true;
	}

	// 커넥션 타입 리턴
	// 연결 안되있으면 : -1 WiMAX : 6 Wifi : 1 3G or LTE 0
	public static int getConnectedType() {
		// Stays -1 when there is no network, when it is not available, or when its type is not one
		// of the three checked.
		int retValue = -1;

		ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo info = cManager.getActiveNetworkInfo();
			// An available network that is still connecting falls through every branch and yields
			// -1.
			if ((info != null) && info.isAvailable()) {
				if ((info.getType() == ConnectivityManager.TYPE_WIFI)
						&& (info.getState() == State.CONNECTED))
					retValue = ConnectivityManager.TYPE_WIFI;
				else if ((info.getType() == ConnectivityManager.TYPE_MOBILE)
						&& (info.getState() == State.CONNECTED))
					retValue = ConnectivityManager.TYPE_MOBILE;
				else if ((info.getType() == ConnectivityManager.TYPE_WIMAX)
						&& (info.getState() == State.CONNECTED))
					retValue = ConnectivityManager.TYPE_WIMAX;
			}
		}

		return retValue;
	}

	/**
	 * Only itemId is passed to PaymentManager; itemType and code are not used.
	 */
	public static void purchase(String itemType, String itemId, int code) {
		PaymentManager.getInstance( activity ).purchase( itemId );
	}

	public static void confirmPayment(int code) {
	}

	public static String getPayment() {
		return "";
	}

	/**
	 * Stage names map to standard Facebook events: Stage10 to tutorial completion, Stage20 to
	 * level achieved, Stage50 to achievement unlocked. Other names log nothing.
	 */
	public static void sendAnalyticsFacebook(final String name, final String json) {
		Log.d(TAG, "send a f : " + name);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (name != null) {
					AppEventsLogger logger = AppEventsLogger.newLogger(activity);
					Bundle params = new Bundle();
					// json must be non-null, because equals is called on it. The value "custom"
					// logs nothing.
					if(json.equals("custom")) {
					} else {
						if (name.equals("Stage10")) {
							params.putString("fb_content_id", name);
							params.putInt("fb_success", 1);
							logger.logEvent("fb_mobile_tutorial_completion", params);
						} else if (name.equals("Stage20")) {
							params.putString("fb_level", name);
							logger.logEvent("fb_mobile_level_achieved", params);
						} else if (name.equals("Stage50")) {
							params.putString("fb_description", name);
							logger.logEvent("fb_mobile_achievement_unlocked", params);
						}
					}
				}
			}
		});
	}

	/**
	 * Expects json shaped like
	 * {"params":[{"key":"stage_level","value":"3"},{"key":"mode","value":"hard"}]}. That example
	 * becomes a Bundle with stage_level=3L and mode="hard", logged under name.
	 */
	public static void sendAnalytics(final String name, final String json) {

		handler.post(new Runnable() {

			@Override
			public void run() {

				// A null json logs nothing. Malformed JSON or a missing "params" array throws
				// inside the posted runnable.
				if (json != null ) {

					JsonObject paramObj = new JsonParser().parse(json)
							.getAsJsonObject();
					JsonArray params = paramObj.get("params").getAsJsonArray();

					Gson gson = new Gson();
					Bundle b = new Bundle();

					for (int i = 0; i < params.size(); i++) {
						AnalyticsParm parmInfo = gson.fromJson(params.get(i), AnalyticsParm.class);
						// Elements without a key are skipped, so they never reach the Bundle.
						if ( parmInfo.key != null ) {
						    // numeric parameters are recognized by their key suffix
						    if ( parmInfo.key.endsWith("value")
                                    || parmInfo.key.endsWith("level")
                                    || parmInfo.key.endsWith("score")
                                    || parmInfo.key.endsWith("count") ) {
						        // Keys ending in value, level, score or count are stored as longs.
						        // A value such as "3.5" or "abc" makes Long.valueOf throw
						        // NumberFormatException.
						        b.putLong( parmInfo.key, Long.valueOf( parmInfo.value ) );
                            } else {
                                b.putString(parmInfo.key, parmInfo.value);
                            }
                        }
					}

					// The Bundle is built even when name is null, but it is only logged when name
					// is present.
					if ( name != null ) {
						mFirebaseAnalytics.logEvent(name, b);
					}
				}

			}
		});

	}

	/**
	 * Both key and value must be non-null, or nothing is set.
	 */
	public static void sendUserProperty(final String key, final String value) {

		handler.post(new Runnable() {

			@Override
			public void run() {

				if ( key != null && value != null ) {

					mFirebaseAnalytics.setUserProperty(key, value);
				}
			}
		});
	}

	/**
	 * Reports screen as the current screen for the stored activity, with no class override.
	 */
	public static void sendScreenname(final String screen) {

		handler.post(new Runnable() {

			@Override
			public void run() {
                if ( screen != null ) {
                    mFirebaseAnalytics.setCurrentScreen(activity, screen, null);
                }
			}
		});
	}

	//Analytics
	public static void initFirebase() {
		// Must run after init, because it reads activity, and before any analytics or paid-ad
		// event.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

	}

	/**
	 * Walks every installed application and returns true if any package name contains one of the
	 * four listed substrings. The loop does not stop at the first match.
	 */
	public static boolean noCheat() {
		boolean rst = false;
		final PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications( 0 );
		for ( int i = 0, count = packages.size(); i < count; i++ ) {
			ApplicationInfo packageInfo = packages.get(i);

			if ( packageInfo.packageName.indexOf("com.cih.gamecih2") != -1
					|| packageInfo.packageName.indexOf("com.cih.game_cih") != -1
					|| packageInfo.packageName.indexOf("cn.maocai.gamekiller") != -1
					|| packageInfo.packageName.indexOf("idv.aqua.bulldog") != -1
					) {
				rst = true;
			}
		}

		return rst;
	}

	/**
	 * Posted to the handler. bBGMmode goes to NativeContinueGame along with a fixed false second
	 * argument.
	 */
	public static void setContinueGame( final boolean bBGMmode ) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				NativeMethods.NativeContinueGame( bBGMmode, false);
			}
		});
	}

	public static boolean checkSoundMode() {
		return bMute;
	}

	public static void checkAgree() {
		handler.post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * Divides by the density scale, densityDpi over 160. For example, 300 px at 480 dpi gives 300
	 * / 3 = 100 dp.
	 */
	public static int getPixelToDp(Context context, int pixels) {
		float dp = 0.0f;

		try{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			dp = pixels / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		} catch (Exception e) {

		}

		// The cast truncates: 100 px at 420 dpi is 38.09, which becomes 38. If reading the metrics
		// fails, the result is 0.
		return (int)dp;
	}

	/**
	 * Multiplies by display density. For example, 50 dp at density 2.625 is 131.25, truncated to
	 * 131 px. Failure gives 0.
	 */
	public static int getDpToPixel(Context context, int dp) {
		float px = 0.0f;

		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		} catch (Exception e) {

		}

		return (int)px;
	}

	/**
	 * Scales a height in design pixels to the real screen, then tests whether it fits a standard
	 * banner.
	 */
	public static boolean canSmartBanner(Context context, int pixels, int designViewHeight) {
		boolean rst = false;
		float scaledPixels = 0.0f;

		int screenHeightPixel = 0;

		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenHeightPixel = metrics.heightPixels;
		} catch (Exception e) {

		}

		// For example, a 1920 px screen against a 1280 design height gives a ratio of 1.5, so
		// pixels=100 scales to 150. If designViewHeight is 0, the ratio becomes infinite.
		float realRatio = ((float)screenHeightPixel / designViewHeight);

		scaledPixels = pixels * realRatio;

		int smartBannerPixels = AdSize.BANNER.getHeightInPixels(context);

		// Returns true when the scaled height is at least the banner's pixel height; for example,
		// 150 against a 150 px banner passes.
		if ( ((int)scaledPixels) >= smartBannerPixels ) {
			rst = true;
		}

		return rst;
	}

	/**
	 * Same computation and comparison as canSmartBanner, against AdSize.BANNER.
	 */
	public static boolean canBanner(Context context, int pixels, int designViewHeight) {
		boolean rst = false;
		float scaledPixels = 0.0f;

		int screenHeightPixel = 0;

		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenHeightPixel = metrics.heightPixels;
		} catch (Exception e) {

		}

		float realRatio = ((float)screenHeightPixel / designViewHeight);

		scaledPixels = pixels * realRatio;

		int bannerPixels = AdSize.BANNER.getHeightInPixels(context);

		if ( ((int)scaledPixels) >= bannerPixels ) {
			rst = true;
		}

		return rst;
	}

	/**
	 * Logs Java and native heap figures in KiB under the tag "DEBUG".
	 */
	public static void showHeap() {
		// Asks for a collection first, so the free figures are more likely to reflect reclaimable
		// memory.
		System.gc();

		double freeMemory = 0;
		double useMemory = 0;
		double totalMemory = 0;
		double maxMemory = 0;

		double nativeHeap = 0;
		double nativeHeapFree = 0;
		double nativeHeapUsed = 0;

		freeMemory = Runtime.getRuntime().freeMemory() / 1024.0;
		totalMemory = Runtime.getRuntime().totalMemory() / 1024.0;
		maxMemory = Runtime.getRuntime().maxMemory() / 1024.0;
		// Used memory is allocated heap minus its free part, not a share of maxMemory.
		useMemory = totalMemory - freeMemory;

		nativeHeap = Debug.getNativeHeapSize() / 1024.0;
		nativeHeapFree = Debug.getNativeHeapFreeSize() / 1024.0;
		nativeHeapUsed = Debug.getNativeHeapAllocatedSize() / 1024.0;

		Log.d("DEBUG", "nativeHeap: " + nativeHeap);
		Log.d("DEBUG", "nativeHeapFree: " + nativeHeapFree);
		Log.d("DEBUG", "nativeHeapUsed : " + nativeHeapUsed);

		Log.d("DEBUG", "------------------------------");

		Log.d("DEBUG", "Memory used by JVM: " + useMemory);
		Log.d("DEBUG", "freeMemory in JVM: " + freeMemory);
		Log.d("DEBUG", "totalMemory in JVM : " + totalMemory);
		Log.d("DEBUG", "maxMemory in JVM: " + maxMemory);
	}

	/**
	 * Opens the store product page for aid, then finishes the activity and calls NativeGoEnd, even
	 * if the store could not be opened.
	 */
	public static void goUpdate(int ver, final String aid) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = callShop.shopProductGoogle (aid);
					// Adds single-top and clear-top to whatever flags the shop intent already
					// carries.
					intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				} catch(Exception e) {

				}
				activity.finish();
				NativeMethods.NativeGoEnd();
			}
		});
	}

	/**
	 * Same store intent as goUpdate, but the game keeps running, and a failure to open it is
	 * ignored.
	 */
	public static void goMarketApp(int ver, final String aid) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivity(callShop.shopProductGoogle(aid));
				} catch(Exception e) {

				}
			}
		});
	}

	/**
	 * Shares the app name as subject and, as text, GPLUS_ONE_URL followed by this package name,
	 * through the system chooser titled with R.string.mx_sharevia.
	 */
	public static void goshare(int ver) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n"+GPLUS_ONE_URL + activity.getPackageName()+"\n");
					activity.startActivity(Intent.createChooser(shareIntent,activity.getString(R.string.mx_sharevia)));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens a store developer page by its fixed id. A failure is only printed.
	 */
	public static void goGoogleEvvolia() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
					Intent googleIntent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(googleIntent);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Prefers the YouTube app when it has a launch intent, otherwise opens the channel link in any
	 * viewer.
	 */
	public static void goEvvoliaYouTube() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				PackageManager mng = activity.getPackageManager();
				Intent launchIntent = mng.getLaunchIntentForPackage("com.google.android.youtube");
				if (launchIntent != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setPackage("com.google.android.youtube");
						intent.setData(Uri.parse("https://www.youtube.com/user/exampledev1"));
						activity.startActivity(intent);
					}
					catch (ActivityNotFoundException e) {
						// The YouTube app is installed but cannot handle the view, so the same
						// link is retried without a package.
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/user/exampledev1"));
						activity.startActivity(intent);
					}
				}
				else {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/user/exampledev1"));
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Opens a store search for the fixed term through callShop.shopSearchGoogle. Errors are
	 * ignored.
	 */
	public static void goEvvolia(int ver) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivity(callShop.shopSearchGoogle("exampledev"));
				} catch(Exception e) {

				}
			}
		});
	}

	/**
	 * Any failure, including no app to handle the link, is ignored.
	 */
	public static void openUrl(final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
				} catch(Exception e) {

				}
			}
		});
	}

	/**
	 * Pre-fills email as the single recipient and lets the user pick a mail app.
	 */
	public static void kkoCSMailTo(final String email) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
			}
		});
	}

	/**
	 * Null or empty text shows nothing. Posting makes the method callable from any thread.
	 */
	public static void makeToast(String text) {
		if (text != null && text.length() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
					toast.show();
				}
			});
		}
	}

	public static void makeToastLong(String text) {
		if (text != null && text.length() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
					toast.show();
				}
			});
		}
	}

	/**
	 * Returns the MD5 digest of s as 32 lowercase hex characters. The string is encoded with the
	 * platform default charset, and the result is "" if MD5 is unavailable.
	 */
	public static final String md5(final String s)
	{
		try
		{
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++)
			{
				// Masking turns a negative byte such as -1 into 255, so toHexString yields "ff"
				// rather than eight digits.
				int b = messageDigest[i] & 0xFF;
				// A byte of 10 gives "a", which the padding loop turns into "0a", keeping two
				// characters per byte.
				String str = Integer.toHexString(b);

				// pad with 0
				while(str.length() < 2)
					str = "0" + str;

				hexString.append(str);
			}
			return hexString.toString();

		}
		catch(NoSuchAlgorithmException e)
		{
			Log.e("ADD TEST DEVICE", "ADD TEST DEVICE ERROR!!");
		}
		return "";
	}

	/**
	 * Returns the ISO country code of the registered network, such as "kr". It can be empty when
	 * no network is registered.
	 */
	public static String getCountry() {
		final TelephonyManager telephonyManager = ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE));
		return telephonyManager.getNetworkCountryIso();
	}

	/**
	 * Gives language and region joined by an underscore, for example "ko_KR".
	 */
	public static String getLanguage() {
		return Locale.getDefault().toString();
	}

	/**
	 * Any failure looking up the package info gives "".
	 */
	public static String getVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * Returns a stable per-install id. The first call derives it and stores it in device_id.xml,
	 * and later calls read it back.
	 */
	public static String getDeviceUuid() {

		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

		final String id = prefs.getString(PREFS_DEVICE_ID, null);
		UUID uuid;

		// A stored value that is not a valid UUID makes fromString throw IllegalArgumentException.
		if (id != null) {

			uuid = UUID.fromString(id);

		} else {
			final String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

			try {
				// this ANDROID_ID is shared by many devices, so a random one is used instead
				if (!"9774d56d682e549c".equals(androidId)) {
					// A name-based UUID, so the same ANDROID_ID always maps to the same UUID.
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} else {
					uuid = UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform supports, so this branch exists only to
				// satisfy the checked exception.
				throw new RuntimeException(e);
			}

			// commit writes synchronously, so the id is on disk before it is returned.
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();

		}
		return uuid.toString();
	}

	/**
	 * Strips colons from getMacAddress, so "aa:bb:cc:11:22:33" becomes "aabbcc112233".
	 */
	public static String getDeviceId() {
		String deviceId = getMacAddress(activity);
		deviceId = deviceId.replace( ":", "" );
		if ( deviceId == null ) {
			deviceId = "";
		}

		return deviceId;
	}

	/**
	 * Uses the stored activity rather than the context argument.
	 */
	public static final String getMacAddressNoColon(final Context context) {
		final String address = getMacAddress(activity);
		return address.replace(":", "");
	}

	/**
	 * Never returns null. A null address becomes "", and an exception while reading Wi-Fi info
	 * falls back to getDeviceUuid.
	 */
	public static final String getMacAddress(final Context context) {
		String address = "";
		try {
			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			address = wifiInfo.getMacAddress();
		} catch (Exception err) {
			err.printStackTrace ();
			address = getDeviceUuid ();
		}
		if(address == null) {
			address = "";
		}
		return address;
	}

	public static String getPhoneNumber() {
		return "";
	}

	/**
	 * Finishes only the stored activity.
	 */
	public static void exitProgram() {
		activity.finish();
	}

	/**
	 * Vibrates for ms milliseconds.
	 */
	public static void vibrate(long ms) {
		Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(ms);
	}

	public static void vibrateWithPattern(long pattern[], int repeat) {
		Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern alternates wait and vibrate durations in milliseconds, starting with a wait.
		// repeat is the index to loop back to, or -1 to play once.
		v.vibrate(pattern, repeat);
	}

	/**
	 * Stops any vibration started by the two methods above.
	 */
	public static void cancelVibrate() {
		Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

	/**
	 * Posted to the handler. Shows message under the app name, and OK simply dismisses the dialog.
	 */
	public static void alert(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.app_name)
						.setMessage(message).setPositiveButton(
								android.R.string.ok,
								null).create().show();
			}
		});
	}
}
