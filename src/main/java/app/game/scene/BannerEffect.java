/*
 * Scales its owner by 1 - bounce / bounceHeight, clamped to [0, 1], so no bounce shows it full
 * size and a full-height bounce shrinks it to nothing.
 */
package app.game.scene;

import app.ui.widget.actor.Body;

/** Fades the title banner in while it bounces into place. */
class BannerEffect extends Body {
    BannerEffect() {
        super(0, 1, 2.5f, 0);
    }

    @Override
    public void layout() {
        apply(Math.min(1, Math.max(0, 1 - GameScene.bounce.getValue() / GameScene.bounceHeight)));
    }

    @Override
    protected void apply(float value) {
        owner.setScale(value);
    }
}
