/*
 * Supplies new LaserSegment instances to the pool behind releaseToPool.
 */
package app.entity;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class SegmentFactory implements ObjectPool.ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new LaserSegment();
	}
}
