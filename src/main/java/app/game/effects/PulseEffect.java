/*
 * Makes the model size (alpha) swing 10 percent above and below its size at attach, along a sine
 * wave with the set period, and optionally swings the roll too.
 */
package app.game.effects;

import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/** Makes its object's model pulse a little in size, once per period. */
public class PulseEffect extends Look {
	private float period = 1, size, range;

	public static PulseEffect attach(GameObject o) {
		PulseEffect effect = new PulseEffect().install(o);
		effect.size = o.alpha;
		return effect;
	}

	public void setDuration(float period) {
		this.period = period;
	}

	/** The pulse also swings the model's roll by up to this many degrees. */
	public void setRange(float degrees) {
		range = degrees;
	}

	@Override
	public void update() {
		if (owner == null) return;
		time += FrameTimer.deltaTime;
		float wave = (float) Math.sin(time * 2 * Math.PI / period);
		owner.alpha = size * (1 + 0.1f * wave);
		// Example: range 20 swings roll between -10 and +10 degrees. With range 0 this effect
		// never writes roll.
		if (range != 0) owner.accelY = range * 0.5f * wave;
	}
}
