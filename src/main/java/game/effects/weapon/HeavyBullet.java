/*
 * Pooled heavy projectile whose defaults live on a static prototype; each reset copies the
 * prototype, re-enables collision and sets spin rate 1 and top speed 4000, and each bullet
 * registers with the camera.
 */
package game.effects.weapon;

import app.engine.core.Game;
import app.gfx.ObjectPool;

public class HeavyBullet extends Projectile {

	public static HeavyBullet prototype = new HeavyBullet();
	private static ObjectPool pool;
	static {
		prototype.maxTicks = 1;
		prototype.width = 3;
		prototype.height = 3;
		prototype.targetAlpha = 1.2f;
		prototype.health = 100;
		pool = new ObjectPool(300,
				new HeavyBulletFactory());
	}
	/**
	 * These texture corners select the quarter-wide cell spanning v 0.25 to 0.5.
	 */
	public static float[] uvs = new float[] { 0, 0.5f, 0.25f, 0.5f, 0,
			0.25f, 0.25f, 0.25f };

	public static HeavyBullet releaseToPool() {
		return (HeavyBullet) pool.obtain();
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
		maxSpeed = 4000;
	}

}
