/*
 * A mover whose update does nothing and which stays active until released, so the object moves
 * only by its own direction and speed.
 */
package app.game.effects;

import app.entity.GameObject;

/** A mover that never ends: its object stays until it dies or leaves, moving by its own speed. */
public class Sparks extends Motion {
	public static Sparks attach(GameObject o) {
		return new Sparks().install(o);
	}

	public static Sparks create() {
		return new Sparks();
	}

	@Override
	public void update() {
	}
}
