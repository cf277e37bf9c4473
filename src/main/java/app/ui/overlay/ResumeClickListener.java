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
		// Clicks act only while the world is blocked (the pause board is up).
		if (this.screen.inputBlocked) {
	    	this.screen.resumeInput();
		}
	}
}
