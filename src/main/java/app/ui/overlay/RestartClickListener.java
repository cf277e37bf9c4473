/*
 * Pointer listener that plays the click sound and then restarts its board on every click.
 */
package app.ui.overlay;

import app.ui.widget.Widget;
import app.util.Audio;

class RestartClickListener implements Widget.PointerListener {
	final Board screen;
	
	RestartClickListener(Board screen) {
		this.screen = screen;
	}
	
	@Override
	public void onPointer(float x, float y) {
	    Audio.playClick();
	    this.screen.restart();
	}
}
