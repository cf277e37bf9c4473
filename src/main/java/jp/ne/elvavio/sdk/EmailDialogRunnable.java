/*
 * Builds and shows the dialog that asks for an email address. It is posted by askEmailDialog when
 * load_email finds no stored email.
 */
package jp.ne.elvavio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

class EmailDialogRunnable implements Runnable {
	final CouponActivity activity;
	final Activity dialogActivity;

	EmailDialogRunnable(CouponActivity activity, Activity dialogActivity) {
		this.activity = activity;
		this.dialogActivity = dialogActivity;
	}

	@Override
	public void run() {
		AlertDialog.Builder alert = new AlertDialog.Builder(dialogActivity);
		alert.setTitle("email");
		alert.setMessage("please provide a valid email address to receive coupons");

		// Set an EditText view to get user input
		final EditText input = new EditText(dialogActivity);
		alert.setView(input);

		// OK gets the EditText so it can read the typed text only when pressed, not when the
		// dialog is built.
		alert.setPositiveButton("Ok", new EmailOkListener(this, input));

		alert.setNegativeButton("Cancel", new EmailCancelListener(this));

		// show runs here, on the handler's thread, because the task that asked for the dialog runs
		// in the background.
		alert.show();
	}
}
