/*
 * Pooled debris particle that launch throws at an angle and speed, after which update2 changes its
 * vertical velocity linearly with time under a per-particle gravity and leaves the horizontal
 * velocity as launch set it.
 */
package game.effects.weapon;

import app.entity.GameObject;
import app.gfx.ObjectPool;
import com.zallavel.wrap.gl.FrameTimer;

public class Debris extends GameObject {

	private static ObjectPool pool = new ObjectPool(120, new DebrisFactory());
	public static float[] uvs = new float[] {
			0, 1f, 1f, 1f,
			0, 0, 1f, 0};
	
	private float time;	
	public float verticalSpeed;
	public float gravity;
	
	public Debris() {
		width = 1;
		height = 1;
		health = 200;
		maxTicks = 1;
	}

	public static Debris releaseToPool() {
		return (Debris) pool.obtain();
	}
	
	public void launch(float x, float y, float opacity, float length, float angle, float gravity) {
		this.x = x;
		this.y = y;
		this.alpha = opacity;
		dirX = length * (float) Math.cos(angle);
		dirY = length * (float) Math.sin(angle);
		this.gravity = gravity;
		this.verticalSpeed = dirY;
		this.speed = 1;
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
	public void resetState() {
		super.resetState();
		alpha = 1;
		time = 0;
		verticalSpeed = 0;
		gravity = 0;
	}

	
	@Override
	public void update2() {
		
		time += FrameTimer.deltaTime;
		
		// Vertical velocity falls by gravity per second from the launch value: with verticalSpeed
		// 5 and gravity 10, dirY is 0 after 0.5 s and -5 after 1 s.
		dirY = -gravity * time + verticalSpeed;
		
		super.update2();

	}
	


}
