/*
 * Registered through whenNoCouponLeft, so running out of coupons requests one more.
 */
package jp.ne.elvavio.sdk;

class FetchCouponRunnable implements Runnable {
	final InitTask initTask;

	FetchCouponRunnable(InitTask initTask) {
		this.initTask = initTask;
	}

	public void run() {
		Elvavio.fetch(1);
	}
}
