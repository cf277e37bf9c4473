/*
 * Turns a tap in the orb pack dialog into a purchase. The tapped index picks one of four catalog
 * products, the dialog is dismissed, and the purchase starts only if billing is READY.
 */
package com.zallavel.wrap.billing;

import android.content.DialogInterface;

class PackDialogClickListener implements DialogInterface.OnClickListener {

    final ShowPackDialogTask owner;

    PackDialogClickListener(ShowPackDialogTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProductCatalog.Product product = null;

        switch (which) {
            case 0:
                product = ProductCatalog.musicProduct;
                break;
            case 1:
                product = ProductCatalog.fpsProduct;
                break;
            case 2:
                product = ProductCatalog.sensibilityProduct;
                break;
            case 3:
                product = ProductCatalog.reverseProduct;
                break;
            // Any other index leaves product null, so nothing is bought.
            default:
        }

        dialog.dismiss();

        // For example, tapping index 2 selects sensibilityProduct and starts a purchase of SKU
        // exp3d_70o.
        if (product != null && BillingManager.isReady()) {
            BillingManager.purchaseProduct(product);
        }
    }
}
