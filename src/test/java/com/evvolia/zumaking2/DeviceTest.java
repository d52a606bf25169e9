/*
 * Robolectric tests of the JniMethods helpers around the device. They cover analytics events for
 * Firebase and Facebook, the device id, hash, version and network facts, the offline warning, and
 * the Play Store intents for the app page and for an update.
 */
package com.evvolia.zumaking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.evvolia.util.JniMethods;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DeviceTest extends GameTestBase {
    @Test
    public void analyticsKeepNumericSuffixesAsNumbers() throws Exception {
        start();
        JniMethods.sendAnalytics("stage_clear",
                "{\"params\":[{\"key\":\"stage_level\",\"value\":\"12\"},{\"key\":\"mode\",\"value\":\"arcade\"}]}");
        idle();
        String event = logs("FirebaseAnalytics").get(logs("FirebaseAnalytics").size() - 1);
        assertTrue(event, event.startsWith("logEvent stage_clear "));
        assertTrue(event, event.contains("stage_level=12 (Long)"));
        assertTrue(event, event.contains("mode=arcade (String)"));
    }

    @Test
    public void facebookHearsOnlyTheStageMilestones() throws Exception {
        start();
        // Counted from here so earlier lines do not count: Stage20 adds one line and Stage21 none.
        int before = logs("Facebook").size();
        JniMethods.sendAnalyticsFacebook("Stage20", "{}");
        JniMethods.sendAnalyticsFacebook("Stage21", "{}");
        idle();
        List<String> facebook = logs("Facebook");
        assertEquals(before + 1, facebook.size());
        assertEquals("logEvent fb_mobile_level_achieved Bundle[{fb_level=Stage20}]", facebook.get(before));
    }

    @Test
    public void deviceFacts() throws Exception {
        start();
        // A fixed ANDROID_ID is set so the uuid is stable, and two calls must return the same
        // value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String uuid = JniMethods.getDeviceUuid();
        assertEquals(uuid, JniMethods.getDeviceUuid());
        // The expected value is the lowercase hex MD5 digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", JniMethods.md5("abc"));
        assertEquals("1.8.8", JniMethods.getVersion());
        assertTrue(JniMethods.checkNet());
        assertTrue(JniMethods.canBanner(activity, 1280, 1280));
        assertFalse(JniMethods.canBanner(activity, 1, 1280));
    }

    @Test
    public void offlineCheckWarnsAndFails() throws Exception {
        start();
        // With no active network both checks report offline and the warning toast is posted, so
        // the looper runs before the toast is read.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(JniMethods.checkNet());
        assertEquals(-1, JniMethods.getConnectedType());
        idle();
        assertEquals("Please check your network connection and try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storePageOpensForTheApp() throws Exception {
        start();
        JniMethods.goMarketApp(1, "com.example.game");
        idle();
        // goMarketApp is expected to start the same market details intent that
        // callShop.shopProductGoogle builds.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
    }

    @Test
    public void updateOpensTheStoreAndEndsTheGame() throws Exception {
        start();
        // Besides opening the store page, the update call finishes the activity and tells the game
        // to end through NativeGoEnd.
        JniMethods.goUpdate(2, "com.evvolia.zumaking2");
        idle();
        assertEquals("market://details?id=com.evvolia.zumaking2", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertTrue(game().contains("NativeGoEnd()"));
    }
}
