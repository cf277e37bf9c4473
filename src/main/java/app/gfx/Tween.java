/*
 * Moves one or more float channels toward targets, one step per update, using FrameTimer.deltaTime
 * as the time step. A move records the current values as start, along with the new targets, a time
 * and a delay. update first spends the delay, then either closes a fraction of the gap each frame
 * or places the value on the easing curve of elapsed over time. finish and setValue end a move at
 * once, and nothing moves unless update is called each frame.
 */
package app.gfx;

import com.zallavel.wrap.gl.FrameTimer;

/**
 * One value, or several channels (a colour), moving toward a target on each update, advanced by
 * FrameTimer.deltaTime. With the default ASYMPTOTIC easing the time argument of a move is a rate:
 * each second closes that many times the remaining gap. With any other easing the move takes
 * time × duration seconds along the easing curve, after an optional delay.
 */
public class Tween {
    public enum Easing {
        ASYMPTOTIC,
        BACK_END,
        BACK_START_END,
        ELASTIC,
        LINEAR,
        LINEAR_TIMED,
        QUADRATIC_END,
        QUADRATIC_START,
        QUADRATIC_START_END,
        SINUSOIDAL,
        SINUSOIDAL_SLOW_START,
    }

    private Easing easing = Easing.ASYMPTOTIC;
    /**
     * Parallel arrays of one length, one entry per channel; value is what getValue and component
     * read.
     */
    private final float[] start, target, value;
    /**
     * time is a rate under ASYMPTOTIC and seconds otherwise; all three are zero when no move is
     * running.
     */
    private float elapsed, time, delay;
    private float duration = 1.0f;
    /** How far the BACK curves overshoot. */
    private float overshoot = 1.70158f;

    public Tween() {
        this(1);
    }

    public Tween(int channels) {
        start = new float[channels];
        target = new float[channels];
        value = new float[channels];
    }

    public void setEasing(Easing easing) {
        this.easing = easing;
    }

    /** Seconds that a move with time 1 takes on the timed easings. */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setOvershoot(float overshoot) {
        this.overshoot = overshoot;
    }

    /** Puts the value here at once and stops any move. */
    public void setValue(float v) {
        setColor(v, v, v, v);
    }

    public float getValue() {
        return value[0];
    }

    public float component(int channel) {
        return value[channel];
    }

    /** Puts every channel here at once and stops any move. */
    public void setColor(float r, float g, float b, float a) {
        float[] v = {r, g, b, a};
        // Only the first value.length entries of v are used, so a one-channel Tween takes r.
        for (int i = 0; i < value.length; i++) start[i] = target[i] = value[i] = v[i];
        elapsed = time = delay = 0;
    }

    /** Moves from the current value to target; see the class comment for the time argument. */
    public void setRange(float target, float time) {
        reset(target, time, 0);
    }

    /** setRange after a delay in seconds. */
    public void reset(float target, float time, float delay) {
        move(new float[] {target, target, target, target}, time, delay);
    }

    /** Moves every channel to its target; see setRange. */
    public void setColorOver(float r, float g, float b, float a, float time) {
        move(new float[] {r, g, b, a}, time, 0);
    }

    private void move(float[] to, float time, float delay) {
        for (int i = 0; i < value.length; i++) {
            start[i] = value[i];
            target[i] = to[i];
        }
        // Timed easings scale by duration, so time 1 with duration 0.4 gives a 0.4 s move. The
        // asymptotic rate is left unscaled.
        this.time = easing == Easing.ASYMPTOTIC ? time : time * duration;
        this.delay = delay;
        elapsed = 0;
        // With a delay and zero time, update finishes as soon as the delay runs out, because
        // elapsed 0 already reaches time 0.
        if (this.time <= 0 && delay <= 0) finish();
    }

    /** Puts every channel on its target. */
    public void finish() {
        System.arraycopy(target, 0, value, 0, value.length);
        elapsed = time = delay = 0;
    }

    /** Advances by the frame time; false once the target is reached. */
    public boolean update() {
        float dt = FrameTimer.deltaTime;
        // The frame that brings delay to zero or below still only spends delay, so the move itself
        // starts on the next update.
        if (delay > 0) {
            delay -= dt;
            return true;
        }
        if (easing == Easing.ASYMPTOTIC) {
            // Capped at 1 so a long frame lands on the target instead of passing it. Rate 5 at
            // 0.016 s closes 8% of the gap, while rate 5 at 0.3 s closes all of it.
            float step = Math.min(1.0f, time * dt);
            boolean moving = false;
            for (int i = 0; i < value.length; i++) {
                value[i] += (target[i] - value[i]) * step;
                // Snapping within 1e-4 lets the move end instead of approaching forever. The
                // method returns true while any channel is still off target.
                if (Math.abs(target[i] - value[i]) < 1e-4f) value[i] = target[i];
                else moving = true;
            }
            return moving;
        }
        // Checked before advancing, so the frame on which elapsed passes time still draws the
        // curve at 1 and returns true. The next update finishes and returns false.
        if (elapsed >= time) {
            finish();
            return false;
        }
        elapsed += dt;
        // The ratio is clamped to 1 so no curve is evaluated past its end.
        float e = ease(Math.min(elapsed / time, 1.0f));
        for (int i = 0; i < value.length; i++) value[i] = start[i] + (target[i] - start[i]) * e;
        return true;
    }

    /**
     * Each curve maps 0 to 0 and 1 to 1. For example, BACK_END at t 0 gives (-1)·(-(s+1)+s)+1 = 0.
     * The BACK curves leave that range in between by an amount set by overshoot.
     */
    private float ease(float t) {
        float s = overshoot;
        switch (easing) {
            case BACK_END:
                t -= 1;
                return t * t * ((s + 1) * t + s) + 1;
            case BACK_START_END:
                s *= 1.525f;
                if (t < 0.5f) {
                    t *= 2;
                    return 0.5f * t * t * ((s + 1) * t - s);
                }
                t = t * 2 - 2;
                return 0.5f * (t * t * ((s + 1) * t + s) + 2);
            case ELASTIC:
                // At the ends the curve returns t itself, exactly 0 or 1.
                if (t <= 0 || t >= 1) return t;
                return (float) (Math.pow(2, -10 * t) * Math.sin((t - 0.075) * 2 * Math.PI / 0.3) + 1);
            case QUADRATIC_END: return 1 - (1 - t) * (1 - t);
            case QUADRATIC_START: return t * t;
            case QUADRATIC_START_END: return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
            case SINUSOIDAL: return (1 - (float) Math.cos(Math.PI * t)) / 2;
            case SINUSOIDAL_SLOW_START: return 1 - (float) Math.cos(Math.PI * t / 2);
            default: return t;
        }
    }
}
