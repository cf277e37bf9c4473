package app.gfx;

import com.zallavel.wrap.gl.FrameTimer;

/**
 * A value that moves from where it stands to a target over a time in seconds, shaped by an easing
 * curve, advanced by FrameTimer.deltaTime on each update.
 */
public class Tween {
	public enum Easing {
		ASYMPTOTIC,
		BACK_END,
		BACK_START_END,
		ELASTIC,
		LINEAR,
		LINEAR_TIMED,
		QUADRATIC_END,
		QUADRATIC_START,
		QUADRATIC_START_END,
		SINUSOIDAL,
		SINUSOIDAL_SLOW_START,
	}

	private Easing easing = Easing.LINEAR;
	private float start, target, value;
	private float elapsed, time;
	/** How far the BACK curves overshoot. */
	public float overshoot = 1.70158f;

	public void setEasing(Easing easing) {
		this.easing = easing;
	}

	public Easing getEasing() {
		return easing;
	}

	/** Puts the value here at once and stops any move. */
	public void setValue(float v) {
		start = target = value = v;
		elapsed = time = 0;
	}

	public float getValue() {
		return value;
	}

	/** Moves from the current value to target over time seconds; a time of 0 jumps there. */
	public void setRange(float target, float time) {
		start = value;
		this.target = target;
		this.time = time;
		elapsed = 0;
		if (time <= 0) value = target;
	}

	/** Advances by the frame time; false once the target is reached. */
	public boolean update() {
		if (elapsed >= time) {
			value = target;
			return false;
		}
		elapsed += FrameTimer.deltaTime;
		float t = Math.min(elapsed / time, 1.0f);
		value = start + (target - start) * ease(t);
		return true;
	}

	private float ease(float t) {
		float s = overshoot;
		switch (easing) {
			case ASYMPTOTIC: return t >= 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
			case BACK_END: t -= 1; return t * t * ((s + 1) * t + s) + 1;
			case BACK_START_END:
				s *= 1.525f;
				if (t < 0.5f) { t *= 2; return 0.5f * t * t * ((s + 1) * t - s); }
				t = t * 2 - 2;
				return 0.5f * (t * t * ((s + 1) * t + s) + 2);
			case ELASTIC:
				if (t <= 0 || t >= 1) return t;
				return (float) (Math.pow(2, -10 * t) * Math.sin((t - 0.075) * 2 * Math.PI / 0.3) + 1);
			case QUADRATIC_END: return 1 - (1 - t) * (1 - t);
			case QUADRATIC_START: return t * t;
			case QUADRATIC_START_END: return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
			case SINUSOIDAL: return (1 - (float) Math.cos(Math.PI * t)) / 2;
			case SINUSOIDAL_SLOW_START: return 1 - (float) Math.cos(Math.PI * t / 2);
			default: return t;
		}
	}
}
