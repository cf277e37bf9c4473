/*
 * Forwards a click to displayTermsOfUse() of the landscape coupon dialog held from construction;
 * the clicked view itself is not used.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultLandscapeCouponDialogTermsClickListener implements View.OnClickListener {
	final DefaultLandscapeCouponDialog dialog;
	DefaultLandscapeCouponDialogTermsClickListener(DefaultLandscapeCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.displayTermsOfUse();
	}
}
