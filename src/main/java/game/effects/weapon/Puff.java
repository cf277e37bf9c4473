/*
 * Pooled 80 by 80 animated puff that steps through the frames of a QuadGrid, writing each frame's
 * texture coordinates into its own uvs at one frame per stepSize seconds, and finishes when the
 * grid runs out.
 */
package game.effects.weapon;

import app.engine.core.Game;
import app.entity.GameObject;
import app.gfx.ObjectPool;
import app.gfx.QuadGrid;
import com.zallavel.wrap.gl.FrameTimer;

public class Puff extends GameObject {

	private static ObjectPool pool = new ObjectPool(30, new PuffFactory());
	public float[] uvs = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	private static float stepSize = 0.03f;

	private float cooldown = 0;
	private QuadGrid grid;

	public Puff() {
		width = 80;
		height = 80;
		maxTicks = 1;
		grid = new QuadGrid(4, 4, 15);
	}
	
	/**
	 * The step length is static, so this setting applies to every puff at once: 0.07 s when true,
	 * 0.03 s when false.
	 */
	public static void setHighQuality(boolean x) {
		stepSize = x ? 0.07f : 0.03f;
	}

	public static Puff releaseToPool() {
		return (Puff) pool.obtain();
	}
	
	public static Puff spawn() {
		Puff p = releaseToPool();
		p.setSize(80, 80);
		Game.renderContext.add(p);
		return p;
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
		cooldown = 0;
		grid.reset();
	}

	@Override
	public void update2() {
		super.update2();

		if (cooldown > 0) {
			cooldown -= FrameTimer.deltaTime;
		} else {

			// catch up on frames missed when the cooldown overshot
			int ticksToDo = 1;

			if (-cooldown > stepSize) {
				// Example: with cooldown -0.1 and stepSize 0.03, four steps run and cooldown ends
				// at 0.02.
				ticksToDo = (int) (-cooldown / stepSize) + 1;
			}
			
			cooldown += stepSize * ticksToDo;

			for (int l = 0; l < ticksToDo; l++) {

				if (!grid.nextQuad(uvs)) {
					setDone(true);
					return;
				}

			}

		}

	}

}
