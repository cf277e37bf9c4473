/*
 * Holds static state about the current GL context and the activity, and wraps the Android services
 * the game calls from the GL thread. init must run before any other call, because assets, quit and
 * the UI helpers all use the stored activity. openUrl, showMessage and setBusy are posted to the
 * UI thread with runOnUiThread, because views may only be changed there.
 */
package com.zallavel.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Toast;

import com.zallavel.wrap.gl.RenderState;

/** The GL context the game draws into, and the platform services the game calls from the GL thread. */
public class GlContext {
    public static RenderState.GlVersion version = RenderState.GlVersion.GLES1;
    /** Bumped on each GL context creation; the loaders keep their progress per context. */
    public static int contextId;
    public static String rendererName = "";
    public static String platformVersion = "";
    private static String deviceId = "";
    private static ProgressDialog busyDialog;
    private static Activity activity;

    static void init(Activity activity) {
        GlContext.activity = activity;
        platformVersion = "Android " + Build.VERSION.RELEASE;
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes empty, and any '|' is stripped from it.
        deviceId = id == null ? "" : id.replace("|", "");
    }

    /** The files of src/main/assets. */
    public static AssetManager assets() {
        return activity.getAssets();
    }

    public static long nanoTime() {
        // Returns nanoseconds since boot, including deep sleep. getTime returns milliseconds since
        // boot without deep sleep, so the two do not share a base.
        return SystemClock.elapsedRealtimeNanos();
    }

    public static long getTime() {
        return SystemClock.uptimeMillis();
    }

    public static String deviceId() {
        return deviceId;
    }

    /** Waits until the GL uploads of the loaders have completed. */
    public static void flush() {
        // glFinish blocks until every GL command issued so far has completed.
        GLES10.glFinish();
    }

    public static void quit() {
        activity.finish();
    }

    public static void openUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public static void showMessage(final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void setBusy(final boolean busy) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Any dialog already shown is dismissed first, so setBusy(true) twice leaves one
                // dialog and setBusy(false) clears it.
                if (busyDialog != null) {
                    busyDialog.dismiss();
                    busyDialog = null;
                }
                if (busy) {
                    // The dialog is indeterminate and has no title.
                    busyDialog = ProgressDialog.show(activity, null, "Please wait", true);
                }
            }
        });
    }
}
