/*
 * Forwards each tag and message to android.util.Log at the info, warn or error level.
 */
package com.zallavel.wrap;

/** The program's log, over android.util.Log. */
public class Log {
    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
