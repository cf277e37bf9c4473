/*
 * A flag shared through a static field; this class neither sets nor clears it.
 */
package app.prefs;

/** Set when the GL context was recreated: Game rebuilds its GL data and restarts from the splash. */
public class Preferences {
    public static boolean dirty;
}
