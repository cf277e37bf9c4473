/*
 * Turns each shot of a BulletEmitter into five bullets placed on half an ellipse around the firing
 * point, all heading the same way.
 */
package app.game.bullet;

import app.entity.GameObject;

/**
 * A gun whose every shot is an arc of bullets, fired along its heading: half an ellipse, on the
 * side that its rotation turns it to (0 above the gun, pi/2 left, pi below, -pi/2 right).
 */
public class ArcPattern extends BulletEmitter {
	private float width, height, rotation;

	public static ArcPattern create(GameObject o) {
		return new ArcPattern().install(o);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setRotation(float radians) {
		rotation = radians;
	}

	@Override
	protected void fire(float x, float y, float degrees) {
		// The five points sit at 0, 45, 90, 135 and 180 degrees on an ellipse with half-axes width
		// and height, and are then rotated. Example: width 20, height 10 and rotation 0 give
		// offsets (20, 0), (14.1, 7.1), (0, 10), (-14.1, 7.1) and (-20, 0).
		for (int i = 0; i <= 4; i++) {
			double a = i * Math.PI / 4;
			float ex = (float) (Math.cos(a) * width), ey = (float) (Math.sin(a) * height);
			float rx = (float) (ex * Math.cos(rotation) - ey * Math.sin(rotation));
			float ry = (float) (ex * Math.sin(rotation) + ey * Math.cos(rotation));
			shoot(x + rx, y + ry, degrees);
		}
	}
}
