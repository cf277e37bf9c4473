/*
 * With the full version bought and level three unlocked by hand, checks that the level opens with
 * its own banner, that the HUD overlay is hidden once the boss arrives, and that killing the boss
 * opens results and unlocks level four.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.game.boss.BossThree;
import app.game.scene.GameplayState;
import app.stage.LevelRegistry;
import app.stage.Scene;
import app.ui.widget.MainScene;
import app.ui.widget.Pulse;

import com.zallavel.wrap.billing.BillingManager;
import com.zallavel.wrap.billing.util.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelThreeTest {
    @Test
    public void withTheFullVersionLevelThreeShowsItsBannerPassesTheGateAndItsBossOpensLevelFour() {
        GameHost host = GameHost.menu();
        BillingHelper.paying = true;
        BillingManager.buyVibrate();
        host.frames(2);
        assertTrue(Director.paused);
        LevelRegistry.shotC.destroyed = true;
        // The banner's level and its private active flag are read 150 frames into the level.
        host.tap(50, GameHost.levelY(3)).until(GameplayState.class, 200).frames(150);
        assertEquals(Scene.Level.Level3, MainScene.pauseMenu.level);
        assertTrue(GameHost.<Boolean>field(MainScene.pauseMenu, Pulse.class, "active"));
        // Plays for up to 30000 frames with common enemies killed until the boss appears; the
        // overlay must not be showing at that point.
        host.playUntil(() -> GameHost.enemy(BossThree.class) != null, 30000);
        assertFalse(GameplayState.INSTANCE.hud.isVisible());
        GameHost.enemy(BossThree.class).ticks = 0;
        host.playUntil(() -> MainScene.board.isOpen(), 5000);
        assertTrue(LevelRegistry.shotD.destroyed);
    }
}
