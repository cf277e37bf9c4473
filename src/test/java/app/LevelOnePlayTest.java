/*
 * Plays level one through its opening: the level banner, the full health bar, the open slide
 * panel, steering by drag, firing, the first enemies and their bullets, and the nova fired first
 * by a corner tap and then by a double tap. The count helper tallies objects of one kind in a
 * group's private entity list. The second nova check waits until the script clears the ship's
 * resetCharge flag.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.EntityGroup;
import app.engine.core.Game;
import app.entity.ChainLaser;
import app.entity.GameObject;
import app.game.scene.GameplayState;
import app.gfx.Tween;
import app.stage.Scene;
import app.ui.widget.LifeBar;
import app.ui.widget.MainScene;
import app.ui.widget.Pulse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelOnePlayTest {
    /**
     * Uses isInstance, so subclasses of the kind are counted too.
     */
    static int count(EntityGroup group, Class<?> kind) {
        int n = 0;
        for (GameObject o : GameHost.<List<GameObject>>field(group, EntityGroup.class, "entities")) {
            if (kind.isInstance(o)) n++;
        }
        return n;
    }

    @Test
    public void levelOneStartsSteersFiresMeetsEnemiesAndFiresTheNovaFromTheCornerOrADoubleTap() {
        GameHost host = GameHost.menu();
        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200);
        assertEquals(Scene.Level.Level1, GameplayState.level);
        host.frames(150);
        // The pause menu's private Pulse flag must be on 150 frames into the level.
        assertTrue(GameHost.<Boolean>field(MainScene.pauseMenu, Pulse.class, "active"));
        // The health bar shows full at the start.
        LifeBar health = GameHost.field(MainScene.class, "healthBar");
        // flashTimer is read by reflection from the private health bar, and its value must be 1
        // within 0.01.
        assertEquals(1, GameHost.<Tween>field(health, LifeBar.class, "flashTimer").getValue(), 0.01f);
        host.frames(400);
        assertTrue(MainScene.isSlideOpen());
        assertFalse(Game.level.isDocked());

        // Pressing at x 30 and dragging to x 70 must set the ship's target to 70 within half a
        // unit; after 60 frames the ship must be past the middle and have fired.
        host.press(30, 40).frames(5).move(70, 40).frames(60);
        assertEquals(70, Game.level.targetX, 0.5f);
        assertTrue(Game.level.x > 50);
        assertFalse(Game.level.bullets.children.isEmpty());
        host.release(70, 40);
        boolean enemies = false, enemyBullets = false;
        // Runs up to 8000 frames and stops at the first enemy bullet; enemies are noted on every
        // frame, so one that has already gone still counts.
        for (int i = 0; i < 8000 && !enemyBullets; i++) {
            host.frames(1);
            enemies |= !Game.effectGroup.isEmpty();
            enemyBullets |= !Game.camera.children.isEmpty();
        }
        assertTrue(enemies);
        assertTrue(enemyBullets);

        // After a full charge, a tap at the lower-left corner (10, 10) must leave six chain lasers
        // in the game group.
        Game.level.fullCharge();
        host.tap(10, 10);
        assertEquals(6, count(Game.gameGroup, ChainLaser.class));
        // Until the script's nova lesson, the ship's charge is held at zero.
        host.frames(150).playUntil(() -> !Game.level.resetCharge, 8000);
        Game.level.fullCharge();
        // Two taps three frames apart at (50, 60) form the double tap, and the group must again
        // hold six lasers.
        host.tap(50, 60).frames(3).tap(50, 60);
        assertEquals(6, count(Game.gameGroup, ChainLaser.class));
    }
}
