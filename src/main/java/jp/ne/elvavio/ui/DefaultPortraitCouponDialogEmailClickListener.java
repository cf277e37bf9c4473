/*
 * Forwards a click to couponToEmail() of the portrait coupon dialog held from construction; the
 * clicked view itself is not used.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultPortraitCouponDialogEmailClickListener implements View.OnClickListener {
	final DefaultPortraitCouponDialog dialog;
	DefaultPortraitCouponDialogEmailClickListener(DefaultPortraitCouponDialog dialog) {
		this.dialog = dialog;
	}
		@Override
		public void onClick(View v) {
			dialog.couponToEmail();
		}	
}
