/*
 * Swings pitch, roll and angle (accelX, accelY and angle) on one shared sine wave: each is its
 * centre plus its amplitude times the wave, all in step.
 */
package app.game.effects;

import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/** Sways its object about three axes: each rotation swings by its amplitude around a centre. */
public class SpinEffect extends Look {
	private float period = 1, ampX, ampY, ampZ, centerX, centerY, centerZ, phase;

	public static SpinEffect attach(GameObject o) {
		return new SpinEffect().install(o);
	}

	public void setDuration(float period) {
		this.period = period;
	}

	public void setAxis(float pitch, float roll, float angle) {
		ampX = pitch;
		ampY = roll;
		ampZ = angle;
	}

	public void setCenter(float pitch, float roll, float angle) {
		centerX = pitch;
		centerY = roll;
		centerZ = angle;
	}

	public void setStartAngle(float phase) {
		this.phase = phase;
	}

	@Override
	public void update() {
		if (owner == null) return;
		time += FrameTimer.deltaTime;
		// phase is in radians and is added inside the wave. Example: period 4, angle amplitude 30,
		// centre 0 and no phase put the angle at 30 after one second and back at 0 after two.
		float s = (float) Math.sin(time * 2 * Math.PI / period + phase);
		owner.accelX = centerX + ampX * s;
		owner.accelY = centerY + ampY * s;
		owner.angle = centerZ + ampZ * s;
	}
}
