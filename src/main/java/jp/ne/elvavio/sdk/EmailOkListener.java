/*
 * Handles OK in the email dialog: saves the typed text as "email" in the activity's private
 * preferences, then restarts the send.
 */
package jp.ne.elvavio.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;

class EmailOkListener implements DialogInterface.OnClickListener {
	final EmailDialogRunnable dialog;
	final EditText input;

	EmailOkListener(EmailDialogRunnable dialog, EditText input) {
		this.dialog = dialog;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface unusedDialog, int unusedWhich) {
		Log.i("coupon-activity", "user provided email: " + input.getText().toString());
		SharedPreferences.Editor edit =  dialog.activity.getPreferences(Context.MODE_PRIVATE).edit();
		edit.putString("email", input.getText().toString());
		// commit writes synchronously, so the value is stored before coupon_email starts a task
		// whose load_email reads it. An empty entry brings the dialog back.
		edit.commit();
		dialog.activity.coupon_email();
	}
}
