package jp.ne.elvavio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import jp.ne.elvavio.sdk.Elvavio;
import jp.ne.elvavio.sdk.Elvavio.NoEmailProvidedException;

/**
 * The parent class of each UI used to display the Coupon.
 * @see DefaultLandscapeCouponDialog
 * @see DefaultPortraitCouponDialog
 *
 */
public abstract class AbstractDialog {

	protected static final String TAG = "kirari-dialog";
	/** Main dialog object */
	protected @Nullable Dialog dialog = null;
	/** The activity that is hosting this dialog */
	protected Activity activity;
	/** Context used for toasts and dialogs */
	protected @Nullable Context context = null;
	
	// Fields used to set the layout of the dialog depending on coupon type
	protected int couponAreaHeight;
	protected int couponAreaWidth;
	protected int couponAreaStartX;
	protected int couponAreaStartY;
	protected int buttonAreaStartY;
	protected int buttonAreaHeight;
	protected int mainLayoutW;
	protected int mainLayoutH;
	
	/** When false, cancel() notifies CallBackWhenCloseDialog() */
	protected boolean mTerminate = true;
	/** Coupon object being displayed by the dialog */
	protected @Nullable Elvavio.Coupon current_coupon_displayed = null;
	
	// Fields used to compute the size of the dialog depending on resolution
	protected int ScreenWidth = 0;
	protected int ScreenHeight = 0;
	
	// views that must be available from this class
	protected @Nullable ImageView coupon_image;
	protected @Nullable EditText editTextEmail;
	
	/** Email address provided by the user */
	protected String emailAddress;
	
	/**
	 * Override this method to compute coupon layout depending on reference coupon height and coupon type (portrait or landscape).
	 * @return The base layout height that the dialog should NOT exceed
	 */
	protected abstract float referenceLayoutHeight();
	/**
	 * Override this method to compute coupon layout depending on reference coupon width and coupon type (portrait or landscape).
	 * @return The base layout width that the dialog should NOT exceed
	 */
	protected abstract float referenceLayoutWidth();
	
	/**
	 * Method called when an event is raised because of user action on dialog.<br/>
	 * Override it if you need to adapt dialog behavior.
	 */
	public void CallBackWhenCloseDialog(){}
	
	/**
	 * Abstract method. Each dialog should be constructed here thanks to a Builder.
	 * @return the dialog instance
	 */
	public abstract AbstractDialog createDialog();
	
	public void hideDialog() {
		dialog.hide();
	}

	public AbstractDialog(@Nullable Context context) {
		this.context = context;
	}
	
	protected void displayTermsOfUse() {
		displayPage("http://www.kirari.example/terms.html");
	}
	protected void displayHomePage() {
		displayPage("http://www.kirari.example/");
	}
	
	public void report(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void report(String msg, int duration, int gravity, int xOffset, int yOffset){
		Toast t =  Toast.makeText(context, msg, duration);
		t.setGravity(gravity, xOffset, yOffset);
		t.show();
	}
	
	/**
	 * Checks that a String is a valid mail address
	 * 
	 * @param email
	 *            the {@link String} to test
	 * @return true if the string passed in parameter is a valid email address
	 * false otherwise
	 */
	public static boolean isEmailValid(String email) {
		Pattern pattern = Pattern.compile("^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	/**
	 * クーポンを利用者のEmailに送信します。<br/>
	 * 送信先アドレスは、editTextEmailから取得する。
	 */
	protected void couponToEmail() {
		if (editTextEmail != null){

			// Get the destination email from the dialog
			String emailAddress = null;
			// Any failure reading the field leaves the address null, which is then handled as an
			// invalid address.
			try {
				emailAddress = editTextEmail.getText().toString();
			} catch (Exception e) {
				// No email provided
			}
			// On a null or rejected address nothing is sent and the dialog stays open. Without an
			// activity the failure is only logged.
			if (emailAddress == null || !isEmailValid (emailAddress)) {
				if (activity == null)
					Log.e(TAG, "No activity available to send email to " + emailAddress);
				else
					report("利用できないメールアドレスです。");
			} else {
				
				// The stored email is replaced only when none exists or it differs from the typed
				// one.
				if (!Elvavio.hasEmail() || !Elvavio.getEmail().equals(emailAddress)){
					Log.i(TAG, "Set user email to " + emailAddress);
					Elvavio.setEmail(emailAddress);
				}
				
				// toEmail() relies on the email having been set just above.
				if (current_coupon_displayed != null) {
					try {
						current_coupon_displayed.toEmail();
						report("クーポンはVALUEに送られました。".replace("VALUE", emailAddress));
					} catch (NoEmailProvidedException e) {
						// Should not occur since the email address was set above
					}
				}
				// Any accepted address closes the dialog, even when there was no coupon to send.
				cancel();
			}
			
		}
	}
	protected void reportWalletComingSoon() {
		report("クーポンウオーレットはComing Soon！");
	}
	/**
	 * Requires activity to be set, since the intent is started from it rather than from context.
	 */
	protected void displayPage(String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(url));
    	activity.startActivity(i);
	}
	public void cancel() {
		dialog.cancel();
		if (!mTerminate){
			CallBackWhenCloseDialog();
		}
		// Resetting to true means the callback fires once per arming; later cancel() calls stay
		// silent until mTerminate is set to false again.
		mTerminate = true;
	}
	public void showDialog(){
		// onShow() runs before the null check, so it is called even when no dialog exists.
		onShow();
		if (dialog != null) {
			dialog.show();			
			// display Toast			
			   report("やったー！KIRARIよりクーポンをゲットしました！", Toast.LENGTH_SHORT, Gravity.TOP, 0, (int)(ScreenHeight *0.3));
		}
		else
			Log.e(TAG, "tried to show null dialog.");
	}
	/**
	 * Executed before showing the dialog.
	 */
	public abstract void onShow();
	/**
	 * Base64.decode throws on malformed input, and BitmapFactory returns null when the bytes are
	 * not a decodable image.
	 */
	protected Bitmap makeBitmapOfBase64(String base64){
		byte [] bd64;
		bd64 = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bd64, 0,bd64.length);
	}
	/**
	 * Shows the drawable of the current coupon in coupon_image.
	 * @return if no coupon is available to display return false
	 */
	protected boolean displayCoupon(){
		// Any RuntimeException, including one from getDrawable() or an unset coupon_image, is
		// logged and reported as false.
		try {
			if (current_coupon_displayed != null) {
				coupon_image.setImageDrawable(current_coupon_displayed.getDrawable());
				return true;
			} else {
				Log.w(TAG, "No coupon to display. Abort coupon dialog.");
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "A runtime exception was thrown while executing code in a runnable", e);
		}
		return false;
	}

	/**
	 * Static, so the fragment manager can create it again after a rotation; the showing dialog
	 * sets owner. "Yes" discards through the owner's cancel(), "No" keeps the coupon dialog open.
	 * A fragment created again has no owner, as its coupon dialog went with the old activity.
	 */
	public static class CancelConfirmation extends DialogFragment {
		@Nullable AbstractDialog owner;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			builder.setMessage("クーポンを捨てますか。")
				   .setPositiveButton("はい、捨てる", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						   if (owner != null) owner.cancel();
					   }
				   })
				   .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						   // Rien à faire
					   }
				   });
			// Create the AlertDialog object and return it
			return builder.create();
		}
	}

}
