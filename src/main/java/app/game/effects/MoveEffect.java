/*
 * Interpolates position with a Tween. The tween's value, from 0 to 1, blends from and to, and the
 * result of the tween's update decides when the move ends.
 */
package app.game.effects;

import app.entity.GameObject;
import app.gfx.Tween;

/** Moves its object from one point to another over a time, on an easing curve, after a delay. */
public class MoveEffect extends Motion {
	public final Tween tween = new Tween();
	private float fromX, fromY, toX, toY, delay;
	private boolean started;

	public static MoveEffect attach(GameObject o) {
		return new MoveEffect().install(o);
	}

	/** An unattached move, for a sequence. */
	public static MoveEffect create() {
		return new MoveEffect();
	}

	public MoveEffect() {
		tween.setEasing(Tween.Easing.LINEAR);
	}

	public void setDuration(float seconds) {
		tween.setDuration(seconds);
	}

	public void setDelay(float seconds) {
		delay = seconds;
	}

	public void setFrom(float x, float y) {
		fromX = x;
		fromY = y;
	}

	public void setTo(float x, float y) {
		toX = x;
		toY = y;
	}

	public void setEasing(Tween.Easing easing) {
		tween.setEasing(easing);
	}

	@Override
	public void update() {
		if (!active) return;
		// The tween starts on the first update rather than at setup, so a move queued in a
		// sequence begins its delay only when its turn comes.
		if (!started) {
			started = true;
			tween.setValue(0);
			tween.reset(1, 1, delay);
		}
		active = tween.update();
		// The last step lands exactly on the end point.
		owner.x = active ? fromX + (toX - fromX) * tween.getValue() : toX;
		owner.y = active ? fromY + (toY - fromY) * tween.getValue() : toY;
	}
}
