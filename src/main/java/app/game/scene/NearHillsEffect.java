/*
 * Adds GameScene.hills.speed times the frame time to its owner's scroll every frame, so this layer
 * moves at full hill speed; the owner must be a Scroller.
 */
package app.game.scene;

import app.ui.overlay.Scroller;
import app.ui.widget.actor.Body;

import com.zallavel.wrap.gl.FrameTimer;

/** Scrolls the near hill layer at the menu hills' speed. */
class NearHillsEffect extends Body {
    NearHillsEffect() {
        super(0, 0, 0, 0);
    }

    @Override
    public void layout() {
        ((Scroller) owner).scroll += GameScene.hills.speed * FrameTimer.deltaTime;
    }

    @Override
    protected void apply(float value) {
    }
}
