package app.entity;

import app.core.SpriteBatch;

import java.util.ArrayList;

/**
 A composite object that collects a batch of sprites from
 each child and submits them for drawing in one pass.
 */
public class BatchedComposite extends CompositeObject {

	private SpriteBatch batch;
	public int capacity;

	@Override
	public void render2() {
		// Nothing is batched or drawn when there are no children.
		if (children.size() == 0) return;
		fillBatch();
		batch.drawActive();
	}

	@Override
	public void releaseToPool() {
		// List and batch are both sized to capacity, matching the cap in fillBatch.
		children = new ArrayList<GameObject>(capacity);
		batch = new SpriteBatch(capacity);
	}

	/** A batch that no pool keeps hands its children back to their pools. */
	@Override
	public void recycle() {
		for (int i = 0; i < children.size(); i++) children.get(i).recycle();
		children.clear();
	}

	public void fillBatch() {
		batch.reset();
		// Children beyond capacity are skipped and not drawn.
		for (int i = 0, n = children.size(); i < n && i < capacity; i++) {
			GameObject child = children.get(i);
			batch.addSpriteFrom(child);
		}
		batch.render();
	}
}
