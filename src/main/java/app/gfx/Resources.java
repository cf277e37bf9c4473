/*
 * Queues results reported off the game thread and runs them later on the game thread. Each
 * applySound overload wraps its result in a Runnable, and post appends it under the class lock.
 * update swaps the list out under the same lock, runs the results outside it, and clears the busy
 * flag. Nothing is applied until update is called.
 */
package app.gfx;

import app.engine.core.Director;
import app.game.scene.SoundManager;

import com.zallavel.wrap.GlContext;

import java.util.ArrayList;

/**
 * Hands the store's results from the UI thread to the game: the applySound calls queue them and
 * update applies them on the game thread, then clears the purchase-in-progress indicator.
 */
public class Resources {
    /**
     * Shared between threads and touched only inside code synchronized on Resources.class, which
     * the static synchronized post also locks.
     */
    private static final ArrayList<Runnable> pending = new ArrayList<>();

    private static synchronized void post(Runnable result) {
        pending.add(result);
    }

    /** The store's test product. */
    public static void applySound(final boolean ok) {
        post(new Runnable() {
            public void run() {
                GlContext.showMessage(ok ? "Test purchase done" : "Purchase failed");
            }
        });
    }

    /** An orb pack: its orbs go to the balance, which is saved. */
    public static void applySound(final boolean ok, final int orbs) {
        post(new Runnable() {
            public void run() {
                if (!ok) {
                    GlContext.showMessage("Purchase failed");
                    return;
                }
                // The orbs are added before submitStats, so the submitted figures include them.
                Director.Counters.orbs += orbs;
                Director.submitStats();
                SoundManager.instance.refresh();
                GlContext.showMessage(orbs + " orbs added");
            }
        });
    }

    /** The full version: owned lifts the gate; a purchase that failed brings the gate back. */
    public static void applySound(final boolean owned, final boolean restore) {
        post(new Runnable() {
            public void run() {
                if (owned) {
                    Director.paused = true;
                    Director.pause();
                    Director.submitStats();
                } else if (!restore) {
                    GlContext.showMessage("Purchase failed");
                    Director.resume();
                }
            }
        });
    }

    /** Applies the results that have come in, on the game thread. */
    public static void update() {
        Runnable[] results;
        synchronized (Resources.class) {
            if (pending.isEmpty()) return;
            // The list is copied and cleared under the lock, so a result that arrives while these
            // run waits for the next update instead of changing the list mid-loop.
            results = pending.toArray(new Runnable[0]);
            pending.clear();
        }
        for (Runnable result : results) result.run();
        // Reached only when at least one result was applied, because the empty case returned
        // earlier.
        GlContext.setBusy(false);
    }
}
