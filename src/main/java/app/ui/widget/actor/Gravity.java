/*
 * Applies the animated value as the owner's unit scale; the three-argument constructor starts with
 * no delay.
 */
package app.ui.widget.actor;

/** Fades its widget: the value is the widget's unit scale, which its alpha and children follow. */
public class Gravity extends Body {
	public Gravity(float from, float to, float time, float delay) {
		super(from, to, time, delay);
	}

	public Gravity(float from, float to, float time) {
		this(from, to, time, 0);
	}

	@Override
	protected void apply(float value) {
		owner.setUnitScale(value);
	}
}
