/*
 * Static analytics hooks that forward game events through a.c.a.a.a.k and a.c.a.a.a.r. Each method
 * returns at once while enabled is false. stopSession also clears enabled, so after one stop every
 * later call does nothing.
 */
package com.zallavel.wrap;

import app.engine.core.Director;

public class GameTracker {
    private static boolean enabled;

    public static final void stopSession() {
        if (!enabled) {
            return;
        }
        enabled = false;
        a.c.a.a.a.k.a().a(GameActivity.instance);
    }

    public static final void logLevelCleared(int level) {
        if (!enabled) {
            return;
        }
        // Level events carry 1 as their value while Director.paused is set, and 0 otherwise.
        a.c.a.a.a.k.b().b("Game", "Level", "Cleared-Level-" + level, Long.valueOf(Director.paused ? 1L : 0L));
    }

    public static final void logShopItem(String category, int item) {
        if (!enabled) {
            return;
        }
        a.c.a.a.a.k.b().b("Game", "Shop", "Item " + category, Long.valueOf(item));
    }

    public static final void dispatchPending() {
        if (!enabled) {
            return;
        }
        a.c.a.a.a.r.c().a();
    }

    public static final void logLevelStarted(int level) {
        if (!enabled) {
            return;
        }
        a.c.a.a.a.k.b().b("Game", "Level", "Start-Level-" + level, Long.valueOf(Director.paused ? 1L : 0L));
    }

    public static final void logActivityCreated() {
        if (!enabled) {
            return;
        }
        a.c.a.a.a.k.b().b("Game", "Activity", "Created", null);
    }
}
