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

    /**
     * Resets flags, counters, upgrade levels (extra cannon starts at 1, extra life at 3), display
     * state and shot slots, then applies SettingsStore.restore. updateAll runs again after the
     * restore.
     */
    public static void resetState() {
        BuildInfo.debugEnabled = true;
        BuildInfo.profileEnabled = true;
        BuildInfo.vsyncEnabled = true;
        BuildInfo.loggingEnabled = false;
        Counters.drawCalls = 0;
        active = true;
        paused = false;
        UpgradeMenu.damageUpgrade.setLevel(0);
        UpgradeMenu.shotRateUpgrade.setLevel(0);
        UpgradeMenu.extraCannonUpgrade.setLevel(1);
        UpgradeMenu.reloadSpeedUpgrade.setLevel(0);
        UpgradeMenu.emWaveUpgrade.setLevel(0);
        UpgradeMenu.shieldUpgrade.setLevel(0);
        UpgradeMenu.extraLifeUpgrade.setLevel(3);
        UpgradeMenu.updateAll();
        RenderState.zoom = 0.0F;
        RenderState.viewX = 0;
        RenderState.viewY = 0;
        RenderState.pivotX = 0;
        RenderState.pivotY = 0;
        RenderState.clipX = 0;
        RenderState.clipY = 0;
        RenderState.clipWidth = 0;
        RenderState.clipHeight = 0;
        RenderState.textureWidth = 0;
        RenderState.textureHeight = 0;
        // On the WebGL renderer the three extra shot slots start destroyed. The primary slot
        // always starts active and destroyed.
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
        SettingsStore.restore();
        UpgradeMenu.applyAll();
        UpgradeMenu.updateAll();
        // submitStats saves nothing until this method has run once.
        initialized = true;
    }

    /**
     * The current paused flag is passed to the sound manager. If paused while the HUD is visible,
     * continueGame is called.
     */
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

    /**
     * Saving is skipped before resetState has run, so unrestored defaults are never written to
     * storage.
     */
    public static void submitStats() {
        if (initialized) {
            Storage.save(SettingsStore.serialize());
        }
    }

    public static final class BuildInfo {
        public static String version = "Version 1.8";
        public static boolean debugEnabled;
        public static boolean profileEnabled;
        public static boolean vsyncEnabled = true;
        public static boolean loggingEnabled;
    }

    public static final class Counters {
        public static int drawCalls;
    }

    public static final class RenderState {
        public static float zoom;
        public static int viewX;
        public static int viewY;
        public static int pivotX;
        public static int pivotY;
        public static int clipX;
        public static int clipY;
        public static int clipWidth;
        public static int clipHeight;
        public static int textureWidth;
        public static int textureHeight;
    }
}
