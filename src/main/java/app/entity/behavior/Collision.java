/*
 * A per-object collision hook whose resolve leaves the given object unchanged.
 */
package app.entity.behavior;

import app.entity.GameObject;

/**
 * The per-object step after moving. Objects meet each other only in EntityGroup.attach, so an
 * object alone has nothing to resolve.
 */
public class Collision {
	public static void resolve(GameObject o) {
	}
}
