/*
 * Pointer listener that pauses the gameplay screen on click, but ignores the click while input is
 * blocked.
 */
package app.ui.overlay;

import app.game.scene.GameplayState;
import app.ui.widget.Widget;

class PauseClickListener implements Widget.PointerListener {
	final GameplayState screen;
	
	PauseClickListener(GameplayState screen) {
		this.screen = screen;
	}
	
	@Override
	public void onPointer(float x, float y) {
		if (!this.screen.inputBlocked) {
	    	this.screen.pauseGame();
		}
	}
}
