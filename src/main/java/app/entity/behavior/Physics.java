/*
 * Advances an object by one frame of FrameTimer.deltaTime in a fixed order: straight-line travel,
 * then its mover, then rotation.
 */
package app.entity.behavior;

import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/**
 * Per-frame motion of an object: travel along dir at speed, then its mover, which has the last
 * word on the position while it runs, then spin at maxSpeed
 * degrees a second weighted onto the three rotations (angularVel: pitch, scale: roll, spinRate: angle).
 */
public class Physics {
	public static void move(GameObject o) {
		float dt = FrameTimer.deltaTime;
		o.x += o.dirX * o.speed * dt;
		o.y += o.dirY * o.speed * dt;
		// The mover runs after the linear step, so a mover that sets x and y outright, as the path
		// movers do, overrides that step.
		if (o.mover != null) o.mover.update();
		// Example: maxSpeed 90, angularVel 1 and a 0.5 s frame add 45 degrees of pitch.
		o.accelX += o.maxSpeed * o.angularVel * dt;
		o.accelY += o.maxSpeed * o.scale * dt;
		o.angle += o.maxSpeed * o.spinRate * dt;
	}
}
