/*
 * Resets and persists the session's global state. resetState writes defaults into the build
 * settings, orb counter, upgrade levels, statistics and the four shots, then lets
 * SettingsStore.restore run on top of them, reapplies the upgrades and finally marks the state
 * initialized. submitStats does nothing until that has happened once. pause and resume pass the
 * pause flag and visibility changes on to the sound system and the gameplay HUD.
 */
package app.engine.core;

import app.game.scene.GameplayState;
import app.game.scene.SoundManager;
import app.gfx.SettingsStore;
import app.stage.LevelRegistry;
import app.stage.Shot;
import app.upgrade.UpgradeMenu;

import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.Storage;

public class Director {
    public static boolean active = true;
    public static boolean paused;
    private static boolean initialized;

    public static void resetState() {
        BuildInfo.musicEnabled = true;
        BuildInfo.soundEnabled = true;
        BuildInfo.vibrationEnabled = true;
        BuildInfo.fpsDisplayed = false;
        Counters.orbs = 0;
        active = true;
        paused = false;
        UpgradeMenu.damageUpgrade.setLevel(0);
        UpgradeMenu.shotRateUpgrade.setLevel(0);
        // Extra cannon and extra life start at nonzero levels (1 and 3); every other upgrade
        // starts at 0.
        UpgradeMenu.extraCannonUpgrade.setLevel(1);
        UpgradeMenu.reloadSpeedUpgrade.setLevel(0);
        UpgradeMenu.emWaveUpgrade.setLevel(0);
        UpgradeMenu.shieldUpgrade.setLevel(0);
        UpgradeMenu.extraLifeUpgrade.setLevel(3);
        UpgradeMenu.updateAll();
        Stats.playTime = 0.0F;
        Stats.kills = 0;
        Stats.deaths = 0;
        Stats.orbsSpent = 0;
        Stats.novasFired = 0;
        Stats.hellfirePickups = 0;
        Stats.timeWarpPickups = 0;
        Stats.superShieldPickups = 0;
        Stats.clipHeight = 0;
        Stats.textureWidth = 0;
        Stats.textureHeight = 0;
        // The first shot always starts active and destroyed; shots B to D start inactive and are
        // flagged destroyed only when the renderer reports itself as WebGL.
        boolean webgl = GlContext.rendererName.equals("WebGL");
        Shot primaryShot = LevelRegistry.shotA;
        primaryShot.active = true;
        primaryShot.destroyed = true;
        primaryShot.initialized = false;
        Shot secondaryShot = LevelRegistry.shotB;
        secondaryShot.active = false;
        secondaryShot.destroyed = webgl;
        secondaryShot.initialized = false;
        Shot tertiaryShot = LevelRegistry.shotC;
        tertiaryShot.active = false;
        tertiaryShot.destroyed = webgl;
        tertiaryShot.initialized = false;
        Shot quaternaryShot = LevelRegistry.shotD;
        quaternaryShot.active = false;
        quaternaryShot.destroyed = webgl;
        quaternaryShot.initialized = false;
        // Restore runs after every default is written, so anything it sets takes precedence over
        // the defaults; applyAll and updateAll then run against the restored levels.
        SettingsStore.restore();
        UpgradeMenu.applyAll();
        UpgradeMenu.updateAll();
        initialized = true;
    }

    public static final void pause() {
        SoundManager.setPaused(paused);
        if (paused && GameplayState.INSTANCE.hud.isVisible()) {
            GameplayState.INSTANCE.continueGame();
        }
    }

    public static final void resume() {
        SoundManager.instance.refresh();
        GameplayState.INSTANCE.hud.show();
    }

    public static void submitStats() {
        // Skipped until resetState has completed, so serialize is never called on state that has
        // not yet been given its defaults.
        if (initialized) {
            Storage.save(SettingsStore.serialize());
        }
    }

    public static final class BuildInfo {
        public static String version = "Version 1.8";
        public static boolean musicEnabled;
        public static boolean soundEnabled;
        public static boolean vibrationEnabled = true;
        public static boolean fpsDisplayed;
    }

    public static final class Counters {
        public static int orbs;
    }

    public static final class Stats {
        public static float playTime;
        public static int kills;
        public static int deaths;
        public static int orbsSpent;
        public static int novasFired;
        public static int hellfirePickups;
        public static int timeWarpPickups;
        public static int superShieldPickups;
        public static int clipHeight;
        public static int textureWidth;
        public static int textureHeight;
    }
}
