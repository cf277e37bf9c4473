/*
 * Builds a new BossFour whenever the boss pool asks for one.
 */
package app.game.boss;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class BossFourFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new BossFour();
	}

}
