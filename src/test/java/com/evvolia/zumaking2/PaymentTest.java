/*
 * Drives the in-app purchase path as the native game would. Prices are asked with a reqitemprice
 * message and come back as a native call, and purchases are launched through JniMethods.purchase
 * against the BillingClient from the stubs, whose paid flag and owned list each test sets through
 * GameTestBase. The checks read the native calls, the toast, the saved no-ads flag and the
 * Facebook and Adjust log lines. The last test also covers a purchase that is paid but not
 * delivered: it must reach the game exactly once on a later start.
 */
package com.evvolia.zumaking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.evvolia.util.JniMethods;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class PaymentTest extends GameTestBase {
    /**
     * The exact native call that delivers a successful gem_100 purchase; the tests count it in the
     * log to tell none, one or repeated deliveries apart.
     */
    private static final String PURCHASED = "NativeonPurchasedEnd({\"result\":\"success\",\"pid\":\"gem_100\"})";

    /**
     * Builds the pids array by hand and then quotes the whole array, so pids arrives as a string
     * holding JSON, not as an array; for ids gem_100, gem_500 the array text is
     * [{"pid":"gem_100"},{"pid":"gem_500"}].
     */
    private static void askPrices(String... ids) {
        StringBuilder pids = new StringBuilder("[");
        // A comma goes before each entry except the first: the builder is longer than "[" only
        // once an entry has been written.
        for (String id : ids) pids.append(pids.length() > 1 ? "," : "").append("{\"pid\":\"").append(id).append("\"}");
        AppActivity.mxPlayGameMessage("{\"cmd\":\"reqitemprice\",\"pids\":" + JSONObject.quote(pids + "]") + "}");
        // The billing answers are posted to the main looper, so they reach the game only after
        // this idle.
        idle();
    }

    private boolean noAdsSaved() {
        // The no-ads flag lives in the "nad" preferences under "bnad" and reads false when it was
        // never written.
        return activity.getSharedPreferences("nad", Context.MODE_PRIVATE).getBoolean("bnad", false);
    }

    @Test
    public void pricesOfTheAskedCatalogItems() throws Exception {
        start();
        askPrices("gem_100", "gem_500", "no_such_item");
        String heard = game().get(game().size() - 1);
        // Strips the NativeMxPlayGameMessageEnd( wrapper and its closing parenthesis, leaving the
        // JSON argument.
        String message = heard.substring("NativeMxPlayGameMessageEnd(".length(), heard.length() - 1);
        JSONObject data = new JSONObject(new JSONObject(message).getString("rmsg"));
        assertEquals("setitemprice", data.getString("setdatacom"));
        JSONObject prices = new JSONObject(data.getString("value"));
        // no_such_item is not in the catalog, so only the two known ids get a price.
        assertEquals(2, prices.length());
        assertEquals("$0.99", prices.getString("gem_100"));
        assertEquals("$4.99", prices.getString("gem_500"));
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        start();
        askPrices("gem_100");
        JniMethods.purchase("inapp", "gem_100", 1);
        idle();
        // An unpaid launch comes back from the store as USER_CANCELED, and the app shows the fail
        // toast without saving or delivering anything.
        assertEquals("Purchase Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(noAdsSaved());
        assertFalse(game().contains(PURCHASED));
    }

    @Test
    public void paidPurchaseIsDeliveredAndReported() throws Exception {
        BillingClient.setTestPurchasesPaid(true);
        start();
        askPrices("gem_100");
        JniMethods.purchase("inapp", "gem_100", 1);
        idle();
        assertEquals(1, Collections.frequency(game(), PURCHASED));
        assertTrue(noAdsSaved());
        assertTrue(ShadowToast.showedToast("Purchase Success"));
        // 0.99 comes from the catalog price; the Adjust deduplication id is the store's order id,
        // which starts with GPA.
        assertTrue(logs("Facebook").contains("logPurchase 0.990000 USD"));
        assertTrue(logs("Adjust").stream().anyMatch(line -> line.matches("trackEvent gddidx revenue=0\\.99\\d* USD deduplicationId=GPA\\.\\S+")));

        JniMethods.purchase("inapp", "no_such_item", 1);
        idle();
        assertEquals("Purchase Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchaseIsDeliveredOnceAtTheNextStart() throws Exception {
        BillingClient.setTestPurchasesPaid(true);
        start();
        askPrices("gem_100");
        JniMethods.purchase("inapp", "gem_100", 1);
        // The app ends before the store's answer arrives: the purchase is paid but not delivered.
        controller.pause().stop().destroy();
        idle();
        assertFalse(game().contains(PURCHASED));

        start();
        // The native log keeps growing across restarts within a test, so a count of one here means
        // exactly one delivery so far.
        assertEquals(1, Collections.frequency(game(), PURCHASED));
        controller.pause().stop().destroy();
        start();
        // Still one: had the delivered purchase stayed owned, this start would have delivered it
        // again.
        assertEquals(1, Collections.frequency(game(), PURCHASED));
    }
}
