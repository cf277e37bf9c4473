/*
 * Forwards a click on any view it is attached to into cancel() of the landscape coupon dialog held
 * from construction.
 */
package jp.ne.elvavio.ui;

import android.view.View;

class DefaultLandscapeCouponDialogCancelClickListener implements View.OnClickListener {
	final DefaultLandscapeCouponDialog dialog;
	DefaultLandscapeCouponDialogCancelClickListener(DefaultLandscapeCouponDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
