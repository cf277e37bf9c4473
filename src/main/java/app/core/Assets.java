package app.core;

import app.gfx.Model;
import app.stage.Scene;
import app.ui.widget.TextLabel;

import com.zallavel.wrap.ShaderProgram;
import com.zallavel.wrap.gl.RenderState;

import java.util.EnumMap;
import java.util.Map;

/**
 * The textures, menu models, glyph font and prebuilt labels. Images come from assets/img and
 * models from assets/mdl; each loads one item per loadStep for the current GL context, so a new
 * context loads them again.
 */
public class Assets {
    public static final Font white = new Font("img/white.png");
    public static final Font atlas = new Font("img/atlas.png");
    public static final Font defaultFont = new Font("img/panel.png");
    public static final ShaderProgram defaultShader = new ShaderProgram("DejaVuSans-Bold.ttf");

    public static final Font ringTexture = new Font("img/ring.png"), pulseTexture = new Font("img/pulse.png"),
            glowTexture = new Font("img/glow_hud.png"), digitSheet = new Font("img/digits.png"),
            spark = new Font("img/spark.png"), glow = new Font("img/glow.png"), shield = new Font("img/shield.png"),
            ship = new Font("img/ship.png"), lightTexture = new Font("img/light.png"),
            hillsA = new Font("img/hills_a.png"), hillsB = new Font("img/hills_b.png"),
            laserMaterial = new Font("img/laser.png"), quadShader = new Font("img/flash.png"),
            silverPass = new Font("img/silver.png"), goldPass = new Font("img/gold.png"),
            bronzePass = new Font("img/bronze.png"), gemPass = new Font("img/gem.png"),
            hellfirePass = new Font("img/bonus.png"), orbBasePass = new Font("img/orb_base.png"),
            orbGlowPass = new Font("img/orb_glow.png"), orbRingPass = new Font("img/orb_ring.png"),
            glowBatch = new Font("img/ready.png"), healthBatch = new Font("img/health.png"),
            mainFont = new Font("img/logo.png"), font = new Font("img/logo_small.png"),
            shader = new Font("img/star.png"), explosion = new Font("img/explosion.png"),
            bullets = new Font("img/bullets.png"),
            damageFont = new Font("img/icon_damage.png"), emWaveFont = new Font("img/icon_em_wave.png"),
            extraCannonFont = new Font("img/icon_cannon.png"), extraLifeFont = new Font("img/icon_life.png"),
            reloadSpeedFont = new Font("img/icon_reload.png"), shieldFont = new Font("img/icon_shield.png"),
            shotRateFont = new Font("img/icon_shot_rate.png"), hellfireFont = new Font("img/icon_hellfire.png"),
            superShieldFont = new Font("img/icon_super_shield.png"), timeWarpFont = new Font("img/icon_time_warp.png"),
            bossOneSprite = new Font("img/boss_one.png"), bossTwoSprite = new Font("img/boss_two.png"),
            bossThreeSprite = new Font("img/boss_three.png"), bossFourSprite = new Font("img/boss_four.png"),
            bossTwoMinionSprite = new Font("img/boss_two_minion.png");

    public static final Model ringModel = new Model("mdl/ring.obj"), terrainModel = new Model("mdl/terrain.obj"),
            glowModel = new Model("mdl/glow.obj"), shipModel = new Model("mdl/ship.obj");

    public static TextLabel glowLabel, stripLabel, orbLabel, timeWarpIcon, superShieldIcon, hellfireIcon;
    public static final Map<Scene.Level, TextLabel> levelLabels = new EnumMap<>(Scene.Level.class);

    /** What the splash and loading screens draw with. */
    private static final Font[] FIRST = {white, atlas, defaultFont, defaultShader};
    private static final Object[] ALL = {ringTexture, pulseTexture, glowTexture, digitSheet, spark, glow, shield,
            ship, lightTexture, hillsA, hillsB, laserMaterial, quadShader, silverPass, goldPass, bronzePass, gemPass,
            hellfirePass, orbBasePass, orbGlowPass, orbRingPass, glowBatch, healthBatch, mainFont, font, shader,
            explosion, bullets, damageFont, emWaveFont, extraCannonFont, extraLifeFont, reloadSpeedFont, shieldFont,
            shotRateFont, hellfireFont, superShieldFont, timeWarpFont, bossOneSprite, bossTwoSprite, bossThreeSprite,
            bossFourSprite, bossTwoMinionSprite, ringModel, terrainModel, glowModel, shipModel};
    private static int context = -1, next;

    /** Set 0 is what the splash and loading screens need; it loads one item per call. */
    public static boolean isReady(int set) {
        for (Font texture : FIRST) {
            if (!texture.loaded) {
                texture.refresh();
                return false;
            }
        }
        return true;
    }

    /** Loads the next item in the GL context ctx; true once every item is loaded there. */
    public static boolean loadStep(int ctx) {
        if (context != ctx) {
            context = ctx;
            next = 0;
        }
        if (next < ALL.length) {
            Object item = ALL[next++];
            if (item instanceof Font) ((Font) item).refresh();
            else ((Model) item).refresh();
        }
        return next >= ALL.length;
    }

    public static float getProgress(int ctx) {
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
        for (Scene.Level level : Scene.Level.values()) {
            levelLabels.put(level, TextLabel.create("LEVEL " + level.value));
        }
    }

    /** The flat-colour state: untextured quads draw in the custom colour. */
    public static class GlState {
        public static void apply() {
            RenderState.bindTexture(white);
        }
    }
}
