/*
 * Supplies new Puff instances to the puff pool on demand.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class PuffFactory implements ObjectPoolFactory {

	@Override
	public Updatable create() {
		return new Puff();
	}

}
