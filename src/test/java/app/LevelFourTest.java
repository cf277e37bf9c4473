/*
 * With the full version bought and level four unlocked by hand, plays to the last boss. It checks
 * that one hit on the boss adds three bullets and costs it no health. It then kills the boss and
 * follows the results and the next page back to the menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.boss.BossFour;
import app.game.scene.GameScene;
import app.game.scene.GameplayState;
import app.game.scene.Navigator;
import app.stage.LevelRegistry;
import app.ui.widget.MainScene;

import game.effects.weapon.BulletImpact;

import com.zallavel.wrap.billing.BillingManager;
import com.zallavel.wrap.billing.util.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelFourTest {
    @Test
    public void theLastBossReflectsHitsAndBeatingItShowsTheGameClearedPage() {
        GameHost host = GameHost.menu();
        // paying makes the billing helper report success; once two frames have handled the
        // purchase, Director.paused must be true.
        BillingHelper.paying = true;
        BillingManager.buyVibrate();
        host.frames(2);
        assertTrue(Director.paused);
        // Unlocks level four directly, with no need to clear levels one to three.
        LevelRegistry.shotD.destroyed = true;
        host.tap(50, GameHost.levelY(4)).until(GameplayState.class, 200);
        // Plays for up to 40000 frames with common enemies killed, until the boss exists and is
        // enabled; the null test comes before enabled is read.
        host.playUntil(() -> GameHost.enemy(BossFour.class) != null && GameHost.enemy(BossFour.class).enabled, 40000);
        BossFour boss = GameHost.enemy(BossFour.class);
        int bullets = Game.camera.children.size();
        int health = boss.ticks;
        BulletImpact shot = BulletImpact.releaseToPool();
        shot.x = boss.x;
        shot.y = boss.y;
        // A 200-damage hit at the boss's own position must add exactly three objects to the
        // camera's children and leave the boss's ticks unchanged.
        boss.damage(shot, 200);
        assertEquals(bullets + 3, Game.camera.children.size());
        assertEquals(health, boss.ticks);

        // Zeroing ticks kills the boss, and playUntil then waits for the results board.
        boss.ticks = 0;
        host.playUntil(() -> MainScene.board.isOpen(), 5000);
        host.tap(32, Viewport.scaleX * 0.5f - 28).until(Navigator.class, 3000).frames(90);
        host.tap(50, Viewport.scaleX * 0.5f - 22).until(GameScene.class, 200);
        assertEquals("GameScene", GameHost.screen());
    }
}
