/*
 * PaymentManager calls onSuccess for a consumed purchase and onFail when a purchase fails.
 */
package com.evvolia.payment;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onSuccess(Purchase purchase);

    void onFail();
}
