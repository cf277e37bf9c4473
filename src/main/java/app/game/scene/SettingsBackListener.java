/*
 * Pointer listener that sends the settings screen back to the main menu.
 */
package app.game.scene;

import app.ui.widget.Widget;

final class SettingsBackListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        SettingsScreen.instance.returnToMainMenu();
    }
}
