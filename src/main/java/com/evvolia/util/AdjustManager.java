package com.evvolia.util;

import android.app.Activity;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

public class AdjustManager {
    public static final boolean DEBUG = false;
    private static final String TAG = "AdjustManager";

    public static final String EVENT_TOKEN_BANNER_IMPRESSION = "";
    public static final String EVENT_TOKEN_MEDIUM_RECTANGLE_IMPRESSION = "";
    public static final String EVENT_TOKEN_FULL_BANNER_IMPRESSION = "";
    public static final String EVENT_TOKEN_REWARD_IMPRESSION = "";
    public static final String EVENT_TOKEN_BANNER_CLICK = "";
    public static final String EVENT_TOKEN_MEDIUM_RECTANGLE_CLICK = "";
    public static final String EVENT_TOKEN_FULL_BANNER_CLICK = "";
    public static final String EVENT_TOKEN_REWARD_CLICK = "";

    public static final String EVENT_TOKEN_REVENUE = "YOUR_ADJUST_REVENUE_EVENT_TOKEN";

    public static Activity activity;
    public static Handler handler = new Handler();

    public AdjustManager() {
    }

    /**
     * Stores the activity in the static field shared by every instance, so the last init wins;
     * setPushToken reads that field, so call init first.
     */
    public void init(Activity activity) {

        this.activity = activity;

        // Adjust 앱 토큰
        final String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this.activity, appToken, environment);
        config.setLogLevel(LogLevel.SUPPRESS);
        config.enableSendingInBackground(); // 백그라운드에서도 이벤트 전송이 가능하게 한다.

        Adjust.initSdk(config);
        Adjust.enable();
    }

    /**
     * Call from the host activity's matching lifecycle callbacks; Adjust uses them to track
     * sessions.
     */
    public void onPause() {
        Adjust.onPause();
    }

    public void onResume() {
        Adjust.onResume();
    }

    /**
     * A null or empty token makes this and the other token-taking send methods a no-op, so nothing
     * is tracked for it.
     */
    public void sendEvent(String eventToken) {
        if (null == eventToken || eventToken.isEmpty()) {
            return;
        }

        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    public void sendEvent(String eventToken, String strParameterKey, String strParameterValue) {
        if (null == eventToken || eventToken.isEmpty()) {
            return;
        }

        AdjustEvent event = new AdjustEvent(eventToken);
        event.addPartnerParameter(strParameterKey, strParameterValue);
        Adjust.trackEvent(event);
    }

    public void sendRevenueEvent(String eventToken, double amount, String currency, String revenueId) {
        if (null == eventToken || eventToken.isEmpty()) {
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(amount, currency);
        // Adjust drops a later revenue event carrying the same deduplication id, so pass a unique
        // id per purchase.
        event.setDeduplicationId(revenueId);

        Adjust.trackEvent(event);
    }

    public void sendAdRevenue(long micros, String currency) {
        // A null or empty currency sends nothing. Dividing by a double keeps fractions: 1_250_000
        // micros becomes 1.25.
        if (null == currency || currency.isEmpty()) return;
        // 실제 수익액 = micros / 1_000_000.0 (Adjust에 전달할 때 실제 통화 단위로)
        double revenue = micros / 1_000_000.0;
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        adRevenue.setRevenue(revenue, currency);
        Adjust.trackAdRevenue(adRevenue);
    }

    public void setUid(String uid) {
        if (null == uid || uid.isEmpty()) return;
        // Attached to every event sent after this call, not to earlier ones.
        Adjust.addGlobalCallbackParameter("uid", uid);
    }

    public void setPushToken(String token) {
        Adjust.setPushToken(token, activity);
    }
}
