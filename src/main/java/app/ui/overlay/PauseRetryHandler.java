/*
 * Handles the pause board's retry button: a click sound, then a fade from the gameplay state back
 * into the same state.
 */
package app.ui.overlay;

import app.game.scene.GameplayState;
import app.ui.widget.Widget;
import app.util.Audio;

/** Retries the level from the pause board. */
class PauseRetryHandler implements Widget.PointerListener {
	@Override
	public void onPointer(float x, float y) {
		Audio.playClick();
		GameplayState.INSTANCE.fadeTo(GameplayState.INSTANCE, 0, 0, 0, 1, 0);
	}
}
