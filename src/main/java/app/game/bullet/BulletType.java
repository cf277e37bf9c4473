/*
 * Maps each gun kind to a bullet class. spawn takes a bullet from that class and registers it in
 * the enemy-bullet layer before the gun places it.
 */
package app.game.bullet;

import game.effects.weapon.HeavyBullet;
import game.effects.weapon.LightBullet;
import game.effects.weapon.MediumBullet;
import game.effects.weapon.Projectile;
import game.effects.weapon.RocketBullet;

/** The enemy bullets a gun fires. */
public class BulletType {
	public enum Kind {
		SHOTA, SHOTB, SHOTC, SHOTLONG;

		/** A new bullet of this kind in the enemy-bullet layer. */
		Projectile spawn() {
			Projectile bullet;
			switch (this) {
				case SHOTA: bullet = HeavyBullet.releaseToPool(); break;
				case SHOTB: bullet = MediumBullet.releaseToPool(); break;
				case SHOTC: bullet = LightBullet.releaseToPool(); break;
				// Every kind without a case of its own, which is SHOTLONG, gets a RocketBullet.
				default: bullet = RocketBullet.releaseToPool();
			}
			bullet.registerInLayer2();
			return bullet;
		}
	}
}
