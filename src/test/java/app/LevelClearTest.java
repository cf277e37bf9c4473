/*
 * Checks that level two stays locked before any win, then clears level one by waiting for its boss
 * and killing it outright. The results are followed into the upgrade page and back to the menu.
 * The win must unlock level two, mark level one's record, award orbs and write the save. The local
 * helper boss finds the boss by scanning the enemy group every frame.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.engine.core.EntityGroup;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.game.boss.BossOne;
import app.game.scene.GameScene;
import app.game.scene.GameplayState;
import app.game.scene.Navigator;
import app.stage.LevelRegistry;
import app.ui.widget.MainScene;
import app.upgrade.UpgradeMenu;

import com.zallavel.wrap.Storage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelClearTest {
    /** The live boss of the level, after running frames until it comes. */
    static GameObject boss(GameHost host, Class<?> kind) {
        // Scans for up to 3000 frames and re-reads the list on each pass, so objects added during
        // a frame are seen.
        for (int i = 0; i < 3000; i++) {
            for (GameObject o : GameHost.<List<GameObject>>field(Game.effectGroup, EntityGroup.class, "entities")) {
                if (kind.isInstance(o)) return o;
            }
            host.frames(1);
        }
        throw new AssertionError("no boss");
    }

    @Test
    public void beatingTheBossShowsResultsUnlocksLevelTwoAddsOrbsSavesAndShowsTheCannonPage() {
        GameHost host = GameHost.menu();
        assertFalse(LevelRegistry.shotB.destroyed);
        // Tapping a locked level must leave the menu scene current.
        host.tap(50, GameHost.levelY(2)).frames(60);
        assertEquals("GameScene", GameHost.screen());

        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200).frames(600);
        // The step is forced to 51 before boss() begins its wait of up to 3000 frames.
        Game.graphics.renderer.step = 51;
        boss(host, BossOne.class).ticks = 0;
        // Waits up to 3000 frames for the results board; the assertion that follows reports
        // whether it opened.
        for (int i = 0; i < 3000 && !MainScene.board.isOpen(); i++) host.frames(1);
        assertTrue(MainScene.board.isOpen());
        assertTrue(LevelRegistry.shotB.destroyed);
        assertTrue(LevelRegistry.shotA.initialized);
        assertTrue(Director.Counters.orbs > 0);
        assertNotNull(Storage.read());

        // A tap left of centre, 28 below the middle, leads from the results to the Navigator page,
        // where the extra cannon upgrade must stand at level 2.
        host.tap(32, Viewport.scaleX * 0.5f - 28).until(Navigator.class, 1500).frames(90);
        assertEquals(2, UpgradeMenu.extraCannonUpgrade.level);
        // A tap 22 below the middle leaves that page for the menu scene.
        host.tap(50, Viewport.scaleX * 0.5f - 22).until(GameScene.class, 200);
        assertEquals("GameScene", GameHost.screen());
    }
}
