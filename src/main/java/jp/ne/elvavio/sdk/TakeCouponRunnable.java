package jp.ne.elvavio.sdk;

class TakeCouponRunnable implements Runnable {
	final InitTask initTask;

	TakeCouponRunnable(InitTask initTask) {
		this.initTask = initTask;
	}

	/**
	 * Runs on handler_'s thread. displayCoupon then loads the image on a background task.
	 */
	public void run() {
		// Set the coupon to display after the delay.
		initTask.activity.current_coupon = Elvavio.take();
		initTask.activity.displayCoupon();
	}
}
