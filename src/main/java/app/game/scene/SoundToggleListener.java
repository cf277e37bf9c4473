/*
 * Pointer listener that flips the sound setting through the shared settings screen instance.
 */
package app.game.scene;

import app.ui.widget.Widget;

final class SoundToggleListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        SettingsScreen.instance.toggleSound();
    }
}
