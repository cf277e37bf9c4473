/*
 * Applies the animated value as the owner's x when mirrored and as its y when flying. With both
 * set, x and y take the same value; with neither, nothing moves.
 */
package app.ui.widget.actor;

/** Moves its widget along x (mirrored) or y (flying). */
public class Bird extends Body {
	private boolean mirrored;
	private boolean flying;

	public Bird(float from, float to, float time, float delay) {
		super(from, to, time, delay);
	}

	public Bird(float from, float to, float time) {
		this(from, to, time, 0);
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	@Override
	protected void apply(float value) {
		if (mirrored) owner.setX(value);
		if (flying) owner.setY(value);
	}
}
