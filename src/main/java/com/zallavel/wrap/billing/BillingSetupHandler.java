/*
 * Receives the Google setup result and records ERROR or READY in BillingManager. On success it
 * immediately starts the inventory query that leads to processInventory.
 */
package com.zallavel.wrap.billing;

import com.zallavel.wrap.billing.util.BillingHelper;
import com.zallavel.wrap.billing.util.BillingResult;

final class BillingSetupHandler implements BillingHelper.SetupFinishedListener {
    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            BillingManager.connectionState = BillingManager.ConnectionState.ERROR;
            return;
        }

        BillingManager.connectionState = BillingManager.ConnectionState.READY;
        BillingManager.billingHelper.queryInventoryAsync(BillingManager.queryListener);
    }
}
