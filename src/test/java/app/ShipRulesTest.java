/*
 * Plays one level and checks the ship's rules in order: steering toward a target, firing more
 * shots after the extra cannon upgrade, the effects of picked-up shields, collecting an orb,
 * losing a life, and the EM wave once its upgrade is bought. State carries over between steps, so
 * each step depends on the frames and damage before it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.Game;
import app.entity.PlayerShip;
import app.entity.ValueTween;
import app.game.scene.GameplayState;
import app.game.shield.PowerUpShield;
import app.game.shield.OrbShield;
import app.game.shield.Shield;
import app.upgrade.UpgradeMenu;

import game.effects.weapon.HeavyBullet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShipRulesTest {
    @Test
    public void shipSteersFiresByItsUpgradesTakesPickupsLosesLivesAndAddsTheEmWave() {
        GameHost host = GameHost.menu();
        // until waits up to 200 frames for GameplayState, and 600 more frames pass before the ship
        // is used.
        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200).frames(600);
        PlayerShip ship = Game.level;

        ship.setTarget(80, 60);
        float before = Math.abs(ship.x - 80);
        host.frames(10);
        // Only that the distance to the target shrank is checked, not the exact position.
        assertTrue(Math.abs(ship.x - 80) < before);
        ship.firing = true;
        // Bullets are cleared before counting so that only shots from the counted frames are seen.
        // One frame with one gun gives the baseline.
        ship.bullets.children.clear();
        host.frames(1);
        int oneGun = ship.bullets.children.size();
        UpgradeMenu.extraCannonUpgrade.setLevel(3);
        // applyAll follows setLevel here so that the new level reaches the ship before firing
        // again.
        UpgradeMenu.applyAll();
        ship.bullets.children.clear();
        host.frames(20);
        assertTrue(ship.bullets.children.size() > oneGun);

        GameplayState play = GameplayState.INSTANCE;
        // Damage from a pickup shield applies its effect: TIME_WARP sets delayTimer to 4.
        ship.damage(PowerUpShield.create(Shield.ShieldType.TIME_WARP), 0);
        assertEquals(4, play.delayTimer, 0.01f);
        ship.damage(PowerUpShield.create(Shield.ShieldType.SUPER_SHIELD), 0);
        int health = ship.ticks;
        // With SUPER_SHIELD taken, a heavy bullet of 100 damage leaves ticks as they were.
        ship.damage(HeavyBullet.releaseToPool(), 100);
        assertEquals(health, ship.ticks);
        int orbs = play.scoreCounter.mOrbs;
        // An orb placed on the ship must be collected within 120 frames, which adds one to mOrbs.
        OrbShield orb = OrbShield.create();
        orb.x = ship.x;
        orb.y = ship.y;
        host.frames(120);
        assertEquals(orbs + 1, play.scoreCounter.mOrbs);

        host.frames(400);
        ship.damage(PowerUpShield.create(Shield.ShieldType.HELLFIRE), 0);
        ship.bullets.children.clear();
        ship.glowOrange.children.clear();
        ship.glowGreen.children.clear();
        ship.firing = true;
        host.frames(20);
        // HELLFIRE shots show as orange or green glow, so at least one of the two must have
        // children.
        assertFalse(ship.glowOrange.children.isEmpty() && ship.glowGreen.children.isEmpty());

        int lives = ship.lives;
        // Damage far above any health costs one life, refills ticks to maxTicks, and moves the
        // ship below the screen.
        ship.damage(HeavyBullet.releaseToPool(), 100000);
        assertEquals(lives - 1, ship.lives);
        assertEquals(ship.maxTicks, ship.ticks);
        assertTrue(ship.y < 0);

        UpgradeMenu.emWaveUpgrade.setLevel(1);
        UpgradeMenu.applyAll();
        ship.fullCharge();
        // fullCharge comes first so that fireNova has charge to spend. The value of the private
        // pulse tween must rise above 0 within 5 frames.
        ship.fireNova();
        ValueTween wave = GameHost.field(ship, PlayerShip.class, "pulse");
        host.frames(5);
        assertTrue(GameHost.<Float>field(wave, ValueTween.class, "value") > 0);
    }
}
