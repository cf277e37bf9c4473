/*
 * Applies each animated value between from and to as the owner's zoom.
 */
package app.ui.widget.actor;

/** Zooms its widget. */
public class Bounds extends Body {
	public Bounds(float from, float to, float time, float delay) {
		super(from, to, time, delay);
	}

	@Override
	protected void apply(float value) {
		owner.setZoom(value);
	}
}
