/*
 * Background task behind the wallet button. It sends the current coupon to the wallet, then toasts
 * and finishes the activity. With no coupon, it takes and displays a new one instead, so a second
 * tap is needed to send.
 */
package jp.ne.elvavio.sdk;

import android.os.AsyncTask;
import android.util.Log;

class SendWalletTask extends AsyncTask {
	final CouponActivity activity;

	SendWalletTask(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object...params) {
		try {
			try {
				if (activity.current_coupon == null) {
					Log.w("coupon-activity", "Cannot send empty coupon to wallet. Getting another one.");
					activity.current_coupon = Elvavio.take();
					activity.displayCoupon();
				} else {
					activity.current_coupon.toWallet();
					activity.toast("Coupon sent to wallet!");
					activity.finish();
				}
			}
			catch (Elvavio.NoWalletInstalledException e) {
				Log.e("coupon-activity", "no wallet provided!", e);
				activity.toast("Failed to send coupon!");
			}
		} catch (RuntimeException e) {
			Log.e("coupon-activity", "runtime exception", e);
		}
		return null;
	}
}
