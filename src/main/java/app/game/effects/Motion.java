/*
 * Base of the movers. install releases the mover that held the object's slot, which ends it, and
 * takes the slot over. active is what isActive reports, and release clears it so that a sequence
 * or the object moves on.
 */
package app.game.effects;

import app.entity.GameObject;
import app.entity.behavior.Mover;

/** Base of the movers: installed in an object's mover slot, or run by a sequence on its object. */
public abstract class Motion implements Mover {
	protected GameObject owner;
	protected boolean active = true;

	/** Puts this mover in the object's mover slot. */
	<T extends Motion> T install(GameObject o) {
		if (o.mover != null) o.mover.release();
		o.mover = this;
		owner = o;
		@SuppressWarnings("unchecked") T self = (T) this;
		return self;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void release() {
		active = false;
	}
}
