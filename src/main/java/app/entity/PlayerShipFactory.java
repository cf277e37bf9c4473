/*
 * Pool factory that builds a new PlayerShip each time a pool made with it needs one.
 */
package app.entity;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class PlayerShipFactory implements ObjectPool.ObjectPoolFactory {
	/**
	 * Creates a PlayerShip for any pool built with this factory.
	 */
	@Override
	public Updatable create() {
		return new PlayerShip();
	}
}
