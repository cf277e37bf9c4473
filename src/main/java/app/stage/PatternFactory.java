/*
 * Builds a silver coin entity that eases from (x, Viewport.scaleX + 10) down to (x, y), then
 * accelerates down to y = -10. Meanwhile two identical bullet emitters fire from opposite
 * horizontal offsets.
 */
package app.stage;

import app.engine.core.Viewport;
import app.game.bullet.BulletEmitter;
import app.game.bullet.BulletType;
import app.game.coin.SilverCoin;
import app.game.effects.SequenceEffect;
import app.game.effects.ActivateEffect;
import app.game.effects.MoveEffect;
import app.gfx.Tween;

public class PatternFactory {

    public static SilverCoin createPattern(float x, float y) {

        final float kTime = .5f;
        final float kVel = 9f;
        final float kSpread = 90f;
        final int kBullets = 6;

        SilverCoin ent = SilverCoin.create();
        // The activate effect is attached before the movement chain and emitters.
        ActivateEffect.attach(ent);

        {
            // The first leg takes 1.2 seconds and uses back easing with overshoot 3, so it passes
            // (x, y) and settles back onto it.
            MoveEffect mov = MoveEffect.create();
            mov.setDuration(1.2f);
            mov.setFrom(x, Viewport.scaleX + 10f);
            mov.setTo(x, y);
            Tween tween = mov.tween;
            tween.setEasing(Tween.Easing.BACK_END);
            tween.setOvershoot(3f);

            // The chain is bound to the coin, and its moves are added in travel order.
            SequenceEffect chain = SequenceEffect.create(ent);
            chain.add(mov);

            // The second leg takes 1 second, and its quadratic start begins slowly and speeds up
            // toward the exit.
            mov = MoveEffect.create();
            mov.setDuration(1f);
            mov.setFrom(x, y);
            mov.setTo(x, -10f);
            mov.setEasing(Tween.Easing.QUADRATIC_START);
            chain.add(mov);

            // Both patterns fire 6-bullet bursts at velocity 9 every 0.5 over a spread of 90. They
            // differ only in the offset's first argument, negative versus positive infinity.
            BulletEmitter bp;
            bp = BulletEmitter.create(ent);
            bp.setBurst(kBullets, 0.04f, kTime);
            bp.setSpeed(kVel);
            bp.setAngle(0, true, kSpread);
            bp.setOffset(Float.NEGATIVE_INFINITY, 4f);
            bp.setKind(BulletType.Kind.SHOTB);

            bp = BulletEmitter.create(ent);
            bp.setBurst(kBullets, 0.04f, kTime);
            bp.setSpeed(kVel);
            bp.setAngle(0, true, kSpread);
            bp.setOffset(Float.POSITIVE_INFINITY, 4f);
            bp.setKind(BulletType.Kind.SHOTB);
        }


        return ent;
    }

}
