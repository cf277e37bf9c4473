/*
 * Gets the system Vibrator once in init. vibrate does nothing before init or when the vibrate
 * setting is off, while cancel stops any vibration whatever the setting.
 */
package com.zallavel.wrap;

import android.content.Context;
import android.os.Vibrator;

import app.engine.core.Director;

/** Vibration through the Vibrator service; it obeys the vibrate setting (Director.BuildInfo.vibrationEnabled). */
public class OS {
    private static Vibrator vibrator;

    public static void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(int ms) {
        if (vibrator != null && Director.BuildInfo.vibrationEnabled) {
            // ms is the duration in milliseconds.
            vibrator.vibrate(ms);
        }
    }

    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
