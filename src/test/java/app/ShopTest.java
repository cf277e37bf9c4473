/*
 * Buys upgrades in the shop. It checks that a purchase spends orbs and raises the level, that an
 * extra life changes the ship's starting lives, that nothing is bought without enough orbs or past
 * the top level, and that bought levels survive a reload. It also checks text sizing in the
 * upgrade panel and a message dialog, and that the top shot-rate and reload levels keep positive
 * intervals.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.engine.core.Viewport;
import app.entity.PlayerShip;
import app.ui.overlay.MessageDialog;
import app.ui.overlay.Panel2;
import app.ui.widget.TextLabel;
import app.upgrade.Upgrade;
import app.upgrade.UpgradeMenu;

import game.effects.weapon.BulletImpact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static float buyY() {
        // The buy button lies 25 design units below the vertical middle, which is half of
        // Viewport.scaleX.
        return Viewport.scaleX * 0.5f - 25;
    }

    @Test
    public void buyingSpendsOrbsRaisesTheLevelChangesTheShipAndIsKept() {
        GameHost host = GameHost.menu();
        Director.Counters.orbs = 100;
        // The shop is reached from the menu point (29, 25). Its screen reports the name
        // SoundManager.
        host.tap(29, 25).frames(120);
        assertEquals("SoundManager", GameHost.screen());
        for (Upgrade upgrade : new Upgrade[] {UpgradeMenu.damageUpgrade, UpgradeMenu.emWaveUpgrade, UpgradeMenu.extraLifeUpgrade}) {
            assertNotNull(upgrade.panel);
        }
        // A three-line description is three lines high, and a message dialog fits its message.
        TextLabel description = GameHost.field(UpgradeMenu.damageUpgrade.panel, Panel2.class, "description");
        // A description at scale4 1 must be 2.1 units high, at 0.7 per line.
        assertEquals(3 * 0.7f * description.scale4, description.getHeight(), 1e-4f);
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage("Not enough orbs");
        assertTrue(dialog.fitToContent().getWidth() > 14);

        int damage = BulletImpact.layer;
        host.tap(50, buyY());
        assertEquals(1, UpgradeMenu.damageUpgrade.level);
        // Level 1 of damage cost 30 of the 100 orbs.
        assertEquals(70, Director.Counters.orbs);
        assertEquals(true, BulletImpact.layer > damage);

        // The two taps switch the shop to the extra life upgrade, as the purchase below shows.
        host.tap(82, Viewport.scaleX * 0.5f + 48).tap(86, Viewport.scaleX * 0.5f + 3).frames(120);
        int lives = PlayerShip.START_LIVES;
        int cost = UpgradeMenu.extraLifeUpgrade.getCost();
        // Exactly the cost, so the purchase must leave 0 orbs.
        Director.Counters.orbs = cost;
        host.tap(50, buyY());
        assertEquals(lives + 1, PlayerShip.START_LIVES);
        assertEquals(0, Director.Counters.orbs);

        // With 0 orbs the purchase is refused and START_LIVES stays the same.
        host.tap(50, buyY());
        assertEquals(lives + 1, PlayerShip.START_LIVES);
        Director.Counters.orbs = 1000;
        // At the top level the purchase is refused even with 1000 orbs, so both the level and the
        // orbs stay the same.
        UpgradeMenu.extraLifeUpgrade.setLevel(UpgradeMenu.extraLifeUpgrade.getMaxLevel());
        host.tap(50, buyY());
        assertEquals(UpgradeMenu.extraLifeUpgrade.getMaxLevel(), UpgradeMenu.extraLifeUpgrade.level);
        assertEquals(1000, Director.Counters.orbs);

        Director.resetState();
        assertEquals(1, UpgradeMenu.damageUpgrade.level);
        assertEquals(lives + 1, PlayerShip.START_LIVES);

        // The top levels of Shot Rate and Reload Speed still leave a delay between shots.
        for (Upgrade upgrade : new Upgrade[] {UpgradeMenu.shotRateUpgrade, UpgradeMenu.reloadSpeedUpgrade}) {
            upgrade.setLevel(9);
            // levelUp from level 9. Both intervals must stay above 0.
            upgrade.levelUp();
        }
        assertTrue(PlayerShip.fireInterval > 0 && PlayerShip.maxCharge > 0);

        host.back().frames(60);
        assertEquals("GameScene", GameHost.screen());
    }
}
