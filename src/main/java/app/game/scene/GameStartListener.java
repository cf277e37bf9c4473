/*
 * On a pointer event, plays the click sound, shows the target screen given at construction, then
 * fades to the main game scene.
 */
package app.game.scene;

import app.ui.widget.Widget;
import app.util.Audio;

class GameStartListener implements Widget.PointerListener {
    final Navigator.Screen target;

    GameStartListener(Navigator.Screen target) {
        this.target = target;
    }

    @Override
    public void onPointer(float x, float y) {
        Audio.playClick();
        this.target.show();
        Navigator.INSTANCE.fadeTo(GameScene.INSTANCE, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }
}
