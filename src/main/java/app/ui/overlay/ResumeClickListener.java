package app.ui.overlay;

import app.game.scene.GameplayState;
import app.ui.widget.Widget;

class ResumeClickListener implements Widget.PointerListener {
	final GameplayState screen;
	
	ResumeClickListener(GameplayState screen) {
		this.screen = screen;
	}
	
	@Override
	public void onPointer(float x, float y) {
		// Clicks are ignored while screen input is disabled.
		if (this.screen.inputBlocked) {
	    	this.screen.resumeInput();
		}
	}
}
