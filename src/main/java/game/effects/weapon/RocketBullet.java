/*
 * Pooled 5 by 10 rocket projectile whose defaults live on a static prototype. Each reset copies
 * the prototype and re-enables collision but leaves spin rate and top speed as the parent reset
 * and copy set them, and each rocket registers with the camera.
 */
package game.effects.weapon;

import app.engine.core.Game;
import app.gfx.ObjectPool;

public class RocketBullet extends Projectile {

	public static RocketBullet prototype = new RocketBullet();
	private static ObjectPool pool;

	static {
		prototype.maxTicks = 1;
		prototype.width = 5;
		prototype.height = 10;
		prototype.targetAlpha = 2.5f;
		prototype.health = 100;
		pool = new ObjectPool(100,
				new RocketBulletFactory());
	}

	/**
	 * These texture corners select the quarter-wide cell spanning u 0.25 to 0.5 and v 0 to 0.5.
	 */
	public static float[] uvs = new float[] { 0.25f, 0.5f, 0.5f, 0.5f,
			0.25f, 0, 0.5f, 0 };

	public static RocketBullet releaseToPool() {
		return (RocketBullet) pool.obtain();
	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public float[] getTextureArray2() {
		return uvs;
	}

	@Override
	public void registerInLayer2() {
		Game.camera.add(this);
	}

	@Override
	public void resetState() {
		super.resetState();
		copyFrom(prototype);
		collidable = true;
	}

}
