/*
 * Base of the effects that use an object's single effect slot: install releases whatever effect
 * held the slot and takes it over.
 */
package app.game.effects;

import app.entity.GameObject;
import app.entity.behavior.Effect;

/** Base of the visual effects: installed in an object's effect slot. */
public abstract class Look implements Effect {
	protected GameObject owner;
	protected float time;

	<T extends Look> T install(GameObject o) {
		if (o.effect != null) o.effect.release();
		o.effect = this;
		owner = o;
		@SuppressWarnings("unchecked") T self = (T) this;
		return self;
	}

	@Override
	public void release() {
		// Clearing owner is what stops the subclasses, whose updates return at once when owner is
		// null.
		owner = null;
	}
}
