/*
 * Adds half of GameScene.hills.speed times the frame time to its owner's scroll every frame; the
 * owner must be a Scroller or the cast fails, and apply does nothing.
 */
package app.game.scene;

import app.ui.overlay.Scroller;
import app.ui.widget.actor.Body;

import com.zallavel.wrap.gl.FrameTimer;

/** Scrolls the far hill layer at half the menu hills' speed, for parallax. */
class FarHillsEffect extends Body {
    FarHillsEffect() {
        super(0, 0, 0, 0);
    }

    @Override
    public void layout() {
        ((Scroller) owner).scroll += GameScene.hills.speed * 0.5f * FrameTimer.deltaTime;
    }

    @Override
    protected void apply(float value) {
    }
}
