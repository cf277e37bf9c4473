/*
 * Pooled impact sprite: every hit it takes spawns a brief glow flash and plays an impact sound,
 * and recycling returns it to a shared pool of 100.
 */
package game.effects.weapon;

import app.entity.GameObject;
import app.gfx.ObjectPool;
import app.util.Audio;

public class BulletImpact extends GameObject {

	private static ObjectPool pool = new ObjectPool(100, new BulletImpactFactory());

	public static int layer;

	public BulletImpact() {

		width = 5;
		height = 20;
		health = 200;
		maxTicks = 1;

	}

	public static BulletImpact releaseToPool() {
		return (BulletImpact) pool.obtain();
	}

	@Override
	public void damage(GameObject from, int amt) {
		super.damage(from, amt);
		
		// For the default height of 20 the flash sits 7 above y, grows from 3 to 9 and fades from
		// 0.8 alpha to 0 over 0.2 seconds.
		GlowFlash g = GlowFlash.spawn();
		g.x = x;
		g.y = y + height * 0.35f;
		g.setFadeRange(0.2f, 3, 9, 0.8f, 0, 0);
		g.setColor(0.65f, 0.65f, 1);
		
		Audio.play(Audio.BonusKind.BULLET_IMPACT);

	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	public static float[] uvs = new float[] {
			0, 1f, 0.25f, 1f,
			0, 0, 0.25f, 0};
	
	@Override
	public float[] getTextureArray2() {
		return uvs;
	}

	@Override
	public void resetState() {
		super.resetState();
		health = layer;
	}

	@Override
	public void update2() {
		super.update2();
	}

}
