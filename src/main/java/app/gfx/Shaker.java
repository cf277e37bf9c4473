/*
 * Shakes the view by translating the current matrix on each axis by the tween value times an
 * oscillation between minus and plus range, phased by elapsed time times speed. restart zeroes
 * elapsed and sets the tween to 1 over 0 to duration. advance adds frame time and updates the
 * tween. reset zeroes the value, so shake does nothing.
 */
package app.gfx;

import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class Shaker {
    private float elapsed = 0f;
    public float duration = 4.0f;
    public float rangeX = 0f;
    public float rangeY = 0f;
    public float rangeZ = 0f;
    public float speedX = 0f;
    public float speedY = 0f;
    public float speedZ = 0f;
    private Tween tween = new Tween();

    public Shaker() {
        tween.setValue(0f);
    }

    public void shake() {
        // Values under 0.005 skip the translate altogether.
        if (tween.getValue() < 0.005) {
            return;
        }
        float scaleX = tween.getValue() * MathUtil.oscillate(-rangeX, rangeX, elapsed * speedX);
        float scaleY = tween.getValue() * MathUtil.oscillate(-rangeY, rangeY, elapsed * speedY);
        float scaleZ = tween.getValue() * MathUtil.oscillate(-rangeZ, rangeZ, elapsed * speedZ);
        RenderState.translate(scaleX, scaleY, scaleZ);
    }

    public void reset() {
        elapsed = 0f;
        tween.setValue(0f);
        tween.setRange(0f, 0f);
    }

    public void restart() {
        elapsed = 0f;
        tween.setValue(1f);
        tween.setRange(0f, duration);
    }

    public void advance() {
        elapsed += FrameTimer.deltaTime;
        tween.update();
    }
}
