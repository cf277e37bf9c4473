/*
 * Turns each shot of a BulletEmitter into count bullets fired from one point and fanned evenly
 * across spread degrees around the shot angle.
 */
package app.game.bullet;

import app.entity.GameObject;

/** A gun whose every shot is a fan of bullets spread across an angle. */
public class SprayEmitter extends BulletEmitter {
	private int count = 1;
	private float spread;

	public static SprayEmitter create(GameObject o) {
		return new SprayEmitter().install(o);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSpread(float degrees) {
		spread = degrees;
	}

	@Override
	protected void fire(float x, float y, float degrees) {
		for (int i = 0; i < count; i++) {
			// Example: count 3, spread 30 and angle -90 give -105, -90 and -75. A count of 1 fires
			// straight along the angle and avoids dividing by zero.
			shoot(x, y, count == 1 ? degrees : degrees - spread / 2 + spread * i / (count - 1));
		}
	}
}
