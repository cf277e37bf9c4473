/*
 * Follows a fresh start through the splash and loading screens to the menu scene. It checks that a
 * tap ends the intro and that back then finishes the activity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.scene.GameScene;
import app.game.scene.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLoadingMenuThenTapShowsLevelsAndBackQuits() {
        GameHost host = new GameHost();
        host.frames(1);
        assertEquals("SplashState", GameHost.screen());
        // until waits at most the given number of frames for the scene. Loading gets up to 3000.
        host.until(LoadingScreen.class, 200);
        assertEquals("LoadingScreen", GameHost.screen());
        host.until(GameScene.class, 3000).frames(150);
        assertEquals("GameScene", GameHost.screen());
        assertTrue(GameHost.intro());
        // While the intro shows, a tap only ends it and does not leave the scene.
        host.tap(50, 60);
        assertFalse(GameHost.intro());
        assertFalse(host.activity.isFinishing());
        host.back();
        assertTrue(host.activity.isFinishing());
    }
}
