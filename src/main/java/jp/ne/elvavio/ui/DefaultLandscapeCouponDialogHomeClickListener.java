/*
 * Forwards a click to displayHomePage() of the landscape coupon dialog held from construction; the
 * clicked view itself is not used.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultLandscapeCouponDialogHomeClickListener implements View.OnClickListener {
	final DefaultLandscapeCouponDialog dialog;
	DefaultLandscapeCouponDialogHomeClickListener(DefaultLandscapeCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.displayHomePage();
	}
}
