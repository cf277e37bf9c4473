/*
 * Stand-in for the analytics library that GameTracker reports to, which no registry serves: the
 * service that would send the queued events. GameTracker never enables itself, so nothing calls it.
 */
package a.c.a.a.a;

import android.util.Log;

public class r {
    private static final r instance = new r();

    public static r c() {
        return instance;
    }

    /** Sends the queued events: here, notes it in the log. */
    public void a() {
        Log.i("Analytics", "dispatch");
    }
}
