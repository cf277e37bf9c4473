/*
 * Checks enemy rules directly on live objects once level one is running. Two overlapping groups
 * trade damage in one attach call, and dead carriers add a puff to the render context and drop an
 * orb and a power-up into the HUD group. A recycled object comes back from the next create, a
 * default gun aims at the ship, and a rotated arc fires sideways. The effect and HUD groups are
 * reset first, so later counts start from empty. Objects are placed by hand, and each check runs
 * one frame so only the new objects' effects show.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.engine.core.EntityGroup;
import app.engine.core.Game;
import app.entity.GameObject;
import app.game.bullet.ArcPattern;
import app.game.bullet.BulletEmitter;
import app.game.coin.BronzeCoin;
import app.game.coin.SilverCoin;
import app.game.scene.GameplayState;
import app.game.shield.PowerUpShield;
import app.game.shield.OrbShield;
import app.game.shield.Shield;

import game.effects.weapon.BulletImpact;
import game.effects.weapon.Puff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnemyRulesTest {
    @Test
    public void overlappingGroupsTradeDamageAndDeadEnemiesExplodeAndDropTheirLoadFromReusedPools() {
        GameHost host = GameHost.menu();
        host.tap(50, GameHost.levelY(1)).until(GameplayState.class, 200).frames(600);
        Game.effectGroup.reset();
        Game.hudGroup.reset();

        // These fresh groups hold only the one shot and the one enemy, both placed at the same
        // point, so attach sees exactly one overlapping pair.
        EntityGroup shots = new EntityGroup();
        EntityGroup enemies = new EntityGroup();
        BulletImpact shot = BulletImpact.releaseToPool();
        SilverCoin enemy = SilverCoin.obtain();
        shot.x = enemy.x = 50;
        shot.y = enemy.y = 100;
        shots.add(shot);
        enemies.add(enemy);
        // Ticks are recorded before attach, and each side must lose the other's health; for
        // example, an enemy at 10 ticks hit by a shot of health 3 ends at 7.
        int enemyHealth = enemy.ticks, shotHealth = shot.ticks;
        shots.attach(enemies);
        assertEquals(enemyHealth - shot.health, enemy.ticks);
        assertEquals(shotHealth - enemy.health, shot.ticks);

        BronzeCoin orbCarrier = BronzeCoin.create();
        orbCarrier.pooled = true;
        orbCarrier.x = 30;
        orbCarrier.y = 100;
        // Zero ticks makes the carrier die on the next frame; the checks only ask that the render
        // context gained children and that the newest child is a puff.
        orbCarrier.ticks = 0;
        int explosions = Game.renderContext.children.size();
        host.frames(1);
        assertTrue(Game.renderContext.children.size() > explosions);
        assertTrue(Game.renderContext.children.get(Game.renderContext.children.size() - 1) instanceof Puff);
        BronzeCoin bonusCarrier = BronzeCoin.create();
        bonusCarrier.setPowerUp(Shield.ShieldType.HELLFIRE);
        bonusCarrier.ticks = 0;
        host.frames(1);
        // The HUD group was reset at the start, so the two kills above must yield exactly one orb
        // shield and one power-up shield.
        int orbs = 0, bonuses = 0;
        // The entity list is private, so it is read by reflection through GameHost.field, with
        // EntityGroup as the declaring class.
        for (Object o : GameHost.<java.util.List<Object>>field(Game.hudGroup, EntityGroup.class, "entities")) {
            if (o instanceof OrbShield) orbs++;
            if (o instanceof PowerUpShield) bonuses++;
        }
        assertEquals(1, orbs);
        assertEquals(1, bonuses);

        // Create, recycle, create must return the same instance, so create takes from the pool
        // before building a new one.
        BronzeCoin first = BronzeCoin.create();
        first.recycle();
        assertSame(first, BronzeCoin.create());

        // A gun that sets no angle aims at the ship; an arc turned by -pi/2 lies on the gun's right.
        SilverCoin gunner = SilverCoin.create();
        gunner.x = 20;
        gunner.y = 120;
        // New bullets are appended to the camera's children; the test takes the first new child as
        // the emitter's shot and the next five as the arc's.
        int before = Game.camera.children.size();
        BulletEmitter.create(gunner).setBurst(1, 0, 99);
        ArcPattern arc = ArcPattern.create(gunner);
        arc.setSize(10, 5);
        arc.setRotation((float) -Math.PI / 2);
        arc.setBurst(1, 0, 99);
        arc.setAngle(-90, false);
        host.frames(1);
        GameObject aimed = Game.camera.children.get(before);
        // Directions are compared as angles within 0.05 radians, against the line from the gunner
        // at (20, 120) to the ship.
        assertEquals(Math.atan2(Game.level.y - 120, Game.level.x - 20), Math.atan2(aimed.dirY, aimed.dirX), 0.05);
        // Every arc bullet must start at or right of the gunner's x of 20, with float slack, and
        // head straight down with dirY -1.
        for (GameObject bullet : Game.camera.children.subList(before + 1, before + 6)) {
            assertTrue(bullet.x > 19.99f);
            assertEquals(-1, bullet.dirY, 1e-4);
        }
    }
}
