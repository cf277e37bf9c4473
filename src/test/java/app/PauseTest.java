/*
 * Pauses level one both with back and with a tap at the top-right corner, then tries the three
 * pause buttons stacked around the screen middle: resume 17 above, retry at the middle, quit 17
 * below. Resume clears the board and the input block, retry stays in gameplay but moves the step
 * back, and quit returns to the menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.scene.GameplayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void backOrCornerPausesAndResumeRetryQuitDoWhatTheySay() {
        GameHost host = GameHost.menu();
        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200).frames(600);
        GameplayState play = GameplayState.INSTANCE;
        float middle = Viewport.scaleX * 0.5f;

        host.back().frames(60);
        assertTrue(play.primaryBoard.active);
        host.tap(50, middle + 17).frames(30);
        assertFalse(play.primaryBoard.active);
        assertFalse(play.inputBlocked);

        // Design point (95, scaleX - 5) is the top-right corner, since y counts up from the bottom
        // and the top lies at scaleX.
        host.tap(95, Viewport.scaleX - 5).frames(60);
        assertTrue(play.primaryBoard.active);
        // The step is sampled before retry, so a lower step afterwards shows that the level
        // restarted.
        int step = Game.graphics.renderer.step;
        host.tap(50, middle).frames(90);
        assertEquals("GameplayState", GameHost.screen());
        assertTrue(Game.graphics.renderer.step < step);
        assertFalse(play.inputBlocked);

        host.frames(300).back().frames(60);
        host.tap(50, middle - 17).frames(90);
        assertEquals("GameScene", GameHost.screen());
    }
}
