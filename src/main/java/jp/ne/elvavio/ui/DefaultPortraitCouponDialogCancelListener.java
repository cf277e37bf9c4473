/*
 * Passes an Android dialog cancel event on to cancel() of the portrait coupon dialog held from
 * construction, ignoring the event's DialogInterface.
 */
package jp.ne.elvavio.ui;

import android.content.DialogInterface;

class DefaultPortraitCouponDialogCancelListener implements DialogInterface.OnCancelListener {
	final DefaultPortraitCouponDialog dialog;
	DefaultPortraitCouponDialogCancelListener(DefaultPortraitCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		dialog.cancel();
	}
}
