/*
 * Supplies new LightBullet instances to the light bullet pool on demand.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class LightBulletFactory implements ObjectPoolFactory {

	@Override
	public Updatable create() {
		return new LightBullet();
	}

}
