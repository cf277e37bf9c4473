package app.ui.overlay;

import app.ui.widget.Widget;

class PauseClickListener implements Widget.PointerListener {
	final PlayScreen screen;
	
	PauseClickListener(PlayScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onPointer(float x, float y) {
		// Clicks are ignored while screen input is disabled.
		if (this.screen.inputEnabled) {
	    	this.screen.pause();
		}
	}
}
