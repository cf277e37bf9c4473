/*
 * Routes in-app purchases to the Google helper or to AmazonBilling, depending on Config.store. On
 * Google, initBilling builds the helper and starts setup. BillingSetupHandler then records READY
 * or ERROR and queries inventory, which comes back to processInventory. Purchases start in
 * purchaseProduct, and both the purchase-finished and consume-finished callbacks end in
 * deliverProduct, which passes the outcome to the product's ToggleListener. The helper, activity
 * and connection state are static and shared with the handler classes, so initBilling must run
 * before any Google-path purchase or inventory call.
 */
package com.zallavel.wrap.billing;

import app.engine.core.Config;
import app.gfx.Hashing;
import app.gfx.Resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zallavel.wrap.GameActivity;
import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.billing.amazon.AmazonBilling;
import com.zallavel.wrap.billing.util.BillingHelper;
import com.zallavel.wrap.billing.util.BillingResult;
import com.zallavel.wrap.billing.util.Inventory;
import com.zallavel.wrap.billing.util.Purchase;

public class BillingManager {

    public static enum ConnectionState {
        UNINITIALIZED,
        ERROR,
        READY
    }

    /**
     * BillingSetupHandler writes this once Google setup finishes. Until it becomes READY, isReady
     * refuses purchases.
     */
    public static ConnectionState connectionState = ConnectionState.UNINITIALIZED;

    /**
     * Store the app is distributed through.
     */
    public enum StoreType {
        GOOGLE,
        AMAZON
    }

    /**
     * Created in initBilling and set to null by dispose. Every Google-path call dereferences it,
     * so those calls need initBilling first and cannot follow dispose.
     */
    static BillingHelper billingHelper;
    static Activity activity;

    /**
     * One shared listener instance each, reused for every consume and inventory query instead of
     * being created per call.
     */
    static BillingHelper.ConsumeFinishedListener consumeListener = new ConsumeFinishedHandler();
    static BillingHelper.QueryInventoryListener queryListener = new QueryInventoryHandler();

    /**
     * Item labels of the pack dialog. A label's index is the which value that
     * PackDialogClickListener maps to a product.
     */
    final static String[] orbPackLabels = {
            "10 Orbs",
            "30 Orbs",
            "70 Orbs",
            "150 Orbs"
    };

    // Base64-encoded public key of the app's store listing, one char code per element
    static Integer[] keyData = {
            /* PUBLIC_KEY_CHAR_CODES */
    };

    public static void initBilling() {
        // On Amazon this only starts AmazonBilling and returns, leaving activity and billingHelper
        // unset.
        if (Config.store == BillingManager.StoreType.AMAZON) {
            AmazonBilling.start();
            return;
        }

        activity = GameActivity.instance;

        // Create the helper, passing it our context and the public key to verify signatures with
        String key = Hashing.fromCharCodes(keyData);
        billingHelper = new BillingHelper(activity, key);

        // Debug logging off
        billingHelper.enableDebugLogging(false);

        // Start setup; the listener is called once setup completes.
        billingHelper.startSetup(new BillingSetupHandler());
    }

    /**
     * Called before a purchase. It shows a message and returns false unless setup reached READY,
     * so both UNINITIALIZED and ERROR block buying.
     */
    static final boolean isReady() {

        if (connectionState != ConnectionState.READY) {
            GlContext.showMessage("In-app purchases could not be enabled...");
            return false;
        }
        return true;
    }

    public static void initAmazon(Context context) {
        // Does nothing for Google builds.
        if (Config.store == StoreType.AMAZON) {
            AmazonBilling.initialize(context);
            return;
        }
    }

    public static void restoreAmazon() {
        if (Config.store == StoreType.AMAZON) {
            AmazonBilling.restore();
            return;
        }
    }

    /**
     * Handle a result from the in-app billing flow
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates to the helper and returns whether the helper handled the result. billingHelper
        // must be non-null here.
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the billing resources
     */
    public static void dispose() {
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        // After this, Google-path calls that use billingHelper fail until initBilling runs again.
        billingHelper = null;
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    public static boolean isPayloadValid(Purchase p) {
        // Looks up the purchase's SKU in the catalog and compares payloads exactly. For example, a
        // purchase of exp3d_10o is valid only if its payload is Music.
        ProductCatalog.Product product = ProductCatalog.findProduct(p.getSku());
        return product.developerPayload.equals(p.getDeveloperPayload());
    }

    /**
     * Grants the user whatever they paid for.
     */
    public static void deliverProduct(String sku, boolean success) {
        // A null SKU, a SKU missing from the catalog, or a product without a listener all result
        // in nothing being delivered.
        if (sku == null) {
            return;
        }
        ProductCatalog.Product p = ProductCatalog.findProduct(sku);
        if (p != null) {
            if (p.listener != null) {
                p.listener.applyValue(success);
            }
        }
    }

    /**
     * Runs after a successful inventory query. Each owned, enabled product with a valid payload is
     * consumed, and the consume ends in ConsumeFinishedHandler, which delivers it.
     */
    public static void processInventory(Inventory inventory) {
        boolean anyVibrate = false;
        Purchase purchase;

        // Consume every owned consumable product whose payload is valid
        for (int i = 0; i < ProductCatalog.products.size(); ++i) {
            ProductCatalog.Product product = ProductCatalog.products.get(i);

            purchase = inventory.getPurchase(product.sku);
            if (purchase != null && isPayloadValid(purchase)) {
                // Only enabled products are consumed. vibrateProduct is created disabled, so it
                // stays owned and is handled below.
                if (product.enabled) {
                    billingHelper.consumeAsync(purchase, consumeListener);
                }
            }
        }

        // Ownership of vibrateProduct is checked separately. The flag stays false if it is not
        // owned or its payload differs, and it is always passed to Resources.applySound.
        purchase = inventory.getPurchase(ProductCatalog.vibrateProduct.sku);
        if (purchase != null && isPayloadValid(purchase)) anyVibrate = true;
        Resources.applySound(anyVibrate, true);
    }

    /**
     * Remembers the requested SKU so that a failed purchase or a bad payload is still reported as
     * false for that product.
     */
    private static class PurchaseFinishedHandler
            implements BillingHelper.PurchaseFinishedListener {
        private String productId;

        public PurchaseFinishedHandler(String id) {
            productId = id;
        }

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {
            if (result.isFailure() || !isPayloadValid(info)) {
                deliverProduct(productId, false);
                return;
            }

            // Consume non-managed products now.
            ProductCatalog.Product product = ProductCatalog.findProduct(productId);
            // Enabled products are consumed and delivered when the consume finishes. Disabled
            // ones, such as vibrateProduct, are delivered at once and stay owned.
            if (product.enabled) {
                billingHelper.consumeAsync(info, consumeListener);
            } else {
                BillingManager.deliverProduct(info.getSku(), true);
            }
        }
    }

    /**
     * Sets the busy flag before starting the flow. On Google the outcome reaches
     * PurchaseFinishedHandler for this SKU.
     */
    public static void purchaseProduct(ProductCatalog.Product product) {
        GlContext.setBusy(true);

        if (Config.store == StoreType.GOOGLE) {
            billingHelper.launchPurchaseFlow(activity, product.sku, 10001, new PurchaseFinishedHandler(product.sku),
                    product.developerPayload);
        } else if (Config.store == StoreType.AMAZON) {
            AmazonBilling.purchase(product.sku);
        }
    }

    public static void buyVibrate() {
        // When billing is not READY, nothing happens beyond the message isReady shows.
        if (isReady()) purchaseProduct(ProductCatalog.vibrateProduct);
    }

    public static void showPackDialog() {
        // The dialog must be built on the UI thread, so the task is posted to the activity.
        GameActivity.instance.runOnUiThread(new ShowPackDialogTask());
    }
}
