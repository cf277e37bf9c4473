/*
 * Moves an object along a straight line while weaving it sideways on a sine wave. t advances by
 * rate a second once phase has run out. The sideways offset is taken from t, so the weave stays in
 * step with the progress along the line.
 */
package app.game.effects;

import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/**
 * Moves its object in a line from start to end at a rate in lines a second, weaving across the
 * line in as many waves as the delay value; a looping trail starts over at its end. A phase holds
 * it at its start for that many seconds, so that the trails of one wave set off apart.
 */
public class TrailEffect extends Motion {
	private float startX, startY, endX, endY, rate = 1, waves, phase, t;
	private boolean looping;

	public static TrailEffect attach(GameObject o) {
		return new TrailEffect().install(o);
	}

	public void setLifetime(float rate) {
		this.rate = rate;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setDelay(float waves) {
		this.waves = waves;
	}

	public void setPhase(float seconds) {
		phase = seconds;
	}

	public void setStart(float x, float y) {
		startX = x;
		startY = y;
	}

	public void setEnd(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	public void update() {
		if (!active) return;
		phase -= FrameTimer.deltaTime;
		// phase keeps falling every frame, and t starts to grow on the first frame that phase is
		// below zero.
		if (phase < 0) t += rate * FrameTimer.deltaTime;
		if (t >= 1) {
			// Looping keeps the fraction past 1, so the object carries on from the start without
			// losing time.
			if (looping) t -= 1;
			else {
				t = 1;
				active = false;
			}
		}
		float dx = endX - startX, dy = endY - startY;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// side is divided by length so that, multiplied by the perpendicular (-dy, dx), which is
		// itself length long, the weave reaches at most 10 units either side. Example: start (0,
		// 0), end (0, 100), waves 2 and t 0.125 give side 0.1 and x = -10. A zero-length line gets
		// no weave.
		float side = length == 0 ? 0 : (float) Math.sin(t * waves * 2 * Math.PI) * 10 / length;
		owner.x = startX + dx * t - dy * side;
		owner.y = startY + dy * t + dx * side;
	}
}
