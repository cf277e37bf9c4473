/*
 * Treats a list of child GameObjects as one object for update, drawing and reset. Each child is
 * drawn inside its own pushed matrix and is recycled as soon as it reports done. The composite
 * counts as done only when it is marked done and has no children left.
 */
package app.entity;

import com.zallavel.wrap.gl.RenderState;

import java.util.ArrayList;

public abstract class CompositeObject extends GameObject {
	public ArrayList<GameObject> children;

	public void removeChild(int index) {
		GameObject child = children.get(index);
		children.remove(index);
		child.recycle();
	}
	public void addChild(GameObject child) {
		children.add(child);
	}

	@Override
	public boolean isDone() {
		return done && children.isEmpty();
	}

	@Override
	public void render2() {
		for (int i = 0; i < children.size(); i++) {
			RenderState.pushMatrix();
			GameObject part = children.get(i);
			part.render2();
			RenderState.popMatrix();
		}
	}

	@Override
	public void renderBounds() {
		for (int i = 0; i < children.size(); i++) {
			RenderState.pushMatrix();
			GameObject part = children.get(i);
			part.renderBounds();
			RenderState.popMatrix();
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		for (int i = 0; i < children.size(); i++) {
			children.get(i).recycle();
		}
		children.clear();
	}

	@Override
	public void update2() {
		// Walking backward lets removeChild drop index i without shifting the children still to be
		// visited.
		for (int i = children.size() - 1; i >= 0; i--) {
			GameObject child = children.get(i);
			child.update2();
			if (child.isDone()) {
				removeChild(i);
			}
		}
	}

	protected void releaseToPool() {
		children = new ArrayList<GameObject>();
	}
}
