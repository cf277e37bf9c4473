/*
 * Handles the pause board's quit button: it plays a click sound, then asks the gameplay state to
 * go to the menu.
 */
package app.ui.overlay;

import app.game.scene.GameplayState;
import app.ui.widget.Widget;
import app.util.Audio;

/** Leaves the level for the menu from the pause board. */
class PauseQuitHandler implements Widget.PointerListener {
	@Override
	public void onPointer(float x, float y) {
		Audio.playClick();
		GameplayState.INSTANCE.goToMenu();
	}
}
