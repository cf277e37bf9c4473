/*
 * Builds a new BossThree whenever the boss pool asks for one.
 */
package app.game.boss;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class BossThreeFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new BossThree();
	}

}
