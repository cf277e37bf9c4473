/*
 * Base game entity whose public fields hold position, centre-relative bounds, motion, ticks and
 * lifecycle flags. update2 runs one frame of movement, collision, mover and effect checks before
 * deciding whether the object is done. Ticks act as hit points: resetTicks refills them from
 * maxTicks and damage lowers them. Only running out of ticks calls onDestroyed, which may drop an
 * orb or a power-up.
 */
package app.entity;

import app.core.Assets;
import app.engine.core.Viewport;
import app.entity.attachment.EffectAttachment;
import app.entity.behavior.Collision;
import app.entity.behavior.Effect;
import app.entity.behavior.Mover;
import app.entity.behavior.Physics;
import app.game.shield.PowerUpShield;
import app.game.shield.OrbShield;
import app.game.shield.Shield.ShieldType;
import app.gfx.QuadRenderer;
import app.gfx.Updatable;
import app.game.scene.GameplayState;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.RenderState;

import java.util.ArrayList;

public class GameObject implements Updatable {
	private static String TAG = "Entity";

	public enum EntityKind {
		DEFAULT,
		BOSS,
		PLAYER,
		PLAYER_SPECIAL_WEAPON,
		BONUS,
		BULLET
	}

	public float x;
	public float y;
	public float width;
	public float height;
	public float right;
	public float left;
	public float top;
	public float bottom;

	public float z;
	public float velY;
	public float dirX;
	public float dirY;
	public float angle;

	public float angularVel;
	public float accelX;
	public float accelY;
	public float spinRate;
	public float speed = 0f;
	public float maxSpeed = 0f;
	public float scale;

	public int ticks;
	public int maxTicks;
	public int health;
	public float alpha = 1f;

	public boolean persistent;
	public boolean hidden = false;
	protected boolean done = false;
	public boolean collidable;

	public boolean active = true;
	public Mover mover = null;

	public Effect effect = null;
	public ArrayList<EffectAttachment> effects = new ArrayList<EffectAttachment>(5);
	public EntityKind kind = EntityKind.DEFAULT;
	public boolean pooled = false;

	public ShieldType powerUp;
	private boolean hasPowerUp = false;

	/**
	 * Scores a bonus only for objects flagged pooled. It runs when the object goes inactive or
	 * off-screen.
	 */
	private void releaseToPool() {
		if (pooled) {
			GameplayState.INSTANCE.scoreCounter.recordBonus();
		}
	}

	/**
	 * Reinitializes the object for reuse: it clears state, then recomputes bounds and refills
	 * ticks, so size and maxTicks must already be set.
	 */
	@Override
	public final void update() {
		resetState();
		resetTicks();
	}
	/**
	 * Turns degrees into a unit direction; for example, 90 gives roughly (0, 1). Speed is left
	 * unchanged.
	 */
	public final void setAngle(float deg) {
		dirX = (float)Math.cos(deg * 0.017453292f);
		dirY = (float)Math.sin(deg * 0.017453292f);
	}
	public void setSize(float w, float h) {
		this.width = w;
		this.height = h;
		updateBounds();
	}
	public void setPowerUp(ShieldType type) {
		hasPowerUp = true;
		powerUp = type;
	}

	/**
	 * Copies only size, maxTicks and health. Bounds and ticks are not recomputed here.
	 */
	public void copyFrom(GameObject obj) {
		width = obj.width;
		height = obj.height;
		maxTicks = obj.maxTicks;
		health = obj.health;
	}

	/**
	 * Damage lowers ticks, not health; once ticks reach 0, step runs onDestroyed and ends the
	 * object.
	 */
	public void damage(GameObject instigator, int amount) {
		ticks -= amount;
	}


	public void setDone(boolean isDone) {
		done = isDone;
	}
	/**
	 * Bounds are offsets from the centre: width 10 and height 4 give left -5, right 5, bottom -2
	 * and top 2.
	 */
	protected void updateBounds() {
		top = height * 0.5f;
		bottom = -height * 0.5f;
		left = -width * 0.5f;
		right = width * 0.5f;
	}

	public boolean isDone() {
		return done;
	}
	public final void runEffects() {
		if (effects.size() > 0) {
			for (int i = 0; i < effects.size(); i++) {
				effects.get(i).apply();
			}
			effects.clear();
		}
	}

	public final void releaseMovers() {
		if (mover != null) {
			mover.release();
			mover = null;
		}
		if (effect != null) {
			effect.release();
			effect = null;
		}
	}

	public void onUpdate() {

	}
	public void recycle() {
		Log.warn(TAG, "No pool implemented for " + this.getClass().getName());
	}
	public float[] getTextureArray2() {
		Log.warn(TAG, "getTextureArray() not overridden for " + this.getClass().getName());
		return null;
	}
	/**
	 * True only when the object is more than 5 units past an edge and still heading outward or
	 * parallel to it. For the right edge, that means x + left - 5 > designWidth with dirX >= 0.
	 */
	public final boolean isLeavingScreen() {
		if (dirX == 0.0f && dirY == 0.0f) return false;
		if (x + left - 5 > Viewport.designWidth) {
			return dirX >= 0.0f;
		}
		if (x + right + 5 < 0) {
			return dirX <= 0.0f;
		}
		if (y + bottom - 5 > Viewport.scaleX) {
			return dirY >= 0.0f;
		}
		if (y + top + 5 < 0) {
			return dirY <= 0.0f;
		}
		return false;
	}
	// Runs when the object has no ticks left; may leave a drop at its position.
	protected void onDestroyed() {
		onUpdate();
		// Pooled objects score a bonus and drop an orb clamped inside 0..designWidth and
		// 0..scaleX. Otherwise, a power-up set by setPowerUp spawns unclamped.
		if (pooled) {
			GameplayState.INSTANCE.scoreCounter.recordBonus();
			GameObject orb = OrbShield.create();
			orb.x = x;
			if (orb.x < 0f) orb.x = 0f;
			else if (orb.x > Viewport.designWidth) orb.x = Viewport.designWidth;

			orb.y = y;
			if (orb.y < 0f) orb.y = 0f;
			else if (orb.y > Viewport.scaleX) orb.y = Viewport.scaleX;
		} else if (hasPowerUp) {
			GameObject power = PowerUpShield.create(powerUp);
			power.x = x;
			power.y = y;
		}
	}
	protected void resetTicks() {
		updateBounds();
		ticks = maxTicks;
	}
	public void registerInLayer2() {
		Log.warn(TAG, "registerInLayer() not overridden for " + this.getClass().getName());
	}
	public void render2() {
		Log.warn(TAG, "render() not overriden for " + this.getClass().getName());
	}

	public void renderBounds() {
		Assets.GlState.apply();
		RenderState.setCustomColor(1f, 0f, 0f, 0.3f);
		QuadRenderer.drawRect(x, y, width, height);
		RenderState.resetCustomColor();
	}

	/**
	 * Also clears hasPowerUp and pooled, so setPowerUp and these flags must be set after a reset.
	 */
	public void resetState() {
		active = true;
		hidden = false;
		z = velY = 0.0f;
		accelX = accelY = 0.0f;
		x = y = 0f;
		dirX = dirY = 0f;
		alpha = 1f;
		speed = 0f;
		maxSpeed = 0f;
		angle = 0f;
		angularVel = 0f;
		scale = 0f;
		spinRate = 0f;
		done = collidable = persistent = pooled = hasPowerUp = false;
		releaseMovers();
		runEffects();
	}

	/**
	 * Movement and collision run first, so the mover, ticks and off-screen checks see this frame's
	 * state. Each exit path marks the object done.
	 */
	public void update2() {
		Physics.move(this);
		if (effect != null) effect.update();
		Collision.resolve(this);

		active = true;
		if (mover != null) {
			active = mover.isActive();
		}
		if (!active && !persistent) {
			releaseToPool();
			setDone(true);
			return;
		}

		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).tick();
		}

		if (ticks <= 0) {
			onDestroyed();
			setDone(true);
			return;
		}
		// Objects that are not collidable are never removed for leaving the screen.
		if (!collidable) {
			return;
		}

		// Remove when goes off-screen
		if (isLeavingScreen()) {
			releaseToPool();
			setDone(true);
		}
	}
}
