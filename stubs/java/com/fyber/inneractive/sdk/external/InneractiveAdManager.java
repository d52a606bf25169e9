/*
 * Stand-in for Fyber's ad manager (an ad service, not rebuilt): the consent settings are logged
 * under the tag "Fyber".
 */
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveAdManager {
    public static void setGdprConsent(boolean wasConsentGiven) {
        Log.i("Fyber", "setGdprConsent " + wasConsentGiven);
    }

    public static void setGdprConsentString(String consentString) {
        Log.i("Fyber", "setGdprConsentString " + consentString);
    }
}
