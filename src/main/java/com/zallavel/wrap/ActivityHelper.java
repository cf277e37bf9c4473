/*
 * Static hooks that GameActivity calls during its lifecycle. reset runs on destroy and
 * checkActivity runs at the end of create, where it returns at once while enabled is false.
 * initLocale only reads the default locale and keeps nothing.
 */
package com.zallavel.wrap;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

public class ActivityHelper {
    private static boolean enabled;

    private static Integer table[] = {
        48, 48, 48, 48, 48, 48, 48, 48,
        48, 48, 48, 48, 48, 48, 48
    };

    public static final void reset() {
    }

    public static final void checkActivity(Activity activity) {
        if (!enabled) {
            return;
        }
    }

    public static void initLocale(Context c) {
        Locale.getDefault();
    }
}
