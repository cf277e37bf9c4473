package app.game.scene;

import app.ui.widget.Widget;

/**
 * Returns from the credits screen to the menu.
 */
final class CreditsBackListener implements Widget.PointerListener {
    @Override
    public void onPointer(float x, float y) {
        CreditsState.INSTANCE.backToMenu();
    }
}
