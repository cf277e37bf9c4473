/*
 * Supplies new GlowFlash instances, already reset to white, to the flash pool.
 */
package game.effects.weapon;

import app.gfx.ObjectPool.ObjectPoolFactory;
import app.gfx.Updatable;

final class GlowFlashFactory implements ObjectPoolFactory {
	@Override
	public Updatable create() {
		return new GlowFlash();
	}
}
