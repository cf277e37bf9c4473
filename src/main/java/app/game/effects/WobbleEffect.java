/*
 * A mover without attach, which gets its owner from a sequence. On its first update it gives the
 * object a direction if it has none and makes it collidable; a Tween then carries its speed from
 * the start value to the end value.
 */
package app.game.effects;

import app.gfx.Tween;

/**
 * Launches its object on along the way it was moving: its speed goes from one value to another
 * over a time on an easing curve, and the object flies on until it leaves the screen.
 */
public class WobbleEffect extends Motion {
	private final Tween speed = new Tween();
	private float from, to, time;
	private boolean started;

	public static WobbleEffect create() {
		return new WobbleEffect();
	}

	public void setParams(float from, float to, Tween.Easing easing, float time) {
		this.from = from;
		this.to = to;
		this.time = time;
		speed.setEasing(easing);
	}

	@Override
	public void update() {
		if (!started) {
			started = true;
			// An object with no direction would not move at any speed, so it is sent along
			// negative y.
			if (owner.dirX == 0 && owner.dirY == 0) owner.dirY = -1;
			owner.collidable = true;
			speed.setValue(from);
			speed.setRange(to, time);
		}
		speed.update();
		// It never clears active, so it runs until released and sets the speed every frame.
		owner.speed = speed.getValue();
	}
}
