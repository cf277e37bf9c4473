/*
 * Pointer listener that moves its owning carousel to the next item, clamped at the last.
 */
package app.ui.widget;

class NextItemOnReleaseListener implements Widget.PointerListener {
	
	final Carousel owner;

	NextItemOnReleaseListener(Carousel carousel) {
		owner = carousel;
	}

	@Override
	public void onPointer(float x, float y) {
		owner.selectNext();
	}
}
