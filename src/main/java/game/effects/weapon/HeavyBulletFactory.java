/*
 * Supplies new HeavyBullet instances to the heavy bullet pool on demand.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class HeavyBulletFactory implements ObjectPoolFactory {

	@Override
	public Updatable create() {
		return new HeavyBullet();
	}

}
