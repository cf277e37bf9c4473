/*
 * Hands the game activity to storage, vibration, the GL context helpers and audio, in that order.
 * GameActivity.instance must be set before init runs.
 */
package com.zallavel.wrap;

/** Prepares, before the view exists, the helpers that need the activity but no GL context. */
public class Bootstrap {
    public static void init() {
        GameActivity activity = GameActivity.instance;
        Storage.init(activity);
        OS.init(activity);
        GlContext.init(activity);
        app.util.Audio.init(activity);
    }
}
