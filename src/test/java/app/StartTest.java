package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.scene.GameScene;
import app.game.scene.LoadingScreen;
import app.game.scene.SplashState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsThroughSplashAndLoadingToTheMenu() {
        GameHost host = new GameHost();
        host.frames(1);
        assertEquals("SplashState", GameHost.screen());
        host.until(LoadingScreen.class, 200);
        assertEquals("LoadingScreen", GameHost.screen());
        host.until(GameScene.class, 2000);
        assertEquals("GameScene", GameHost.screen());
        assertTrue(SplashState.frameCount >= 5);
    }
}
