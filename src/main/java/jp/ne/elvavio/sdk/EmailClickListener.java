/*
 * Routes a tap on the email button to coupon_email, which starts a SendEmailTask.
 */
package jp.ne.elvavio.sdk;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
	final CouponActivity activity;

	EmailClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.coupon_email();
	}
}
