/*
 * Forwards a click to displayTermsOfUse() of the portrait coupon dialog held from construction;
 * the clicked view itself is not used.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultPortraitCouponDialogTermsClickListener implements View.OnClickListener {
	final DefaultPortraitCouponDialog dialog;
	DefaultPortraitCouponDialogTermsClickListener(DefaultPortraitCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.displayTermsOfUse();
	}
}
