/*
 * Builds a new BossTwoMinion whenever the minion pool asks for one.
 */
package app.game.boss;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class BossTwoMinionFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new BossTwo.BossTwoMinion();
	}

}
