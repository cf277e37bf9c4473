/*
 * Plays level one, forces the loss of the last life, and checks that the game-over board appears
 * with retry above the screen middle and quit below it. Retry restarts the level with three lives;
 * after playing on and losing again, quit returns to the menu scene.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.scene.GameplayState;

import game.effects.weapon.HeavyBullet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    @Test
    public void losingTheLastLifeShowsGameOverWithRetryAndQuit() {
        GameHost host = GameHost.menu();
        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200).frames(600);
        // With lives at 1, a 5000-damage hit must remove the last life and leave 0.
        Game.level.lives = 1;
        Game.level.damage(HeavyBullet.releaseToPool(), 5000);
        assertEquals(0, Game.level.lives);
        host.frames(150);
        assertTrue(GameplayState.INSTANCE.secondaryBoard.active);
        // Retry sits 10 design units above the screen middle, which is half of scaleX.
        host.tap(50, Viewport.scaleX * 0.5f + 10).frames(90);
        assertEquals("GameplayState", GameHost.screen());
        assertEquals(3, Game.level.lives);

        host.frames(600);
        Game.level.lives = 1;
        Game.level.damage(HeavyBullet.releaseToPool(), 5000);
        // The same loss is repeated, and this time the tap lands 10 units below the middle, where
        // quit sits.
        host.frames(150).tap(50, Viewport.scaleX * 0.5f - 10).frames(90);
        assertEquals("GameScene", GameHost.screen());
    }
}
