/*
 * Handles Cancel in the email dialog by logging and toasting. No email is stored and no send is
 * retried, so the activity stays open.
 */
package jp.ne.elvavio.sdk;

import android.content.DialogInterface;
import android.util.Log;

class EmailCancelListener implements DialogInterface.OnClickListener {
	final EmailDialogRunnable dialog;

	EmailCancelListener(EmailDialogRunnable dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface unusedDialog, int unusedWhich) {
		Log.i("coupon-activity", "user did not provide an email");
		dialog.activity.toast("canceled");
	}
}
