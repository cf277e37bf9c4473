/*
 * Forwards a click to displayHomePage() of the portrait coupon dialog held from construction; the
 * clicked view itself is not used.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultPortraitCouponDialogHomeClickListener implements View.OnClickListener {
	final DefaultPortraitCouponDialog dialog;
	DefaultPortraitCouponDialogHomeClickListener(DefaultPortraitCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.displayHomePage();
	}
}
