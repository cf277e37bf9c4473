/*
 * A timed pause for a sequence: it counts its seconds down and ends when they run out, leaving the
 * object where it is.
 */
package app.game.effects;

import com.zallavel.wrap.gl.FrameTimer;

/** Holds its object still for a time, inside a sequence. */
public class DelayEffect extends Motion {
	private float time;

	public static DelayEffect create() {
		return new DelayEffect();
	}

	public void setDuration(float seconds) {
		time = seconds;
	}

	@Override
	public void update() {
		time -= FrameTimer.deltaTime;
		if (time <= 0) active = false;
	}
}
