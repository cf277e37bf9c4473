/*
 * Stand-in for the Amazon store's billing, which no registry serves. The build uses the Google
 * store (Config.store), so nothing calls it; a purchase through it ends unpaid.
 */
package com.zallavel.wrap.billing.amazon;

import android.content.Context;

import com.zallavel.wrap.billing.BillingManager;

public class AmazonBilling {
    public static void start() {
    }

    public static void initialize(Context context) {
    }

    public static void restore() {
    }

    public static void purchase(String sku) {
        BillingManager.deliverProduct(sku, false);
    }
}
