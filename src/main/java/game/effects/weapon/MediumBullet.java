/*
 * Pooled medium projectile whose defaults live on a static prototype; each reset copies the
 * prototype, re-enables collision and sets spin rate 1 and top speed 4000, and each bullet
 * registers with the camera.
 */
package game.effects.weapon;

import app.engine.core.Game;
import app.gfx.ObjectPool;

public class MediumBullet extends Projectile {

	public static MediumBullet prototype = new MediumBullet();
	private static ObjectPool pool;
	static {
		prototype.maxTicks = 1;
		prototype.width = 2.5f;
		prototype.height = 2.5f;
		prototype.targetAlpha = 3;
		prototype.health = 100;
		pool = new ObjectPool(200,
				new MediumBulletFactory());
	}
	/**
	 * These texture corners select the half-wide cell spanning u 0.5 to 1 and v 0 to 0.5.
	 */
	public static float[] uvs = new float[] { 0.5f, 0.5f, 1, 0.5f, 0.5f,
			0, 1, 0 };

	public static MediumBullet releaseToPool() {
		return (MediumBullet) pool.obtain();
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
