/*
 * Robolectric tests that drive the ads through JniMethods after start(). They then check AdView
 * visibility, the game's native calls and the lines each SDK logs under its own name. The cases
 * cover showing and hiding the banner and middle views, the full-screen ad's revenue report, the
 * no-ads preference, passing a stored consent string on, and the rewarded video cycle.
 */
package com.evvolia.zumaking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.evvolia.util.JniMethods;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class AdsTest extends GameTestBase {
    @Test
    public void bannerAndMiddleAdsShowAndHide() throws Exception {
        start();
        // The test takes the first view as the banner and the second as the middle ad; both start
        // GONE, as addAdView leaves them.
        List<AdView> views = adViews();
        assertEquals(2, views.size());
        AdView banner = views.get(0);
        AdView middle = views.get(1);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, middle.getVisibility());

        JniMethods.showAd(0);
        // Visibility changes are posted to the UI thread, so the looper must run before each
        // check.
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(logs("Facebook").contains("logEvent Banner"));
        JniMethods.hideAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        JniMethods.showMidAd(0);
        idle();
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertTrue(logs("Facebook").contains("logEvent Middle"));
        JniMethods.hideMidAd();
        idle();
        assertEquals(View.GONE, middle.getVisibility());
    }

    @Test
    public void fullScreenAdReportsItsRevenue() throws Exception {
        start();
        JniMethods.showFullAd();
        idle();
        assertTrue(logs("Facebook").contains("logEvent Interstitial"));
        String paid = logs("FirebaseAnalytics").stream().filter(line -> line.contains(JniMethods.FullAdID)).findFirst().get();
        assertTrue(paid, paid.startsWith("logEvent paid_ad_impression "));
        // 1500 micros is 0.0015 USD, the revenue the Adjust log is expected to show below;
        // precision 1 is ESTIMATED under precisionCodeOf.
        for (String param : new String[] {"valuemicros=1500 (Long)", "currency=USD (String)", "precision=1 (Integer)",
                "adunitid=" + JniMethods.FullAdID + " (String)", "network=StandInAdapter (String)"}) {
            assertTrue(paid, paid.contains(param));
        }
        assertTrue(logs("Adjust").contains("trackAdRevenue admob_sdk revenue=0.0015 USD"));
    }

    @Test
    public void noAdsFlagStopsTheFullScreenAd() throws Exception {
        // With bnad set in the nad preferences before start, no interstitial is expected to be
        // requested or shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("nad", Context.MODE_PRIVATE).edit().putBoolean("bnad", true).commit();
        start();
        JniMethods.showFullAd();
        idle();
        assertFalse(logs("MobileAds").stream().anyMatch(line -> line.contains("InterstitialAd")));
        assertFalse(logs("Facebook").contains("logEvent Interstitial"));
    }

    @Test
    public void consentStringReachesFyber() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_PurposeConsents", "1110111111").commit();
        start();
        assertEquals(List.of("setGdprConsent true", "setGdprConsentString 1110111111"), logs("Fyber"));
    }

    @Test
    public void noConsentStringLeavesFyberAlone() throws Exception {
        start();
        assertTrue(logs("Fyber").isEmpty());
    }

    @Test
    public void rewardedVideoPaysAndLoadsTheNext() throws Exception {
        start();
        // Counts are taken relative to start: one more ready signal after the state query, and
        // another after the reward, when the next video loads.
        int ready = Collections.frequency(game(), "NativeVideoSet(true)");
        JniMethods.getAdmobRewardState();
        idle();
        assertEquals(ready + 1, Collections.frequency(game(), "NativeVideoSet(true)"));

        JniMethods.showVideoAd();
        idle();
        assertTrue(game().contains("NativeVideoReward(1)"));
        assertTrue(ShadowToast.showedToast("Success"));
        assertTrue(logs("Facebook").contains("logEvent Reward"));
        assertEquals(ready + 2, Collections.frequency(game(), "NativeVideoSet(true)"));
    }
}
