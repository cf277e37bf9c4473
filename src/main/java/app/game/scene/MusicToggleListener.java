/*
 * Pointer listener that flips the music setting through the shared settings screen instance.
 */
package app.game.scene;

import app.ui.widget.Widget;

final class MusicToggleListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        SettingsScreen.instance.toggleMusic();
    }
}
