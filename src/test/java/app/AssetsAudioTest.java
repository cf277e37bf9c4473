/*
 * Drives a fresh host from the splash screen through loading, then checks that combined loading
 * progress never falls and ends at exactly one with every asset ready. It then checks that music
 * and click sounds play only while their settings are on. Progress is read once per frame as the
 * mean of three loaders' fractions, with the current GL context id passed to the two graphics
 * loaders. Sound counts come from GameHost.plays, which reads the audio pool's playback log.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.core.Assets;
import app.engine.core.Director;
import app.game.scene.GameScene;
import app.game.scene.LoadingScreen;
import app.gfx.GfxAssets;
import app.util.Audio;

import com.zallavel.wrap.GlContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsAudioTest {
    @Test
    public void splashWaitsForSetZeroLoadingRisesToOneAndAudioObeysTheSettings() {
        // After only two frames the splash screen must still be current; until then gives loading
        // up to 200 frames to reach the loading screen.
        GameHost host = new GameHost().frames(2);
        assertEquals("SplashState", GameHost.screen());
        host.until(LoadingScreen.class, 200);
        assertTrue(Assets.white.loaded && Assets.atlas.loaded && Assets.defaultFont.loaded);

        // last starts at 0, so the first reading only has to be non-negative; each later one must
        // not be lower, and the loop ends when the game scene becomes current.
        float last = 0;
        while (!(app.engine.core.Game.currentScene instanceof GameScene)) {
            int ctx = GlContext.contextId;
            float progress = (Assets.getProgress(ctx) + GfxAssets.getProgress(ctx) + Audio.getProgress()) / 3;
            assertTrue(progress >= last);
            last = progress;
            host.frames(1);
        }
        // The last reading comes from the frame before the game scene appeared, so loading must
        // already stand at exactly 1 (within 1e-6) by then.
        assertEquals(1f, last, 1e-6f);
        assertTrue(Assets.ringModel.loaded && Assets.shipModel.material != null);
        assertTrue(GfxAssets.bossOne.loaded && GfxAssets.lightmapA.material != null);
        assertNotNull(Assets.defaultFont.getGlyph('A'));
        assertNotNull(Assets.levelLabels.get(app.stage.Scene.Level.Level4));

        // The setting is flipped between two identical calls: the call made with music off must
        // log no playback, and the call made with it on must log one.
        Director.BuildInfo.musicEnabled = false;
        Audio.playMusic(Audio.BonusKind.BGM_L1);
        assertEquals(0, GameHost.plays(Audio.BonusKind.BGM_L1));
        Director.BuildInfo.musicEnabled = true;
        Audio.playMusic(Audio.BonusKind.BGM_L1);
        assertEquals(1, GameHost.plays(Audio.BonusKind.BGM_L1));

        // The click count is taken first, so the checks compare against what was already played
        // rather than against zero.
        int clicks = GameHost.plays(Audio.BonusKind.CLICK);
        Director.BuildInfo.soundEnabled = false;
        Audio.playClick();
        assertEquals(clicks, GameHost.plays(Audio.BonusKind.CLICK));
        Director.BuildInfo.soundEnabled = true;
        Audio.playClick();
        assertEquals(clicks + 1, GameHost.plays(Audio.BonusKind.CLICK));
    }
}
