/*
 * Supplies new ChainLaser instances to the pool that obtain draws from.
 */
package app.entity;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class ChainLaserFactory implements ObjectPool.ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new ChainLaser();
	}
}
