/*
 * Routes a tap on the wallet button to coupon_wallet, which starts a SendWalletTask.
 */
package jp.ne.elvavio.sdk;

import android.view.View;

class WalletClickListener implements View.OnClickListener {
	final CouponActivity activity;

	WalletClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.coupon_wallet();
	}
}
