/*
 * Sets the coupon image view on the handler's thread after a DisplayCouponTask has loaded the
 * drawable.
 */
package jp.ne.elvavio.sdk;

import android.graphics.drawable.Drawable;
import android.util.Log;

class DisplayDrawableRunnable implements Runnable {
	final CouponActivity activity;
	final Drawable drawable;

	DisplayDrawableRunnable(CouponActivity activity, Drawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		try {
			Log.i("coupon-activity", "displaying drawable from coupon");
			// If the layout lacks coupon_image, the field is null and the resulting exception is
			// caught and logged.
			activity.coupon_image.setImageDrawable(drawable);
		} catch (RuntimeException e) {
			Log.e("coupon-activity", "runtime exception", e);
		}
	}
}
