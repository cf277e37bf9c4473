/*
 * Opens the settings screen from the menu and flips its four checkboxes. It checks the flags in
 * Director.BuildInfo and the checkbox colour, then checks that the flags survive a reload and that
 * back returns to the menu scene.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.scene.SettingsScreen;
import app.ui.overlay.PlayScreen;
import app.ui.widget.Widget;
import app.util.Audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The checkbox of row 0 (Music) to 3 (Display FPS). */
    private static void tapRow(GameHost host, int row) {
        // Viewport.scaleX * 0.5 is used as the vertical middle of the design area. Rows are 12
        // units apart going down from 15 above it, so row 0 is at middle + 15 and row 3 at middle
        // - 21.
        host.tap(78.5f, Viewport.scaleX * 0.5f + 15 - 12 * row);
    }

    private static float[] colour(String checkbox) {
        // Reads private fields by name: the checkbox, then its background's colors. On is {0, 0.9,
        // 0.9} and off is {0.2, 0.2, 0.2}.
        PlayScreen box = GameHost.field(SettingsScreen.class, checkbox);
        return GameHost.field(box.background, Widget.class, "colors");
    }

    @Test
    public void togglesFlipSettingsAndSurviveARestartAndBackReturns() {
        GameHost host = GameHost.menu();
        host.tap(50, 25).frames(120);
        assertEquals("SettingsScreen", GameHost.screen());
        assertArrayEquals(new float[] {0f, 0.9f, 0.9f}, colour("musicCheck"), 0);

        // Music is started first so that turning it back on can be seen to play BGM_L1 again,
        // which raises the play count by one.
        Audio.playMusic(Audio.BonusKind.BGM_L1);
        int plays = GameHost.plays(Audio.BonusKind.BGM_L1);
        tapRow(host, 0);
        assertFalse(Director.BuildInfo.musicEnabled);
        assertArrayEquals(new float[] {0.2f, 0.2f, 0.2f}, colour("musicCheck"), 0);
        tapRow(host, 0);
        assertTrue(Director.BuildInfo.musicEnabled);
        assertEquals(plays + 1, GameHost.plays(Audio.BonusKind.BGM_L1));

        tapRow(host, 1);
        tapRow(host, 2);
        tapRow(host, 3);
        assertFalse(Director.BuildInfo.soundEnabled);
        assertFalse(Director.BuildInfo.vibrationEnabled);
        assertTrue(Director.BuildInfo.fpsDisplayed);
        host.frames(40);
        assertNotNull(Game.debugText);
        assertEquals(62, Game.frameCount);

        // The controller is paused before resetState, as when leaving the app, and the flags are
        // checked again after the reload.
        host.controller.pause();
        Director.resetState();
        assertFalse(Director.BuildInfo.soundEnabled);
        assertFalse(Director.BuildInfo.vibrationEnabled);
        assertTrue(Director.BuildInfo.fpsDisplayed);

        // The tap at y 12 leaves the settings screen, and 60 frames let the menu scene come in.
        host.tap(50, 12).frames(60);
        assertEquals("GameScene", GameHost.screen());
    }
}
