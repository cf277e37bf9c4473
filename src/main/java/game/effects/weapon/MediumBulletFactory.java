/*
 * Supplies new MediumBullet instances to the medium bullet pool on demand.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class MediumBulletFactory implements ObjectPoolFactory {

	@Override
	public Updatable create() {
		return new MediumBullet();
	}

}
