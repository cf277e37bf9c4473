/*
 * Static helpers over one shared Random and the standard trig functions: random ranges, sine
 * swings, turn angles and points on arcs.
 */
package app.gfx;

import java.util.Random;

/** Small maths helpers of the game. */
public class MathUtil {
    private static final Random random = new Random();

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        // The bound max - min + 1 includes max: randomInt(2, 4) draws 0 to 2 and returns 2 to 4.
        return min + random.nextInt(max - min + 1);
    }

    /** Swings between min and max as a sine of phase (radians): min + (max - min) * (1 + sin(phase)) / 2. */
    public static float oscillate(float min, float max, float phase) {
        // oscillate(0, 10, pi/2) gives 10; phase 0 gives 5.
        return min + (max - min) * 0.5f * (1.0f + (float) Math.sin(phase));
    }

    /** A random float from min to max. */
    public static float random(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    /** Radians of the direction from (x, y) to (tx, ty), less base. */
    public static float angleTo(float x, float y, float base, float tx, float ty) {
        return (float) Math.atan2(ty - y, tx - x) - base;
    }

    /** Signed radians, -pi to pi, that turn the heading (dirX, dirY) at (x, y) toward (tx, ty). */
    public static float angleToward(float x, float y, float dirX, float dirY, float tx, float ty) {
        // The raw difference can reach ±2pi; the loops wrap it to the shorter turn, so 3pi/2
        // becomes -pi/2.
        double turn = Math.atan2(ty - y, tx - x) - Math.atan2(dirY, dirX);
        while (turn > Math.PI) turn -= 2 * Math.PI;
        while (turn < -Math.PI) turn += 2 * Math.PI;
        return (float) turn;
    }

    /**
     * Point i of n spread evenly over the arc of radius r round (cx, cy) from angle a0 to a1
     * degrees: its x when wantX, else its y.
     */
    public static float interpolate(float cx, float cy, float r, float a0, float a1, int i, int n, boolean wantX) {
        // i / (n - 1) spans the arc end to end: n 3 gives a0, the midpoint and a1; n of 1 or less
        // puts the point at a0.
        double angle = Math.toRadians(a0 + (a1 - a0) * (n > 1 ? i / (float) (n - 1) : 0));
        return wantX ? cx + r * (float) Math.cos(angle) : cy + r * (float) Math.sin(angle);
    }
}
