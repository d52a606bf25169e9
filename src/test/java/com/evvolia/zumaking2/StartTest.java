/*
 * Exercises AppActivity's lifecycle through the Robolectric controller kept by GameTestBase. It
 * covers the state set up on start, the rule that a second instance which is not task root
 * finishes, and the ringer and network country read at creation. It also covers the wake lock and
 * the NativeSetSoundResume call following pause, resume and the lock screen, the power key, and
 * the banner relayout on rotation. Teardown must release the lock, billing and ads. Native calls
 * are counted in the shared log, so each count covers the whole test so far.
 */
package com.evvolia.zumaking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.evvolia.payment.PaymentManager;
import com.evvolia.util.JniMethods;

import org.junit.Test;

import java.util.Collections;

public class StartTest extends GameTestBase {
    /**
     * Counts exact matches, so heard("NativeSetSoundResume()") after two resumes is 2.
     */
    private static int heard(String call) {
        return Collections.frequency(game(), call);
    }

    @Test
    public void startsAsTaskRoot() throws Exception {
        start();
        assertSame(activity, JniMethods.activity);
        assertNotNull(activity.mxPlayGameMultiListener);
        assertTrue(activity.lock.isHeld());
        assertEquals(1, heard("NativeSetSoundResume()"));
        // The ringer is left at its default here, so sound mode reports false;
        // silentRingerMutesAndKoreaIsKnown covers the silent case.
        assertFalse(JniMethods.checkSoundMode());
        assertFalse(activity.bKor);
        assertNotNull(activity.moreManager);
    }

    @Test
    public void anotherInstanceFinishesAtOnce() throws Exception {
        start();
        ActivityController<AppActivity> other = Robolectric.buildActivity(AppActivity.class);
        // Marked as not task root before create, so create's check sees a second instance.
        shadowOf(other.get()).setIsTaskRoot(false);
        other.create();
        assertTrue(other.get().isFinishing());
        // The static activity still points at the first instance: the finishing one does not
        // replace it.
        assertSame(activity, AppActivity.activity);
    }

    @Test
    public void silentRingerMutesAndKoreaIsKnown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        start();
        assertTrue(JniMethods.checkSoundMode());
        assertTrue(activity.bKor);
    }

    @Test
    public void wakeLockAndSoundFollowPauseAndResume() throws Exception {
        start();
        controller.pause();
        assertFalse(activity.lock.isHeld());
        controller.resume();
        assertTrue(activity.lock.isHeld());
        // The first resume in start sent one call, and this resume sends the second.
        assertEquals(2, heard("NativeSetSoundResume()"));
    }

    @Test
    public void soundWaitsForUnlockBehindTheLockScreen() throws Exception {
        start();
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        controller.pause();
        shadowOf(keyguard).setinRestrictedInputMode(true);
        controller.resume();
        idle();
        // Resumed behind the lock screen, the sound stays held back, so the count is still 1.
        assertEquals(1, heard("NativeSetSoundResume()"));

        shadowOf(keyguard).setinRestrictedInputMode(false);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // Only the first unlock broadcast resumes sound: two broadcasts raise the count from 1 to
        // 2, not 3.
        assertEquals(2, heard("NativeSetSoundResume()"));
    }

    @Test
    public void powerKeyPausesTheGame() throws Exception {
        start();
        // The power key press is consumed, and the game is told to pause once.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));
        assertEquals(1, heard("NativeSetPause()"));
    }

    @Test
    public void onlyARotationLaysTheBannerOutAgain() throws Exception {
        start();
        Configuration same = new Configuration(activity.getResources().getConfiguration());
        controller.configurationChange(same);
        // An unchanged configuration must not lay the banner out again.
        assertFalse(logs("EvvoliaAdMob").contains("[layout] relayout banner"));

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // Switching to landscape changes the orientation, which does trigger the relayout.
        assertTrue(logs("EvvoliaAdMob").contains("[layout] relayout banner"));
    }

    @Test
    public void destroyEndsBillingAdsAndWakeLock() throws Exception {
        start();
        controller.pause().stop().destroy();
        assertFalse(activity.lock.isHeld());
        assertFalse(PaymentManager.bInitialized);
        // adViews() lists the banner first; after destroy it holds no children.
        assertEquals(0, adViews().get(0).getChildCount());
    }
}
