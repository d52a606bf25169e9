/*
 * Stand-in for Play Billing (served only as an Android archive; it talks to the Play Store app,
 * which is not here). Products come from catalog.tsv beside this class. A launched purchase comes
 * back unpaid unless a test has called setTestPurchasesPaid(true); a paid purchase stays owned
 * until it is consumed. Listeners run later on the main thread, as the real ones do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * This builds without a listener or enablePendingPurchases, whereas Play Billing's build
         * throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final List<ProductDetails> catalog = readCatalog();
    /** The store's side: purchases that were paid and not yet consumed. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean purchasesPaid;
    private static int orders;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Only tests call this: true makes the store pay for the purchases launched after it. */
    public static void setTestPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }

    public static void clearTestPurchases() {
        owned.clear();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        // Setup always succeeds here; Play Billing can report a failed setup or a disconnect.
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    /** Answers from the catalog, for the asked ids only. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : catalog) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (product.productId.equals(details.getProductId()) && product.productType.equals(details.getProductType())) {
                    found.add(details);
                }
            }
        }
        int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> detailsListener.onProductDetailsResponse(result(code), new QueryProductDetailsResult(found)));
    }

    /**
     * No purchase screen appears: the outcome depends only on setTestPurchasesPaid, and an unpaid
     * launch is answered with USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String productId = params.productDetails.getProductId();
        if (catalog.stream().noneMatch(details -> details.getProductId().equals(productId))) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        Log.i("Billing", "launchBillingFlow " + productId + (purchasesPaid ? " paid" : " not paid"));
        if (owned.stream().anyMatch(purchase -> purchase.getProducts().contains(productId))) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null));
        } else if (purchasesPaid) {
            orders++;
            // Order ids count up from GPA.0000-0000-0000-1 and are shared by every client, since
            // orders is static.
            Purchase purchase = new Purchase("GPA.0000-0000-0000-" + orders, productId, UUID.randomUUID().toString());
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            // Not delivered to a client whose connection has ended: the purchase stays owned.
            main.post(() -> {
                if (connected) listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            });
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        Log.i("Billing", "consume " + params.purchaseToken + (consumed ? "" : " not owned"));
        int code = consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> consumeListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    /**
     * All owned purchases are answered with OK whatever the params or connection state, while Play
     * Billing reports SERVICE_DISCONNECTED on a closed connection.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    private static List<ProductDetails> readCatalog() {
        List<ProductDetails> products = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("catalog.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#") || line.isBlank()) continue;
                // Columns are id, price in micros, currency and formatted price; a short row
                // throws.
                String[] field = line.split("\t");
                products.add(new ProductDetails(field[0], ProductType.INAPP,
                        new ProductDetails.OneTimePurchaseOfferDetails(Long.parseLong(field[1]), field[2], field[3])));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return products;
    }
}
