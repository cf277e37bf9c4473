/*
 * Background task behind the email button. It sends the current coupon to the stored email
 * address, toasts the result and finishes the activity on success.
 */
package jp.ne.elvavio.sdk;

import android.os.AsyncTask;
import android.util.Log;

class SendEmailTask extends AsyncTask {
	final CouponActivity activity;

	SendEmailTask(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object...params) {
		try {
			Log.i("coupon-activity", "sending coupon to email!");

			// When no email is stored, load_email posts the dialog and returns false, so this run
			// ends. The dialog's OK button calls coupon_email again.
			if (activity.load_email()) {
				if (activity.current_coupon != null) {
					try {
						Log.i("coupon-activity", "calling sdk to send the coupon");
						activity.current_coupon.toEmail();
						activity.toast("Coupon sent to email!");
						activity.finish();
					} catch (Elvavio.NoEmailProvidedException e) {
						Log.e("coupon-activity", "no email provided!", e);
						activity.toast("Failed to send coupon!");
					}
				}
				else {
					Log.w("coupon-activity", "current coupon is null!");
				}
			}
		} catch (RuntimeException e) {
			Log.e("coupon-activity", "runtime exception", e);
		}

		return null;
	}
}
