/*
 * Stand-in for the analytics library that GameTracker reports to, which no registry serves. It
 * sends nothing: events go to the log. GameTracker never enables itself, so nothing calls it.
 */
package a.c.a.a.a;

import android.app.Activity;
import android.util.Log;

public class k {
    private static final k instance = new k();

    /** The tracker of the app's activities. */
    public static k a() {
        return instance;
    }

    /** The activity stopped. */
    public void a(Activity activity) {
        Log.i("Analytics", "stop " + activity);
    }

    /** The tracker of events. */
    public static k b() {
        return instance;
    }

    /** An event: category, action, label, value. */
    public void b(String category, String action, String label, Long value) {
        Log.i("Analytics", category + "/" + action + "/" + label + "/" + value);
    }
}
