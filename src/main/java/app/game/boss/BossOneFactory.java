/*
 * Builds a new BossOne whenever the boss pool asks for one.
 */
package app.game.boss;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class BossOneFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new BossOne();
	}

}
