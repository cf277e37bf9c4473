package app.ui.overlay;

import app.ui.widget.Widget;

class ResumeClickListener implements Widget.PointerListener {
	final PlayScreen screen;
	
	ResumeClickListener(PlayScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onPointer(float x, float y) {
		// Clicks are ignored while screen input is disabled.
		if (this.screen.inputEnabled) {
	    	this.screen.resume();
		}
	}
}
