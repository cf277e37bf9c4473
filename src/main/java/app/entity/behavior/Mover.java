/*
 * Contract for a mover: update runs each frame, isActive says whether it still runs, and release
 * ends it.
 */
package app.entity.behavior;

/** Moves its object each frame until it ends; an object that is not persistent ends with it. */
public interface Mover {
	void update();

	boolean isActive();

	void release();
}
