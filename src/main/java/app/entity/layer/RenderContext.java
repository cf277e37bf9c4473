/*
 * Batches all explosions, up to 100. add puts an object into the batch, and render2 binds the
 * explosion sheet before drawing it.
 */
package app.entity.layer;

import app.core.Assets;
import app.entity.BatchedComposite;

/** The explosion layer: every Puff, drawn in one batch from the explosion sheet. */
public class RenderContext extends BatchedComposite {
	public static RenderContext create() {
		RenderContext layer = new RenderContext();
		layer.capacity = 100;
		layer.releaseToPool();
		return layer;
	}

	public void add(app.entity.GameObject object) {
		addChild(object);
	}

	@Override
	public void render2() {
		Assets.explosion.bind();
		super.render2();
	}
}
