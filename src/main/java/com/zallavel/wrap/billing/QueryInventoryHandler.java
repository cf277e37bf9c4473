/*
 * Passes a successful inventory query to processInventory. A failed query is dropped, so owned
 * items are neither consumed nor applied.
 */
package com.zallavel.wrap.billing;

import com.zallavel.wrap.billing.util.BillingHelper;
import com.zallavel.wrap.billing.util.BillingResult;
import com.zallavel.wrap.billing.util.Inventory;

final class QueryInventoryHandler implements BillingHelper.QueryInventoryListener {
    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        if (result.isFailure()) {
            return;
        }
        BillingManager.processInventory(inv);
    }
}
