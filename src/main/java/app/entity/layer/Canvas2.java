/*
 * Batches all enemy bullets, up to 600. add puts an object into the batch, and render2 binds the
 * bullet texture before drawing it.
 */
package app.entity.layer;

import app.core.Assets;
import app.entity.BatchedComposite;
import app.entity.GameObject;

/** The enemy-bullet layer: every enemy bullet, drawn in one batch from the bullet atlas. */
public class Canvas2 extends BatchedComposite {
	public static Canvas2 create() {
		Canvas2 layer = new Canvas2();
		layer.capacity = 600;
		layer.releaseToPool();
		return layer;
	}

	public void add(GameObject object) {
		addChild(object);
	}

	@Override
	public void render2() {
		Assets.bullets.bind();
		super.render2();
	}
}
