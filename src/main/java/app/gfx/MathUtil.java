package app.gfx;

import java.util.Random;

/** Small maths helpers of the game. */
public class MathUtil {
	private static final Random random = new Random();

	/** A random int from min to max, both included. */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/** Swings between min and max as a sine of phase (radians): min + (max - min) * (1 + sin(phase)) / 2. */
	public static float oscillate(float min, float max, float phase) {
		return min + (max - min) * 0.5f * (1.0f + (float) Math.sin(phase));
	}
}
