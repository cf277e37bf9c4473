/*
 * Pointer listener that advances its owning carousel to the next item.
 */
package app.ui.widget;

class NextItemListener implements Widget.PointerListener {
	
	final Carousel owner;

	NextItemListener(Carousel carousel) {
		owner = carousel;
	}

	@Override
	public void onPointer(float x, float y) {
		owner.selectNext();
	}
}
