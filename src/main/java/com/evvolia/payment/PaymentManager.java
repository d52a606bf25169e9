/*
 * Sells consumable one-time products through Play Billing from one shared manager. The caller gets
 * it with getInstance, then calls initialize to build the BillingClient and connect. It sets ids
 * with resetSkuIdList and loads their details with getSkuDetailsAsync, and only then can purchase
 * start a flow. The outcome of a flow comes back to onPurchasesUpdated, and owned items found by
 * queryPurchases take the same route: handlePurchase consumes each paid purchase, and only a
 * successful consume reaches PurchaseListener.onSuccess.
 */
package com.evvolia.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-app purchases through Play Billing. Every purchase is consumed before it is delivered, so
 * the game's items can be bought again.
 */
public class PaymentManager implements PurchasesUpdatedListener {
    /**
     * Null until the first getInstance, and null again after destroy.
     */
    private static PaymentManager instance;
    /**
     * True from the first getInstance until destroy; it tells only that the manager exists, not
     * that billing is connected.
     */
    public static boolean bInitialized = false;

    private final Activity activity;
    private BillingClient billingClient;
    private ProductDetailsResponseListener detailsListener;
    private PurchaseListener purchaseListener;

    /**
     * Ids for the next getSkuDetailsAsync; resetSkuIdList copies the given list, so later changes
     * to the caller's list do not reach it.
     */
    private List<String> mSkuIdList = new ArrayList<>();
    /**
     * Null until a query succeeds; a failed query leaves the previous list in place, and purchase
     * looks products up only here.
     */
    public List<ProductDetails> mSkuDetailsList_item;

    private PaymentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Later calls return the first manager and ignore the activity they pass, so flows launch from
     * the first activity until destroy.
     */
    public static PaymentManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PaymentManager(activity);
            bInitialized = true;
        }
        return instance;
    }

    /**
     * Connects to billing; the connection result goes to stateListener, the product details of
     * getSkuDetailsAsync to detailsListener and the purchases to purchaseListener.
     */
    public void initialize(BillingClientStateListener stateListener, ProductDetailsResponseListener detailsListener, PurchaseListener purchaseListener) {
        // Every later callback of this manager reads these fields, and the other methods also need
        // the billingClient built below, so initialize must run first.
        this.detailsListener = detailsListener;
        this.purchaseListener = purchaseListener;

        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Nothing here waits for the connection; stateListener is the only signal that it is
        // ready.
        billingClient.startConnection(stateListener);
    }

    public void resetSkuIdList(List<String> ids) {
        mSkuIdList = new ArrayList<>(ids);
    }

    /**
     * Queries the in-app product details of the ids in mSkuIdList and keeps them for purchase.
     */
    public void getSkuDetailsAsync() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String id : mSkuIdList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, queryProductDetailsResult) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mSkuDetailsList_item = queryProductDetailsResult.getProductDetailsList();
            }
            // detailsListener hears every result, OK or not; the kept list changes only on OK.
            detailsListener.onProductDetailsResponse(billingResult, queryProductDetailsResult);
        });
    }

    /**
     * Starts the billing flow for the kept details of productId; without them, or when the flow
     * does not start, the purchase fails.
     */
    public void purchase(String productId) {
        ProductDetails productDetails = null;
        if (mSkuDetailsList_item != null) {
            // There is no break, so if two details share the id the last one is used; a missing id
            // or no kept details ends in onFail with no flow.
            for (ProductDetails details : mSkuDetailsList_item) {
                if (details.getProductId().equals(productId)) {
                    productDetails = details;
                }
            }
        }
        if (productDetails == null) {
            purchaseListener.onFail();
            return;
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                .build();
        // OK here only means the flow started; its outcome arrives later in onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            purchaseListener.onFail();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other code, a user cancel included, or a null list gives one onFail; an OK list
        // hands each purchase to handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            purchaseListener.onFail();
        }
    }

    /**
     * Owned purchases not yet consumed are delivered like a new purchase.
     */
    public void queryPurchases() {
        // On a non-OK result nothing reaches purchaseListener.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                });
    }

    /** A paid purchase is consumed, then delivered once. */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Delivery waits for the consume; if it fails, onSuccess is not called and the item stays
        // owned, so a later queryPurchases can find it again.
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchaseListener.onSuccess(purchase);
            }
        });
    }

    /** Ends the connection; the next getInstance makes a new manager. */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        instance = null;
        bInitialized = false;
    }

    public static native void NativeonPurchasedEnd(String result);
}
