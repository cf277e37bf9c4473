/*
 * Saves and reads the single save string under the key save in the private preferences file game.
 * All three methods lock on the class; init must come first, and a read sees any save that has
 * completed.
 */
package com.zallavel.wrap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the one save string in SharedPreferences. It is written from the UI thread (onPause) and
 * the GL thread, so access is synchronised.
 */
public class Storage {
    private static final String KEY = "save";
    private static SharedPreferences preferences;

    public static synchronized void init(Context context) {
        preferences = context.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    public static synchronized void save(String data) {
        // commit writes to disk synchronously before returning, unlike apply, so this call blocks
        // its thread.
        preferences.edit().putString(KEY, data).commit();
    }

    /** The saved string, or null when nothing is saved. */
    public static synchronized String read() {
        return preferences.getString(KEY, null);
    }
}
