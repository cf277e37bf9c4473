/*
 * Starts level one from the menu, lets the app go to the background and return with a new GL
 * context, and checks that the game reloads through the splash screen and comes back to gameplay
 * with the pause board up.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.scene.GameplayState;
import app.game.scene.SplashState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextLossTest {
    @Test
    public void aLostGlContextReloadsThroughSplashAndLoadingBackIntoThePausedLevel() {
        GameHost host = GameHost.menu();
        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200).frames(600);
        // A single frame after the context loss must already show the splash screen.
        host.loseContext().frames(1);
        assertEquals("SplashState", GameHost.screen());
        host.until(GameplayState.class, 3000).frames(150);
        assertEquals("GameplayState", GameHost.screen());
        assertTrue(GameplayState.INSTANCE.primaryBoard.active);
        // The reload must have spent at least five frames on the splash screen.
        assertTrue(SplashState.frameCount >= 5);
    }
}
