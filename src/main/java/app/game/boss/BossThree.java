/*
 * Drives one pooled boss that moves with tween-driven speed and a side-to-side yaw sway. spawn
 * takes the instance from the pool, registers it and starts three tweens. update2 steps them,
 * copies springA into maxSpeed before the base update, and sets accelY from springB plus an
 * oscillation whose width is springC; the hit box narrows when that sway passes -45. damage
 * filters the hit source, applies it and sends ticks/maxTicks to the scene timer.
 */
package app.game.boss;

import app.entity.GameObject;
import app.game.coin.Collectible;
import app.gfx.GfxAssets;
import app.gfx.Mesh;
import app.gfx.MathUtil;
import app.gfx.ObjectPool;
import app.gfx.Tween;
import app.script.ScriptContext;
import app.core.Assets;
import app.ui.widget.MainScene;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class BossThree extends Collectible {

	/**
	 * Static copy of the last position, rewritten on each onUpdate and shared by every instance.
	 */
	public static float savedX, savedY;

	private static ObjectPool pool = new ObjectPool(1, new BossThreeFactory());

	float phaseA = 0;
	float phaseB = 0;
	public ScriptContext context;
	public Tween springA, springB, springC;

	public BossThree() {
		this.kind = EntityKind.BOSS;
		this.width = 20;
		this.height = 20;
		this.health = 400;

		this.maxTicks = 170000;

		this.context = new ScriptContext();
		context.owner = this;

		this.springA = new Tween();
		this.springB = new Tween();
		this.springC = new Tween();
	}

	public static Mesh getMaterial() {
		return GfxAssets.bossThree.material;
	}

	public static BossThree obtain() {
		return (BossThree) pool.obtain();
	}

	public static BossThree spawn() {
		BossThree boss = obtain();
		boss.spinRate = 1.0f;
		boss.registerInLayer2();
		// 180+10 gives springA's first argument as 190, and update2 copies springA into maxSpeed;
		// springC's 10 sets the sway width.
		boss.springA.setRange(180+10, 100.0f);
		boss.springB.setValue(0f);
		boss.springB.setRange(0, 100.0f);
		boss.springC .setValue(10f);
		boss.springC .setRange(10, 100.0f);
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

		super.damage(source, power);
		// Example: 85000 ticks over maxTicks 170000 shows 0.5.
		MainScene.setTimerY((float) (this.ticks) / this.maxTicks);
	}

	@Override
	public void onUpdate() {
		BossThree.savedX = this.x;
		BossThree.savedY = this.y;

		MainScene.setFlipped(false);
	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void render2() {
		releaseToPool();
		render6();
	}

	@Override
	public void resetState() {
		super.resetState();

		this.alpha = 4;
		context.reset();
		springA.setValue(0.0f);
		springB.setValue(0.0f);
		springC.setValue(0.0f);
		springB.setEasing(Tween.Easing.ASYMPTOTIC);
		
		// Restarting phaseA makes the sway begin from the same point of its oscillation after each
		// reset.
		phaseA =0.0f;
	}

	@Override
	public void update2() {
		this.springA .update();
		this.springB .update();
		this.springC .update();
		// Tweens are stepped first so super.update2 sees this frame's springA value.
		maxSpeed = this.springA .getValue();
		super.update2();
		
		phaseA += FrameTimer.deltaTime;

		context.update();
		// Example: springB -40 and springC 10 keep accelY between -50 and -30, so the 25-wide box
		// is used only below -45.
		this.accelY =this.springB.getValue() +  MathUtil.oscillate(-this.springC.getValue()  , this.springC.getValue(), phaseA * 2f);  
		 
			 if ( this.accelY < -45){
			width = 25;
			height = 40;
			}

			else {
				height = 40;
				width = 40;
			}
			 
			 // Bounds are recomputed after the size change so collisions use this frame's width
			 // and height.
			 this.updateBounds();
	}

	@Override
	public void releaseToPool() {
		Assets.bossThreeSprite.bind();
		getMaterial().bind();
	}

	public void render6() {

		startPulse();
		RenderState.translate(x, y, this.z);
		RenderState.rotate(20f + accelX, 1.0f, 0.0f, 0.0f); // tilt head
		RenderState.rotate(accelY, 0.0f, 1.0f, 0.0f); // orientation in plane of screen
		RenderState.rotate(angle, 0f, 0f, 1f); // orientation in plane of screen
		RenderState.rotate(-90f, 1.0f, 0.0f, 0.0f); // tilt head
		RenderState.rotate(-180.0f, 0.0f, 1.0f, 0.0f); // yaw rotation

		// Scale comes from alpha, 4 after resetState.
		RenderState.scale(this.alpha, this.alpha, this.alpha);
		getMaterial().drawBound();
		finishPulse();
	}

}
