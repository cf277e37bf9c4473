/*
 * Supplies new RocketBullet instances to the rocket pool on demand.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class RocketBulletFactory implements ObjectPoolFactory {

	@Override
	public Updatable create() {
		return new RocketBullet();
	}

}
