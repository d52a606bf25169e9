package com.evvolia.zumaking2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.evvolia.util.JniMethods;
import com.google.android.gms.games.PlayGames;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts AppActivity as Android would, with the outside services' state cleared, and reads what
 * the native game and the stand-ins heard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void clearServices() {
        JniMethods.isMobileAdsInitializeCalled = false;
        JniMethods.bNoAd = false;
        JniMethods.mxAdmob = null;
        JniMethods.mxAdmobReward = null;
        PlayGames.signedIn = false;
        PlayGames.bestScores.clear();
        PlayGames.unlockedAchievements.clear();
        FirebaseAuth.getInstance().signOut();
        FirebaseStorage.objects.clear();
        BillingClient.setTestPurchasesPaid(false);
        BillingClient.clearTestPurchases();
    }

    @After
    public void destroy() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Creates, starts and resumes AppActivity, and waits until the ads SDK has answered. */
    protected AppActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        for (int i = 0; i < 500 && (JniMethods.mxAdmobReward == null || !JniMethods.mxAdmobReward.bOpenBiddingComplete); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return activity;
    }

    /** The ad views on the activity's content: the banner, then the middle ad. */
    protected List<AdView> adViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<AdView> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) views.add((AdView) content.getChildAt(i));
        }
        return views;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What was logged under tag, in order. */
    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The calls that the native game heard. */
    protected static List<String> game() {
        return logs("MyGame");
    }
}
