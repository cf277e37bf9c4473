/*
 * Pointer listener that closes the shared SoundManager instance when the pointer event fires.
 */
package app.game.scene;

import app.ui.widget.Widget;

final class SecondaryBackListener implements Widget.PointerListener {
    @Override
    public void onPointer(float worldX, float worldY) {
        SoundManager.instance.close();
    }
}
