/*
 * Supplies new BulletImpact instances to the impact pool when it needs them.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class BulletImpactFactory implements ObjectPoolFactory {

	@Override
	public Updatable create() {
		return new BulletImpact();
	}
}
