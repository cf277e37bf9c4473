/*
 * Pointer listener that moves its owning carousel back one item, clamped at the first.
 */
package app.ui.widget;

class PrevItemListener implements Widget.PointerListener {
	
	final Carousel owner;

	PrevItemListener(Carousel carousel) {
		owner = carousel;
	}

	@Override
	public void onPointer(float x, float y) {
		owner.selectPrevious();
	}
}
