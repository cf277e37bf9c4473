/*
 * Runs one pooled boss whose health bar follows ticks against maxTicks. spawn takes the instance
 * from the pool and registers it. update2 runs the base update, then the script context and two
 * wobble tweens. damage filters the hit source before applying the hit and refreshing the scene
 * timer. render2 binds the sprite and mesh through releaseToPool, then render3 draws.
 */
package app.game.boss;

import app.entity.GameObject;
import app.game.coin.Collectible;
import app.gfx.GfxAssets;
import app.gfx.Mesh;
import app.gfx.ObjectPool;
import app.gfx.Tween;
import app.script.ScriptContext;
import app.core.Assets;
import app.ui.widget.MainScene;
import com.zallavel.wrap.gl.RenderState;

public class BossOne extends Collectible {

	/**
	 * Static copy of the last position, rewritten on each onUpdate and shared by every instance.
	 */
	public static float savedX, savedY;

	private static ObjectPool pool = new ObjectPool(1, new BossOneFactory());

	public float offsetX, offsetY;

	public boolean flashing;
	public int hitCount = 0;

	float spinAngle = 0;

	public ScriptContext context;
	public Tween wobbleA, wobbleB;

	public BossOne() {
		this.kind = EntityKind.BOSS;
		this.width = 20;
		this.height = 20;
		this.health = 400;

		this.maxTicks = 60000;

		this.context = new ScriptContext();
		context.owner = this;

		this.wobbleA = new Tween();
		this.wobbleB = new Tween();
	}

	public static Mesh getMaterial() {
		return GfxAssets.bossOne.material;
	}

	public static BossOne obtain() {
		return (BossOne) pool.obtain();
	}

	public static BossOne spawn() {
		BossOne boss = obtain();
		boss.registerInLayer2();
		return boss;
	}

	@Override
	public void damage(GameObject source, int power) {
		// Player contact is ignored; a special weapon hit with positive power is raised to 1000
		// and sets the weapon's health to zero.
		if (source.kind == GameObject.EntityKind.PLAYER) {
			return;
		}

		else if (source.kind == GameObject.EntityKind.PLAYER_SPECIAL_WEAPON && power > 0) {
			power = 1000;
			source.health = 0;
		}

		// super.damage runs for any power here, zero or negative included.
		super.damage(source, power);
		MainScene.setTimerY(this.getHealthRatio());
		
	}

	@Override
	public void onUpdate() {
		BossOne.savedX = this.x;
		BossOne.savedY = this.y;

		MainScene.setFlipped(false);
	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void render2() {
		releaseToPool();
		render3();
	}

	@Override
	public void resetState() {
		super.resetState();

		this.alpha = 4;
		context.reset();
		wobbleA.setValue(0);
		wobbleB.setValue(0);
		// hitCount restarts at zero each time a pooled instance is reset.
		hitCount = 0;
	}

	@Override
	public void update2() {
		super.update2();
		context.update();

		wobbleA.update();
		wobbleB.update();
	}

	@Override
	public void releaseToPool() {
		Assets.bossOneSprite.bind();
		getMaterial().bind();
	}

	public float getHealthRatio() {
		// Example: 30000 ticks over maxTicks 60000 gives 0.5 for the scene timer.
		return (float) (this.ticks) / this.maxTicks;
	}

	public void render3() {
		startPulse();
		RenderState.translate(x, y, this.z);
		RenderState.rotate(20f + accelX, 1.0f, 0.0f, 0.0f); // tilt head
		// Here the in-plane angle is applied before the accelY turn, the reverse of BossThree's
		// order.
		RenderState.rotate(angle, 0f, 0f, 1f); // orientation in plane of screen
		RenderState.rotate(accelY, 0f, 1f, 0f); // face angle(ferie wheel)
		RenderState.rotate(-90, 1f, 0f, 0f); // orientation parrallel to face
		RenderState.rotate(-180.0f, 0.0f, 1.0f, 0.0f); // yaw rotation
		// Scale comes from alpha, which resetState sets to 4.
		RenderState.scale(this.alpha, this.alpha, this.alpha);
		getMaterial().drawBound();
		finishPulse();
	}

}
