/*
 * Plays level two unpaid until the HUD overlay stops play. It then checks that back no longer
 * advances the script, that an unpaid buy shows a failure toast and leaves the overlay up, and
 * that a paid buy clears the input block. The boss then stays hidden until both its minions die,
 * and killing it opens results and unlocks level three.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.boss.BossTwo;
import app.game.scene.GameplayState;
import app.stage.LevelRegistry;
import app.ui.widget.MainScene;

import com.zallavel.wrap.billing.util.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelTwoTest {
    @Test
    public void levelTwoStopsAtTheGateUntilBoughtThenItsShieldedBossFallsAndLevelThreeOpens() {
        GameHost host = GameHost.menu();
        LevelRegistry.shotB.destroyed = true;
        host.tap(50, GameHost.levelY(2)).until(GameplayState.class, 200);
        GameplayState play = GameplayState.INSTANCE;
        // Back opens the pause board, and a tap at the middle, the retry position used in
        // PauseTest, restarts the level before play continues.
        host.frames(60).back().frames(60).tap(50, Viewport.scaleX * 0.5f).frames(60);
        host.playUntil(() -> play.hud.isVisible(), 20000);
        BillingHelper.paying = true;
        // The press lands 6 units below the overlay's own y, so it follows the overlay wherever it
        // is placed; afterwards the paused flag must be the opposite of inputBlocked.
        host.press(50, play.hud.getY() - 6).frames(2).release(50, play.hud.getY() - 6).frames(10);
        assertEquals(Director.paused, !play.inputBlocked);
        BillingHelper.paying = false;
        host.frames(90);
        // While the overlay blocks input, back must not move the step over 200 frames.
        int step = Game.graphics.renderer.step;
        host.back().frames(200);
        assertEquals(step, Game.graphics.renderer.step);
        assertTrue(play.inputBlocked);

        float buyY = Viewport.scaleX * 0.5f - 6;
        host.tap(50, buyY).frames(10);
        // With paying false the buy must fail with a toast, clear the paused flag and keep the
        // overlay shown.
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertFalse(Director.paused);
        assertTrue(play.hud.isVisible());

        BillingHelper.paying = true;
        host.tap(50, buyY).frames(90);
        assertTrue(Director.paused);
        assertFalse(play.inputBlocked);

        // After the purchase, plays on to the boss and gives it 120 more frames; it must start out
        // hidden.
        host.playUntil(() -> GameHost.enemy(BossTwo.class) != null, 20000).frames(120);
        BossTwo boss = GameHost.enemy(BossTwo.class);
        assertTrue(boss.hidden);
        // Killing both minions must reveal the boss within 10 frames.
        boss.leftMinion.ticks = 0;
        boss.rightMinion.ticks = 0;
        host.frames(10);
        assertFalse(boss.hidden);
        boss.ticks = 0;
        host.playUntil(() -> MainScene.board.isOpen(), 5000);
        assertTrue(LevelRegistry.shotC.destroyed);
    }
}
