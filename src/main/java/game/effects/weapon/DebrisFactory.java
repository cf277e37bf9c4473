/*
 * Supplies new Debris instances to the debris pool on demand.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class DebrisFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new Debris();
	}
}
