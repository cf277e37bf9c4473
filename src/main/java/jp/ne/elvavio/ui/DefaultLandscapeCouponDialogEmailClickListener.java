/*
 * Forwards a click to couponToEmail() of the landscape coupon dialog held from construction; the
 * clicked view itself is not used.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultLandscapeCouponDialogEmailClickListener implements View.OnClickListener {
	final DefaultLandscapeCouponDialog dialog;
	DefaultLandscapeCouponDialogEmailClickListener(DefaultLandscapeCouponDialog dialog) {
		this.dialog = dialog;
	}
		@Override
		public void onClick(View v) {
			dialog.couponToEmail();
		}	
}
