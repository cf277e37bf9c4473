/*
 * Holds one Shot per level and looks them up by level ordinal. register must run before get: it
 * sets each Shot's source to the level at its position and rebuilds the list.
 */
package app.stage;

import java.util.ArrayList;

/** The saved record of each level, in level order. */
public class LevelRegistry {
    public static final Shot shotA = new Shot(), shotB = new Shot(), shotC = new Shot(), shotD = new Shot();
    public static final ArrayList<Shot> shots = new ArrayList<>();

    /** Ties each record to its level and lists them. */
    public static void register() {
        Shot[] all = {shotA, shotB, shotC, shotD};
        // Clearing first means a second call does not add duplicates.
        shots.clear();
        for (int i = 0; i < all.length; i++) {
            all[i].source = Scene.Level.values()[i];
            shots.add(all[i]);
        }
    }

    public static Shot get(Scene.Level level) {
        return shots.get(level.ordinal());
    }
}
