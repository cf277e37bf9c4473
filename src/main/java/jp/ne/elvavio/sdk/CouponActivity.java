package jp.ne.elvavio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import javax.annotation.Nullable;

/* The coupon display Activity of the Waku Mobile SDK.
 *
 * This activity is where the coupon is actually displayed and is responsible
 * to take that current reference from the SDK and to display it to the user.
 */

public class CouponActivity extends Activity {
	private static final String TAG = "coupon-activity";
	/**
	 * Handler() binds to the looper of the thread that constructs the activity. Background tasks
	 * post toasts, dialogs and images through it so that they run on that thread.
	 */
	Handler handler_;

	/**
	 * Written by background tasks and by handler runnables. It stays null until a coupon has been
	 * taken.
	 */
	@Nullable Elvavio.Coupon current_coupon;
	@Nullable ImageView coupon_image;

	/**
	 * A null context is only logged and nothing is launched. The launch_from_game extra makes init
	 * take a coupon at once instead of initializing the SDK first.
	 */
	public static void launch_from_game(@Nullable Context context) {
		if (context == null) {
			Log.e(TAG, "Cannot launch_from_game! Provided context is null.");
		}
		else {
			Intent intent = new Intent(context, CouponActivity.class);
			intent.putExtra("launch_from_game", true);
			context.startActivity(intent);
		}
	}
	
	public CouponActivity() {
		handler_ = new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupon);
		init();
	}

	private void afterSetContentView() {
		coupon_image = (ImageView)findViewById(R.id.coupon_image);

		View coupon_wallet_button = findViewById(R.id.coupon_wallet);
		if (coupon_wallet_button != null) { coupon_wallet_button.setOnClickListener(new WalletClickListener(this)); }

		View coupon_email_button = findViewById(R.id.coupon_email);
		if (coupon_email_button != null) { coupon_email_button.setOnClickListener(new EmailClickListener(this)); }
	}

	private void askEmailDialog() {
		handler_.post(new EmailDialogRunnable(this, this));
	}

	public void toast(String message) {
		handler_.post(new ToastRunnable(this, message));
	}

	/**
	 * Returns true only when a non-empty stored email has been passed to Elvavio. Otherwise it
	 * posts the email dialog and returns false, and the dialog's OK button starts the send again.
	 */
	final boolean load_email() {
		SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
		String email = pref.getString("email", "");
		if (email.length() == 0) {
			askEmailDialog();
			return false;
		}

		Elvavio.setEmail(email);
		return true;
	}

	/*
	 * Display the coupon, and wait to send it when wallet is clicked.
	 */
	protected void init() {

		// source of the intent
		boolean fromGame = this.getIntent().getBooleanExtra("launch_from_game", false);

		// async task.
		new InitTask(this, fromGame, this).execute();
	}

	protected void coupon_wallet()
	{
		(new SendWalletTask(this)).execute();
	}

	protected void coupon_email() {
		(new SendEmailTask(this)).execute();
	}

	/**
	 * This loads the coupon on a background task. The Drawable overload below posts to handler_ so
	 * that the view is changed on the handler's thread.
	 */
	protected void displayCoupon() {
		(new DisplayCouponTask(this)).execute();
	}

	protected void displayCoupon(Drawable imageDrawable) {
		handler_.post(new DisplayDrawableRunnable(this, imageDrawable));
	}

	/**
	 * Every setContentView overload runs afterSetContentView, so coupon_image and the button
	 * listeners are wired whichever overload is used. Views missing from the layout are skipped.
	 */
	@Override
	public void setContentView(int layoutResourceID)
	{
		super.setContentView(layoutResourceID);
		afterSetContentView();
	}

	@Override
	public void setContentView(@Nullable View view)
	{
		super.setContentView(view);
		afterSetContentView();
	}

	@Override
	public void setContentView(@Nullable View view, @Nullable ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		afterSetContentView();
	}
}
