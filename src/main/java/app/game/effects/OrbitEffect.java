/*
 * Drives model size (alpha) and roll (accelY) together from one Tween. setSpin sets both ranges
 * and starts the tween at 0, with sinusoidal easing, heading for 1 over the given time. Each
 * update blends both pairs by the tween's value.
 */
package app.game.effects;

import app.entity.GameObject;
import app.gfx.Tween;

/** Over a time, scales its object's model from one size to another and turns its roll between two angles. */
public class OrbitEffect extends Look {
	private final Tween progress = new Tween();
	private float scaleFrom, scaleTo, rollFrom, rollTo;

	public static OrbitEffect attach(GameObject o) {
		return new OrbitEffect().install(o);
	}

	public void setSpin(float time, float scaleFrom, float scaleTo, float rollFrom, float rollTo) {
		this.scaleFrom = scaleFrom;
		this.scaleTo = scaleTo;
		this.rollFrom = rollFrom;
		this.rollTo = rollTo;
		progress.setEasing(Tween.Easing.SINUSOIDAL);
		progress.setValue(0);
		progress.setRange(1, time);
	}

	@Override
	public void update() {
		if (owner == null) return;
		progress.update();
		float t = progress.getValue();
		// setSpin must be called before the first update so the tween has its range. Example:
		// scale 0 to 2 and roll 0 to 90 at a tween value of 0.5 give size 1 and roll 45.
		owner.alpha = scaleFrom + (scaleTo - scaleFrom) * t;
		owner.accelY = rollFrom + (rollTo - rollFrom) * t;
	}
}
