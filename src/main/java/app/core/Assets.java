/*
 * Holds every image and model of the game as shared static instances and loads them into the GL
 * context in small steps, so the loading screen can keep drawing between steps. isReady first
 * brings up the four items the loading screens draw with, one item per call. loadStep then walks
 * the ALL list one item per call, and getProgress reports how far that walk has gone in a given
 * context. Both loaders go through each item's refresh, which skips anything already loaded in the
 * current context. loadAll builds the prebuilt text labels once the font is available; until it
 * runs, the label fields are null.
 */
package app.core;

import app.gfx.Model;
import app.stage.Scene;
import app.ui.widget.TextLabel;

import com.zallavel.wrap.Font;
import com.zallavel.wrap.gl.RenderState;

import java.util.EnumMap;
import java.util.Map;

/**
 * The textures, menu models, glyph font and prebuilt labels. Images come from assets/img and
 * models from assets/mdl; each loads one item per loadStep for the current GL context, so a new
 * context loads them again.
 */
public class Assets {
    public static final Texture white = new Texture("img/white.png");
    public static final Texture atlas = new Texture("img/atlas.png");
    public static final Texture panelTexture = new Texture("img/panel.png");
    public static final Font defaultFont = new Font("DejaVuSans-Bold.ttf");

    public static final Texture ringTexture = new Texture("img/ring.png"), pulseTexture = new Texture("img/pulse.png"),
            glowTexture = new Texture("img/glow_hud.png"), digitSheet = new Texture("img/digits.png"),
            spark = new Texture("img/spark.png"), glow = new Texture("img/glow.png"), shield = new Texture("img/shield.png"),
            ship = new Texture("img/ship.png"), lightTexture = new Texture("img/light.png"),
            hillsA = new Texture("img/hills_a.png"), hillsB = new Texture("img/hills_b.png"),
            laserMaterial = new Texture("img/laser.png"), quadShader = new Texture("img/flash.png"),
            silverPass = new Texture("img/silver.png"), goldPass = new Texture("img/gold.png"),
            bronzePass = new Texture("img/bronze.png"), gemPass = new Texture("img/gem.png"),
            hellfirePass = new Texture("img/bonus.png"), orbBasePass = new Texture("img/orb_base.png"),
            orbGlowPass = new Texture("img/orb_glow.png"), orbRingPass = new Texture("img/orb_ring.png"),
            glowBatch = new Texture("img/ready.png"), healthBatch = new Texture("img/health.png"),
            mainFont = new Texture("img/logo.png"), font = new Texture("img/logo_small.png"),
            shader = new Texture("img/star.png"), explosion = new Texture("img/explosion.png"),
            bullets = new Texture("img/bullets.png"),
            damageFont = new Texture("img/icon_damage.png"), emWaveFont = new Texture("img/icon_em_wave.png"),
            extraCannonFont = new Texture("img/icon_cannon.png"), extraLifeFont = new Texture("img/icon_life.png"),
            reloadSpeedFont = new Texture("img/icon_reload.png"), shieldFont = new Texture("img/icon_shield.png"),
            shotRateFont = new Texture("img/icon_shot_rate.png"), hellfireFont = new Texture("img/icon_hellfire.png"),
            superShieldFont = new Texture("img/icon_super_shield.png"), timeWarpFont = new Texture("img/icon_time_warp.png"),
            bossOneSprite = new Texture("img/boss_one.png"), bossTwoSprite = new Texture("img/boss_two.png"),
            bossThreeSprite = new Texture("img/boss_three.png"), bossFourSprite = new Texture("img/boss_four.png"),
            bossTwoMinionSprite = new Texture("img/boss_two_minion.png");

    public static final Model ringModel = new Model("mdl/ring.obj"), terrainModel = new Model("mdl/terrain.obj"),
            glowModel = new Model("mdl/glow.obj"), shipModel = new Model("mdl/ship.obj");

    public static TextLabel glowLabel, stripLabel, orbLabel, timeWarpIcon, superShieldIcon, hellfireIcon;
    public static final Map<Scene.Level, TextLabel> levelLabels = new EnumMap<>(Scene.Level.class);

    /** What the splash and loading screens draw with. */
    private static final Texture[] FIRST = {white, atlas, panelTexture, defaultFont};
    /**
     * Load order for loadStep: 47 entries, the textures first and the four models last. Any entry
     * that is not a Texture is cast to Model, so only those two types may be listed here.
     */
    private static final Object[] ALL = {ringTexture, pulseTexture, glowTexture, digitSheet, spark, glow, shield,
            ship, lightTexture, hillsA, hillsB, laserMaterial, quadShader, silverPass, goldPass, bronzePass, gemPass,
            hellfirePass, orbBasePass, orbGlowPass, orbRingPass, glowBatch, healthBatch, mainFont, font, shader,
            explosion, bullets, damageFont, emWaveFont, extraCannonFont, extraLifeFont, reloadSpeedFont, shieldFont,
            shotRateFont, hellfireFont, superShieldFont, timeWarpFont, bossOneSprite, bossTwoSprite, bossThreeSprite,
            bossFourSprite, bossTwoMinionSprite, ringModel, terrainModel, glowModel, shipModel};
    /**
     * context is the GL context that the walk through ALL belongs to; it starts at -1, so the
     * first call with a real context id counts as a change. next is the index of the next item to
     * load.
     */
    private static int context = -1, next;

    /** Set 0 is what the splash and loading screens need; it loads one item per call. */
    public static boolean isReady(int set) {
        // Only the first unloaded item is refreshed per call, so it takes at least four calls
        // before this returns true. An image that cannot be read stays unloaded and is tried again
        // on the next call.
        for (Texture texture : FIRST) {
            if (!texture.loaded) {
                texture.refresh();
                return false;
            }
        }
        return true;
    }

    /** Loads the next item in the GL context ctx; true once every item is loaded there. */
    public static boolean loadStep(int ctx) {
        // A different context id restarts the walk from the first item, because the textures of
        // the old context are not valid in the new one; refresh then reloads each item there.
        if (context != ctx) {
            context = ctx;
            next = 0;
        }
        // Once next reaches the end, further calls load nothing and keep returning true.
        if (next < ALL.length) {
            Object item = ALL[next++];
            if (item instanceof Texture) ((Texture) item).refresh();
            else ((Model) item).refresh();
        }
        return next >= ALL.length;
    }

    public static float getProgress(int ctx) {
        // Example: after 10 steps in the current context the progress is 10 / 47, about 0.21.
        // Asked about any other context it reports 0, since the walk has not started there.
        return context != ctx ? 0 : next / (float) ALL.length;
    }

    /** Builds the prebuilt labels once the glyph font is there. */
    public static void loadAll() {
        glowLabel = TextLabel.create("READY");
        stripLabel = TextLabel.create("WARNING");
        orbLabel = TextLabel.create("+1");
        timeWarpIcon = TextLabel.create("Time Warp");
        superShieldIcon = TextLabel.create("Super Shield");
        hellfireIcon = TextLabel.create("Hellfire");
        // One label per level, stored in the EnumMap under that level, with the text "LEVEL "
        // followed by the level's value.
        for (Scene.Level level : Scene.Level.values()) {
            levelLabels.put(level, TextLabel.create("LEVEL " + level.value));
        }
    }

    /** The flat-colour state: untextured quads draw in the custom colour. */
    public static class GlState {
        public static void apply() {
            // white is one of the four items that isReady loads first, so this state is usable
            // from the loading screens on.
            RenderState.bindTexture(white);
        }
    }
}
