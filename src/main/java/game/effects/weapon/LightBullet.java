/*
 * Pooled light projectile whose defaults live on a static prototype; each reset copies the
 * prototype, re-enables collision and sets spin rate 1 and top speed 1500, and each bullet
 * registers with the camera.
 */
package game.effects.weapon;

import app.engine.core.Game;
import app.gfx.ObjectPool;

public class LightBullet extends Projectile {

	public static LightBullet prototype = new LightBullet();
	private static ObjectPool pool;
	static {
		prototype.maxTicks = 1;
		prototype.width = 2.5f;
		prototype.height = 2.5f;
		prototype.targetAlpha = 3;
		prototype.health = 100;
		pool = new ObjectPool(200,
				new LightBulletFactory());
	}
	/**
	 * These texture corners select the quarter-wide cell spanning v 0 to 0.25.
	 */
	public static float[] uvs = { 0, 0.25f, 0.25f, 0.25f, 0, 0, 0.25f,
			0 };

	public static LightBullet releaseToPool() {
		return (LightBullet) pool.obtain();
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
		spinRate = 1;
		maxSpeed = 1500;
	}

}
