/*
 * Pointer listener that flips the vibration setting through the shared settings screen instance.
 */
package app.game.scene;

import app.ui.widget.Widget;

final class VibrateToggleListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        SettingsScreen.instance.toggleVibrate();
    }
}
