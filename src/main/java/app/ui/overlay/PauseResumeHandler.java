/*
 * Handles the pause board's resume button with a click sound. Input resumes only while the primary
 * board is active; otherwise the click only makes its sound.
 */
package app.ui.overlay;

import app.game.scene.GameplayState;
import app.ui.widget.Widget;
import app.util.Audio;

/** Closes the pause board and plays on. */
class PauseResumeHandler implements Widget.PointerListener {
	@Override
	public void onPointer(float x, float y) {
		Audio.playClick();
		if (GameplayState.INSTANCE.primaryBoard.active) GameplayState.INSTANCE.resumeInput();
	}
}
