/*
 * Builds and shows a cancelable list dialog of the orb pack labels. PackDialogClickListener
 * decides what each item buys.
 */
package com.zallavel.wrap.billing;

import android.app.AlertDialog;

import com.zallavel.wrap.GameActivity;

final class ShowPackDialogTask implements Runnable {
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
        builder.setTitle("Orb Packs");
        builder.setItems(BillingManager.orbPackLabels, new PackDialogClickListener(this));
        AlertDialog dlg = builder.show();
        dlg.setCancelable(true);
    }
}
