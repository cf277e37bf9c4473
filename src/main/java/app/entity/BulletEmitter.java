/*
 * Fires timed bursts of bullet triples. startBurst arms a five-second burst. updateBurst, called
 * each frame after setPosition, spends frame time on the burst and the cooldown, then spawns three
 * pooled bullets spread around a swaying angle.
 */
package app.entity;

import app.engine.core.Game;
import game.effects.weapon.BulletImpact;
import app.gfx.MathUtil;
import com.zallavel.wrap.gl.FrameTimer;

public class BulletEmitter {
	private float x;
	private float y;
	private float burstTimer = 0f;
	public float fireInterval = 0.065f;
	public float cooldown = 0f;
	private float phase;

	public boolean mirrored = false;
	private boolean toggleLeft;

	public void startBurst() {
		toggleLeft = true;
		burstTimer = 5f;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void stopBurst() {
		burstTimer = 0f;
	}

	public void updateBurst() {
		if (burstTimer <= 0f) return;
		float delta = FrameTimer.deltaTime;

		burstTimer -= delta;
		if (burstTimer <= 0f) {
			burstTimer = 0f;
			return;
		}

		if (cooldown > 0f) {
			cooldown -= delta;
		}
		if (cooldown > 0f)  {
			return;
		}

		// Adding instead of assigning keeps the overshoot: a cooldown of -0.01 becomes 0.055, so
		// volleys average one per fireInterval.
		cooldown += fireInterval;
		phase += FrameTimer.deltaTime;
		float baseAngle = 90 + MathUtil.oscillate(-20, 20, phase * 40)
			* (mirrored ? 1 : -1);
		// Runs for -6, 0 and 6 degrees. toggleLeft flips before each bullet, so consecutive
		// bullets alternate between the green and orange glow groups.
		for (float deg = -6; deg <= 6; deg += 6) {
			toggleLeft = !toggleLeft;

			float angle = baseAngle + deg;
			GameObject bullet = BulletImpact.releaseToPool();
			bullet.collidable = true;
			(toggleLeft ? Game.level.glowOrange : Game.level.glowGreen).addChild(bullet);

			bullet.x = x;
			bullet.y = y;
			bullet.angle = -90 + angle;
			bullet.dirX = (float)Math.cos(angle * 0.017453292f);
			bullet.dirY = (float)Math.sin(angle * 0.017453292f);
			bullet.speed = 200;
		}
	}
}
