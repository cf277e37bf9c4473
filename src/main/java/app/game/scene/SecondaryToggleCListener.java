/*
 * Pointer listener that plays the click sound, then calls toggleC on the shared SoundManager.
 */
package app.game.scene;

import app.ui.widget.Widget;
import app.util.Audio;

final class SecondaryToggleCListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        Audio.playClick();
        SoundManager.instance.toggleC();
    }
}
