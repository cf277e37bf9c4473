/*
 * Runs an enemy gun from the owner's attachment list. tick counts a timer down by the frame time
 * and fires each time it reaches zero, spacing shots by the gap within a burst and waiting the
 * pause between bursts. Each shot works out a firing point from the owner's position and offset
 * and adds the aim and sweep to the set angle. It then calls fire, which subclasses override to
 * turn one shot into a pattern; shoot spawns each actual bullet.
 */
package app.game.bullet;

import app.engine.core.Game;
import app.entity.GameObject;
import app.entity.attachment.EffectAttachment;

import game.effects.weapon.Projectile;

import com.zallavel.wrap.gl.FrameTimer;

/**
 * An enemy gun on an object: after a delay it fires bursts of bullets, a gap apart, with a pause
 * between bursts. The angle is in degrees (0 right, -90 down); an aimed angle is taken from the
 * direction to the ship, and a gun that sets no angle aims at the ship. An infinite x offset puts
 * the gun on that edge of its object.
 */
public class BulletEmitter implements EffectAttachment {
	protected GameObject owner;
	/**
	 * timer counts down to the next shot, starting from the delay given to setDuration; fired
	 * counts the shots in the current burst.
	 */
	private float gap, pause, speed, angle, sweep, offsetX, offsetY, timer;
	private int shots, fired;
	private boolean aimed = true, stopped;
	private BulletType.Kind kind = BulletType.Kind.SHOTA;

	public static BulletEmitter create(GameObject o) {
		return new BulletEmitter().install(o);
	}

	<T extends BulletEmitter> T install(GameObject o) {
		owner = o;
		o.effects.add(this);
		@SuppressWarnings("unchecked") T self = (T) this;
		return self;
	}

	public void setDuration(float delay) {
		timer = delay;
	}

	public void setBurst(int shots, float gap, float pause) {
		this.shots = shots;
		this.gap = gap;
		this.pause = pause;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setAngle(float degrees, boolean aimed) {
		setAngle(degrees, aimed, 0);
	}

	/** Each burst sweeps its shots across sweep degrees. */
	public void setAngle(float degrees, boolean aimed, float sweep) {
		angle = degrees;
		this.aimed = aimed;
		this.sweep = sweep;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setKind(BulletType.Kind kind) {
		this.kind = kind;
	}

	@Override
	public void tick() {
		// A gun with no shots set, or one stopped by apply, does nothing.
		if (stopped || shots <= 0) return;
		timer -= FrameTimer.deltaTime;
		// The loop can fire more than once in a frame when the frame time covers several gaps, and
		// it carries the remainder into timer so the rhythm does not drift. Example: gap 0.1 and a
		// 0.25 s frame from a timer of 0 fire three shots in a long enough burst and leave timer
		// at 0.05.
		while (timer <= 0) {
			float x = offsetX == Float.NEGATIVE_INFINITY ? owner.x + owner.left
					: offsetX == Float.POSITIVE_INFINITY ? owner.x + owner.right : owner.x + offsetX;
			float y = owner.y + offsetY;
			float base = angle;
			// The aim is the direction from the firing point to Game.level's x and y. It is added
			// to the set angle, so with aiming on, the angle acts as an offset from that
			// direction.
			if (aimed) base += (float) Math.toDegrees(Math.atan2(Game.level.y - y, Game.level.x - x));
			// Example: 3 shots with a sweep of 30 give offsets of -15, 0 and +15 degrees across
			// the burst; a single shot gets no sweep.
			if (shots > 1) base += sweep * (fired / (float) (shots - 1) - 0.5f);
			fire(x, y, base);
			fired++;
			// After the last shot of a burst the count resets and the pause runs instead of the
			// gap.
			if (fired < shots) {
				timer += gap;
			} else {
				fired = 0;
				timer += pause;
			}
		}
	}

	/** Fires one shot from (x, y) at the angle in degrees. */
	protected void fire(float x, float y, float degrees) {
		shoot(x, y, degrees);
	}

	protected final void shoot(float x, float y, float degrees) {
		// spawn has already put the bullet in the enemy-bullet layer. Here it is only placed and
		// given its angle and this gun's speed.
		Projectile bullet = kind.spawn();
		bullet.x = x;
		bullet.y = y;
		bullet.setAngle(degrees);
		bullet.speed = speed;
	}

	/** Stops the gun. */
	@Override
	public void apply() {
		stopped = true;
	}
}
