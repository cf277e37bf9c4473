package jp.ne.elvavio.sdk;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

/**
 * getDrawable runs in the background. The result is posted back through displayCoupon(Drawable) so
 * that the view update happens on the handler's thread.
 */
class DisplayCouponTask extends AsyncTask {
	final CouponActivity activity;

	DisplayCouponTask(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object...params) {
		try {
			Log.i("coupon-activity", "displaying coupon");

			// If the coupon could not be taken, an error message is displayed.
			if (activity.current_coupon == null) {
				activity.toast("no coupon fetched!");
				Log.w("coupon-activity", "no current coupon fetched!");
			}
			else {
				// Get the Drawable from the coupon object and store it.
				Drawable imageDrawable = activity.current_coupon.getDrawable();
				// Set the image using the drawable.
				activity.displayCoupon(imageDrawable);
			}
		} catch (RuntimeException e) {
			Log.e("coupon-activity", "runtime exception", e);
		}

		return null;
	}
}
