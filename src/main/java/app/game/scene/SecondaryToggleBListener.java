/*
 * Pointer listener that plays the click sound, then calls toggleB on the shared SoundManager.
 */
package app.game.scene;

import app.ui.widget.Widget;
import app.util.Audio;

final class SecondaryToggleBListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        Audio.playClick();
        SoundManager.instance.toggleB();
    }
}
