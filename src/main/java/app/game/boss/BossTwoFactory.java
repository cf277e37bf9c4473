/*
 * Builds a new BossTwo whenever the boss pool asks for one.
 */
package app.game.boss;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class BossTwoFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new BossTwo();
	}

}
