/*
 * Contract for a per-object effect with a per-frame update and a release that ends it.
 */
package app.entity.behavior;

/** A per-frame visual effect on one object. */
public interface Effect {
	void update();

	void release();
}
