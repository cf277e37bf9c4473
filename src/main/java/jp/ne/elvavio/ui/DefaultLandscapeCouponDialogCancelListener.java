/*
 * Passes an Android dialog cancel event on to cancel() of the landscape coupon dialog held from
 * construction, ignoring the event's DialogInterface.
 */
package jp.ne.elvavio.ui;

import android.content.DialogInterface;

class DefaultLandscapeCouponDialogCancelListener implements DialogInterface.OnCancelListener {
	final DefaultLandscapeCouponDialog dialog;
	DefaultLandscapeCouponDialogCancelListener(DefaultLandscapeCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		dialog.cancel();
	}
}
