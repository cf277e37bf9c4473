/*
 * Chains movers on one object. It takes the object's mover slot, gives each added mover its owner
 * and updates only the current one.
 */
package app.game.effects;

import app.entity.GameObject;

import java.util.ArrayList;

/** Runs movers on its object one after another; it ends with the last. */
public class SequenceEffect extends Motion {
	private final ArrayList<Motion> motions = new ArrayList<>();
	private int current;

	public static SequenceEffect create(GameObject o) {
		return new SequenceEffect().install(o);
	}

	public SequenceEffect add(Motion motion) {
		// The sequence's owner is copied here, so the sequence must be installed before movers are
		// added; create does that.
		motion.owner = owner;
		motions.add(motion);
		return this;
	}

	@Override
	public void update() {
		while (active && current < motions.size()) {
			Motion motion = motions.get(current);
			motion.update();
			if (motion.isActive()) return;
			// A mover that ends hands over in the same frame, so the next one gets its first
			// update at once. An empty sequence ends on its first update.
			current++;
		}
		active = false;
	}
}
