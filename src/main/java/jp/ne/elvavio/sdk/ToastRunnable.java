/*
 * Shows a long toast on the handler's thread, so background tasks can report results through
 * CouponActivity.toast.
 */
package jp.ne.elvavio.sdk;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final CouponActivity activity;
	final String text;

	ToastRunnable(CouponActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		// The application context keeps the toast independent of the activity, which the send
		// tasks finish right after posting it.
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
}
