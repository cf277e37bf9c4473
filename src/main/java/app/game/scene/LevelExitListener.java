/*
 * On a tap, plays a click, exits the Navigator.Screen given at construction, then has the
 * Navigator fade to GameScene.
 */
package app.game.scene;

import app.ui.widget.Widget;
import app.util.Audio;

class LevelExitListener implements Widget.PointerListener {
    final Navigator.Screen state;

    LevelExitListener(Navigator.Screen origin) {
        state = origin;
    }

    @Override
    public void onPointer(float x, float y) {
        Audio.playClick();
        state.exit();
        Navigator.INSTANCE.fadeTo(GameScene.INSTANCE, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
    }
}
