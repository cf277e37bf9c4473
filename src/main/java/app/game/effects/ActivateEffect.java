/*
 * Grows an object in from nothing. attach records the model size held in alpha and zeroes it, and
 * each update scales it back up linearly.
 */
package app.game.effects;

import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/** Brings its object in: its model grows from nothing to its size in a third of a second. */
public class ActivateEffect extends Look {
	private float size;

	public static ActivateEffect attach(GameObject o) {
		ActivateEffect effect = new ActivateEffect().install(o);
		effect.size = o.alpha;
		o.alpha = 0;
		return effect;
	}

	@Override
	public void update() {
		if (owner == null || time >= 0.33f) return;
		time += FrameTimer.deltaTime;
		// Example: at 0.165 s the size is half. The min clamps the last frame to full size, and
		// after that updates stop.
		owner.alpha = size * Math.min(1, time / 0.33f);
	}
}
