/*
 * Reports each finished consume to deliverProduct under the purchase's SKU. It passes true only
 * when the consume succeeded, so the product's listener learns whether it was granted.
 */
package com.zallavel.wrap.billing;

import com.zallavel.wrap.billing.util.BillingHelper;
import com.zallavel.wrap.billing.util.BillingResult;
import com.zallavel.wrap.billing.util.Purchase;

final class ConsumeFinishedHandler implements BillingHelper.ConsumeFinishedListener {
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (result.isSuccess()) {
            BillingManager.deliverProduct(purchase.getSku(), true);
        } else {
            BillingManager.deliverProduct(purchase.getSku(), false);
        }
    }
}
