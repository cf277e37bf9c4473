/*
 * Background start-up for CouponActivity. When launched from a game, it takes a coupon and
 * displays it. Otherwise it first initializes Elvavio itself, registers a refetch for when coupons
 * run out and requests one coupon. It then schedules TakeCouponRunnable 1500 ms later on the
 * activity's handler, which takes and displays the coupon.
 */
package jp.ne.elvavio.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

class InitTask extends AsyncTask {
	final CouponActivity activity;
	final boolean launchedFromGame;
	final Activity couponActivity;

	InitTask(CouponActivity activity, boolean launchedFromGame, Activity couponActivity) {
		this.activity = activity;
		this.launchedFromGame = launchedFromGame;
		this.couponActivity = couponActivity;
	}

	@Override
	protected Object doInBackground(Object...params) {
		try {
			// The flag comes from the "launch_from_game" intent extra, which defaults to false.
			if (launchedFromGame) {
				Log.i("coupon-activity", "launched from game.");
				activity.current_coupon = Elvavio.take();
				activity.displayCoupon();
			} else {
				Log.i("coupon-activity", "not launched from game.");
				try {
					final String customer = "todo";
					final String key = "todo";
					final boolean staging = false;
					final String orientation = "landscape";
					final int iconSize = 10;

					Elvavio.init(couponActivity, customer, key, staging, orientation, iconSize);
				} catch (Elvavio.InitException e) {
					Log.e("coupon-activity", "failed to initialize the WAKU-WAKU SDK", e);
					// An Error is not a RuntimeException, so the catch below does not stop it and
					// it leaves doInBackground.
					throw new Error("Waku-Waku initializatoin failed after independant launch (not from game)!");
				}

				Elvavio.whenNoCouponLeft(new FetchCouponRunnable(this));

				Elvavio.fetch(1);

				// The take happens on the handler's thread after the delay, not inside this task.
				activity.handler_.postDelayed(new TakeCouponRunnable(this), 1500);
			}
		} catch (RuntimeException e) {
			Log.e("CouponActivity_", "A runtime exception was thrown while executing code in a runnable", e);
		}

		return null;
	}
}
