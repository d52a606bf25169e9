/*
 * Stand-in for the Adjust SDK (served only as an Android archive, and the real one sends to its
 * maker's servers): each call is logged under the tag "Adjust", nothing is sent.
 */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    public static void initSdk(AdjustConfig config) {
        Log.i("Adjust", "initSdk " + config.appToken + " " + config.environment + " logLevel=" + config.logLevel
                + " sendInBackground=" + config.sendInBackground);
    }

    public static void enable() {
        Log.i("Adjust", "enable");
    }

    public static void onPause() {
        Log.i("Adjust", "onPause");
    }

    public static void onResume() {
        Log.i("Adjust", "onResume");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i("Adjust", "trackAdRevenue " + adRevenue);
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        Log.i("Adjust", "addGlobalCallbackParameter " + key + "=" + value);
    }

    public static void setPushToken(String token, Context context) {
        Log.i("Adjust", "setPushToken " + token);
    }
}
