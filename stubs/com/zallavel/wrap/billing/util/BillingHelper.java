/*
 * Stand-in for the store's in-app billing helper, which no registry serves. No store is reached:
 * setup succeeds, the inventory holds only what was bought, and a purchase ends unpaid unless a
 * test's own call has set paying. Listeners are called at once.
 */
package com.zallavel.wrap.billing.util;

import android.app.Activity;
import android.content.Intent;

public class BillingHelper {
    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase info);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /** What the player owns; only a test puts purchases here by hand. */
    public static final Inventory inventory = new Inventory();
    /** Whether a purchase is paid; only a test sets it. */
    public static boolean paying;

    public BillingHelper(Activity activity, String publicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(true));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(true), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
            String developerPayload) {
        if (!paying) {
            listener.onPurchaseFinished(new BillingResult(false), null);
            return;
        }
        Purchase purchase = new Purchase(sku, developerPayload);
        inventory.purchases.put(sku, purchase);
        listener.onPurchaseFinished(new BillingResult(true), purchase);
    }

    /** Uses up an owned product so that it can be bought again. */
    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        boolean owned = inventory.purchases.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, new BillingResult(owned));
    }

    /** No store activity is started, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
