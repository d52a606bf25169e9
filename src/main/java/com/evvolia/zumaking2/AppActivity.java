/*
 * Runs the game's Android activity on top of the Cocos2d-x host. The task-root instance stores
 * itself in the static activity field and sets up analytics, billing, a wake lock, the mute flag
 * and the helper managers; any other instance just finishes. Lifecycle callbacks forward to
 * JniMethods' ad and tracking objects and to mxPlayGameMultiListener. When the screen is locked,
 * onResume holds native sound back until an ACTION_USER_PRESENT broadcast. Billing results come
 * back through three listeners. The static message methods reach the listener through activity, so
 * the root instance's onCreate must run first.
 */
package com.evvolia.zumaking2;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.evvolia.payment.PaymentManager;
import com.evvolia.payment.PurchaseListener;
import com.evvolia.util.AgreeManager;
import com.evvolia.util.CrossManager;
import com.evvolia.util.GdprManager;
import com.evvolia.util.JniMethods;
import com.evvolia.util.MoreManager;
import com.evvolia.util.NativeMethods;
import com.evvolia.util.Util;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";
    public static final boolean DEBUG_ON = BuildConfig.DEBUG;

    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;

    protected static Handler handler;
    /**
     * Set only by the task-root instance and never cleared in this class; onDestroy compares
     * against it to decide which instance owns billing and the ads.
     */
    public static AppActivity activity;

    static {
        try {
            // Loads the native game library once, when the class is first initialized, before any
            // lifecycle method can call into native code.
            System.loadLibrary("MyGame");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 인증 매니져
    public MxPlayGameMultiListener mxPlayGameMultiListener;
    /**
     * True when JniMethods.getCountry() equals "kr", ignoring case; set once in the root
     * instance's onCreate.
     */
    public boolean bKor;
    public GdprManager gdprManager;
    public AgreeManager agrManager;
    public CrossManager crossManager;
    public MoreManager moreManager;

    public PowerManager pm;
    /**
     * Stays null if the wake lock could not be created and in any non-root instance, which is why
     * every acquire and release checks for null first.
     */
    public PowerManager.WakeLock lock = null;
    public boolean bfirst = true;
    /**
     * True only while unlockdone is registered; it keeps the receiver from being unregistered
     * twice, since unregisterReceiver throws for a receiver that is not registered.
     */
    public boolean bPauseContinue;

    @Override
    public void onStart() {
        super.onStart();
        mxPlayGameMultiListener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mxPlayGameMultiListener.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        JniMethods.mAdjust.onPause();

        if (JniMethods.mxAdmob != null) JniMethods.mxAdmob.pause();
        if (JniMethods.mxAdmobReward != null) JniMethods.mxAdmobReward.pause();
        mxPlayGameMultiListener.onPause();

        // An unlock still awaited is dropped here; onResume registers for it again if the device
        // is still locked.
        if (bPauseContinue) {
            unregisterReceiver(unlockdone);
            bPauseContinue = false;
        }

        if(lock != null) lock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        JniMethods.mAdjust.onResume();
        if (JniMethods.mxAdmob != null) JniMethods.mxAdmob.resume();
        if (JniMethods.mxAdmobReward != null) JniMethods.mxAdmobReward.resume();
        mxPlayGameMultiListener.onResume();

        // Acquired again on every resume after onPause released it; because the lock is not
        // reference counted, repeated acquires do not stack.
        if(lock != null) lock.acquire();
        if(bfirst)
        {
            bfirst = false;
        }
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // True while the lock screen is up, so the game resumed behind it keeps its sound paused
        // until the user unlocks.
        if (km.inKeyguardRestrictedInputMode()) {
            // this is the lockscreen, user device is locked
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            registerReceiver(unlockdone, filter);
            // wait for user to actually unlock phone
            bPauseContinue = true;
        } else {
            bPauseContinue = false;
            // Nothing to wait for, so native sound resumes at once.
            NativeMethods.NativeSetSoundResume();
        }
        JniMethods.refresh_plusBtn();

        // Returns input focus to the GL view after resume, so key events reach the game.
        if ( getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance() ) {
            Cocos2dxGLSurfaceView.getInstance().requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_POWER:   // 전원 버튼
                // Consumes the power key after pausing the native game; every other key falls
                // through to the default handling.
                NativeMethods.NativeSetPause();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered by onResume while locked. On unlock it unregisters itself and resumes sound, but
     * only if bPauseContinue is still true, so a broadcast arriving after onPause already dropped
     * the wait does nothing.
     */
    BroadcastReceiver unlockdone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) && bPauseContinue) {
                unregisterReceiver(this);
                bPauseContinue = false;
                NativeMethods.NativeSetSoundResume();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Only the instance that set them up releases billing and the ads; another instance that
        // finished at once leaves them to the running game.
        if (activity == this) {
            if (PaymentManager.bInitialized) {
                // Destroyed only if billing was initialized, so the payment singleton is not
                // touched otherwise.
                PaymentManager.getInstance(activity).destroy();
            }

            if (JniMethods.mxAdmob != null) JniMethods.mxAdmob.destroy();
            if (JniMethods.mxAdmobReward != null) JniMethods.mxAdmobReward.destroy();
        }

        // Runs for every instance; in a non-root instance lock is still null and this is skipped.
        if(lock != null) lock.release();
        super.onDestroy();
    }

    /**
     * Last orientation seen; onConfigurationChanged compares against it so the banner is laid out
     * again only when the orientation really changes.
     */
    private int mLastOrientation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before the task-root check, so every instance has a starting orientation.
        mLastOrientation = getResources().getConfiguration().orientation;

        // Setup runs only in the task root. Another instance leaves activity, the listener, the
        // lock and the managers unset, and finishes, so it is destroyed without being started.
        if (isTaskRoot()) {
            // 자신을 Activity 로 설정합니다.
            activity = this;

            // 페이스북 초기화
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            AppEventsLogger.activateApp(getApplication());

            // JniMethods 초기화
            JniMethods.init(activity);
            JniMethods.initFirebase();

            // 국가설정
            bKor = JniMethods.getCountry().equalsIgnoreCase("kr");

            bPauseContinue = false;
            // Created on the main thread inside onCreate, so it posts to the main looper; null
            // until this runs.
            handler = new Handler();
            mxPlayGameMultiListener = new MxPlayGameMultiListener(this);
            // The GL view may be absent, so multi-touch is switched off only when it exists.
            if(getGLSurfaceView() != null)
            {
                getGLSurfaceView().setMultipleTouchEnabled(false);
            }

            // 결제모듈 초기화
            PaymentManager.getInstance(activity).initialize(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Queries existing purchases whenever setup finishes, whatever the result
                    // code.
                    PaymentManager.getInstance(activity).queryPurchases();
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            }, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                    List<ProductDetails> currentSkuDetailsList_item = queryProductDetailsResult.getProductDetailsList();

                    // The listener is told only when the response is OK and the list is non-null;
                    // otherwise no price data is passed on.
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if(currentSkuDetailsList_item != null)
                        {
                            // Maps product id to formatted price; for example one in-app product
                            // priced "$0.99" gives {"<id>":"$0.99"}. Subscriptions and products
                            // without a one-time offer are skipped.
                            JSONObject jsonObject = new JSONObject();
                            for (ProductDetails productDetails : currentSkuDetailsList_item){
                                // A failure on one product is swallowed per entry, so the other
                                // products still reach the map.
                                try {
                                    if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP) && productDetails.getOneTimePurchaseOfferDetails() != null) {
                                        jsonObject.put(productDetails.getProductId(), productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    }
                                } catch (Exception e) {
                                }
                            }
                            mxPlayGameMultiListener.setItemPriceData(jsonObject.toString());
                        }
                    }
                }
            }, new PurchaseListener() {
                @Override
                public void onSuccess(Purchase purchase) {
                    // Sends one native callback per product id in the purchase.
                    for(String product: purchase.getProducts())
                    {
                        JSONObject savedata = new JSONObject();
                        try {
                            savedata.put("result", "success");
                            savedata.put("pid", product);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // If a put failed, the partial JSON is still sent.
                        PaymentManager.NativeonPurchasedEnd(savedata.toString());
                    }
                    // 광고 제거
                    SharedPreferences sp = activity.getSharedPreferences("nad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("bnad", true);
                    JniMethods.bNoAd = true;
                    edit.commit();
                    Util.getInstance().ShowToast(AppActivity.activity , "Purchase Success");

                    // 결제 수익 이벤트 전송
                    try  {
                        // Looks up each purchased product in PaymentManager's stored product list;
                        // break keeps only the first matching in-app entry.
                        if (PaymentManager.getInstance(activity).mSkuDetailsList_item != null) {
                            for(String product: purchase.getProducts()) {
                                for (int j = 0; j < PaymentManager.getInstance(activity).mSkuDetailsList_item.size(); j++) {
                                    ProductDetails productDetails = PaymentManager.getInstance(activity).mSkuDetailsList_item.get(j);
                                    if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP) && productDetails.getOneTimePurchaseOfferDetails() != null && productDetails.getProductId().equals(product)){
                                        long price_micro = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                        String currency_code = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                        // Prices come in micros, so scale 6 turns 990000 into
                                        // 0.990000.
                                        logger.logPurchase(BigDecimal.valueOf(price_micro, 6), Currency.getInstance(currency_code));

                                        String order_id = purchase.getOrderId();

                                        // The same micros divided as float: 990000 gives 0.99.
                                        JniMethods.mAdjust.sendRevenueEvent("gddidx", price_micro / 1000000.0f, currency_code, order_id);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    Util.getInstance().ShowToast(AppActivity.activity , "Purchase Fail");
                }
            });

            // 절전 모드 해제 WakeLock
            try {
                pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Full wake lock tagged "global" keeps the screen on while the game runs.
                lock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "global");
                // Not reference counted, so one release in onPause frees the lock that both this
                // acquire and onResume's took.
                lock.setReferenceCounted(false);
                lock.acquire();
            } catch (Exception e){
            }
            AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // Only normal ringer mode unmutes; silent and vibrate mute, and any other mode leaves
            // bMute as it was.
            switch( audio.getRingerMode() ){
                case AudioManager.RINGER_MODE_NORMAL://벨 = normal

                    JniMethods.bMute = false;
                    break;

                case AudioManager.RINGER_MODE_SILENT://무음 = silent

                    JniMethods.bMute = true;
                    break;

                case AudioManager.RINGER_MODE_VIBRATE://진동 = vibrate

                    JniMethods.bMute = true;
                    break;
            }

            gdprManager = new GdprManager();
            gdprManager.init(this);
            agrManager = new AgreeManager();
            agrManager.init(this);
            crossManager = new CrossManager();
            // Setup errors from the cross manager are swallowed so the rest of onCreate still
            // runs.
            try {
                crossManager.init(activity, "AOS_PACKAGE", "webp", "720", 1);
            } catch (Exception e) {
            }
            if (getGLSurfaceView() != null) {
                // moreManager is created on the GL thread, so it stays null until that runnable
                // runs, and is never created when there is no GL view.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        moreManager = new MoreManager();
                        try {
                            moreManager.init(activity, "AOS_PACKAGE", "webp", 1, CrossManager.cross_getCountry());
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else {
            // Closes the extra instance before it starts; onDestroy then skips billing and ad
            // cleanup because activity is not this instance.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The listener sees the result first, then JniMethods.
        mxPlayGameMultiListener.onActivityResult(requestCode, resultCode, data);

        JniMethods.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Static entry for native code; needs activity and its listener already set by the root
     * instance's onCreate.
     */
    public static String mxPlayGameMessage(String strKey) {
        return activity.mxPlayGameMultiListener.mxPlayGameMessage(strKey);
    }
    public static void mxGameMessage(String key, byte[] byteData, int iSize) {
        // Passes the byte array and its size through unchanged.
        activity.mxPlayGameMultiListener.mxGameMessage(key, byteData, iSize);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != mLastOrientation) {
            mLastOrientation = newConfig.orientation;

            if (JniMethods.mxAdmob != null) {
                JniMethods.mxAdmob.relayoutBanner();
            }
        }
    }
    public static void igaworksendsession(){

    }
}
