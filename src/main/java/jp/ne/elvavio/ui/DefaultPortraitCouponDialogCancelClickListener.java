/*
 * Forwards a click on any view it is attached to into cancel() of the portrait coupon dialog from
 * construction.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultPortraitCouponDialogCancelClickListener implements View.OnClickListener {
	final DefaultPortraitCouponDialog dialog;
	DefaultPortraitCouponDialogCancelClickListener(DefaultPortraitCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
