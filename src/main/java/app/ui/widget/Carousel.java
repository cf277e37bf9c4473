/*
 * Horizontal paging strip of child items: touches pass through to the children until a move
 * exceeds the drag threshold, after which the finger scrolls the row directly. Ending a drag steps
 * the selected index by at most one and eases the offset to that page. Each layout pass reads the
 * tween and places child i at offset plus i times itemSpacing. attachItem wires each item's button
 * and frame listeners so that clicks page forward or back.
 */
package app.ui.widget;

import app.engine.core.TouchInput;
import app.gfx.Tween;
import app.ui.overlay.Item;

public class Carousel extends WidgetContainer {
	
	private float anchorX;
	private float startOffset;
	private boolean dragging;
	TouchInput.TouchAction lastPhase;
	private float offset;
	private Tween offsetTween;
	private Tween snapTween;
	/**
	 * Set by fireClick when a drag ends, so the same UP event is not forwarded to children;
	 * onTouch clears it at the end of every call.
	 */
	private boolean suppressSnap;
	public int index;
	public float itemSpacing;
	public float dragThreshold;

	public Carousel() {
		lastPhase = TouchInput.TouchAction.CANCEL;
		offset = 0.0F;
		suppressSnap = false;
		index = 0;
		itemSpacing = 30F;
		dragThreshold = 3F;
		offsetTween = new Tween();
		offsetTween.setEasing(Tween.Easing.BACK_END);
		offsetTween.setDuration(2.8F);
		offsetTween.setValue(0.0F);
		offsetTween.setRange(0.0F, 0.0F);
		snapTween = new Tween();
		snapTween.setValue(0.0F);
		snapTween.setRange(0.0F, 0.1F);
	}

	@Override
	public void onTouch(float x, float y, TouchInput.TouchAction action) {
		if (!enabled) {
			return;
		}
		// handleTouch runs first so press and release bookkeeping, including fireClick ending a
		// drag, is done before the forwarding decision below.
		handleTouch(x, y, action);
		float localX = toLocalX(x);
		float localY = toLocalY(y);

		if (contains(localX, localY) && !dragging && action == TouchInput.TouchAction.MOVE) {
			// anchorX was set in firePress as the press offset plus the press x, so this is the
			// finger's travel since the press, compared squared so direction does not matter; with
			// the default threshold, travel of 3 units starts a drag.
			float deltaX = (offset + localX) - anchorX;
			if (deltaX * deltaX >= dragThreshold * dragThreshold) {
				dragging = true;
				anchorX = localX;
				startOffset = offset;
				// Children get a CANCEL so a press they already saw does not turn into a click.
				dispatchTouch(x, y, TouchInput.TouchAction.CANCEL);
			}
		}
		if (dragging) {
			offset = startOffset + (localX - anchorX);
			// Past either end, that is above 0 or below the last page (for example -90 for four
			// items 30 apart), finger movement is damped to 30%.
			if (offset > 0.0F || offset < -itemSpacing * (children.size() - 1)) {
				offset = startOffset + (localX - anchorX) * .3F;
			}
		} else if (!suppressSnap) {
			dispatchTouch(x, y, action);
		}
		suppressSnap = false;
	}

	public boolean attachItem(Item item) {
		Widget widget;
		Widget.PointerListener listener;
		// The first item's button pages forward; each later item gets a frame that pages back, and
		// the previously last item's button is rewired to page forward.
		if (children.size() == 0) {
			item.button.setUnitScale(1.0F);
			widget = item.button;
			listener = new NextItemListener(this);
		} else {
			item.frame.setUnitScale(1.0F);
			item.frame.setClickListener(new PrevItemListener(this));
			Item last = (Item) children.get(children.size() - 1);
			last.button.setUnitScale(1.0F);
			widget = last.button;
			listener = new NextItemOnReleaseListener(this);
		}
		widget.setClickListener(listener);
		return super.addWidget(item);
	}

	@Override
	public void fireClick(float x, float y) {
		if (dragging) {
			// A release more than a tenth of itemSpacing (3 units by default) right of the anchor
			// goes back one item, and the same distance left goes forward one; the index is then
			// clamped to the child range and the offset snaps.
			float dragAmount = x - anchorX;
			if (dragAmount > itemSpacing * 0.1F) {
				index--;
			}
			if ((anchorX - x) > itemSpacing * 0.1F) {
				index++;
			}

			if (index < 0) {
				index = 0;
			}
			if (index >= children.size()) {
				index = children.size() - 1;
			}
			snapToIndex();
			suppressSnap = true;
		}
		dragging = false;
	}

	@Override
	public void firePress(float x, float y) {
		// x is local, and adding offset lets onTouch measure travel even when the strip is already
		// scrolled.
		anchorX = offset + x;
	}

	public void handleTouch(float x, float y, TouchInput.TouchAction action) {
		float localX = toLocalX(x);
		float localY = toLocalY(y);

		// Outside the bounds and not dragging, any press is released without a click.
		if (!dragging && !contains(localX, localY)) {
			if (pressed) {
				fireRelease(localX, localY);
			}
			pressed = false;
			return;
		}

		if ((action == TouchInput.TouchAction.UP || action == TouchInput.TouchAction.CANCEL) && pressed) {
			fireRelease(localX, localY);
			if (action == TouchInput.TouchAction.UP) {
				fireClick(localX, localY);
			}
			pressed = false;

		} else if (contains(localX, localY) && !pressed) {
			pressed = true;
			firePress(localX, localY);
		}
	}

	public void animateTo(float duration) {
		offsetTween.setValue(offset);
		// Eases from the current offset to the page for index; for example, index 2 at spacing 30
		// targets -60.
		offsetTween.setRange(-index * itemSpacing, duration);
	}

	@Override
	public void layoutChildren() {
		offsetTween.update();
		snapTween.update();
		// During a drag, onTouch owns offset, so the tween value is ignored.
		if (!dragging) {
			offset = offsetTween.getValue();
		}
		for (int i = 0; i < children.size(); i++) {
			Widget widget = children.get(i);
			widget.setPosition(offset + itemSpacing * i, widget.getY());
		}

		super.layoutChildren();
	}

	public void reset() {
		index = 0;
		offsetTween.setValue(offset);
		offsetTween.reset(-index * itemSpacing, 1.0F, 0.5F);
	}

	public void selectPrevious() {
		index--;
		if (index < 0) {
			index = 0;
		}
		animateTo(0.6F);
	}

	public void selectNext() {
		index++;
		if (index >= children.size()) {
			index = children.size() - 1;
		}
		animateTo(0.6F);
	}

	public void snapToIndex() {
		animateTo(0.5F);
	}
}
