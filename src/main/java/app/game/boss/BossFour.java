/*
 * Drives one pooled boss whose speed and side-to-side yaw come from three tweens, and which can be
 * switched into a mode where hits fire bullets back instead of hurting it. spawn takes the
 * instance from the pool, registers it and starts the tweens. update2 advances the tweens each
 * frame, copies springA into maxSpeed before the base update, and derives accelY and the hit box
 * from springB and springC. damage either fires back or applies the hit and sends ticks/maxTicks
 * to the scene timer. render2 binds the sprite and mesh through releaseToPool, then draws with
 * render7.
 */
package app.game.boss;

import app.engine.core.Game;
import app.entity.GameObject;
import app.game.coin.Collectible;
import game.effects.weapon.MediumBullet;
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

public class BossFour extends Collectible {

	/**
	 * Last position written by onUpdate; static, so every instance shares and overwrites it.
	 */
	public static float savedX, savedY;

	private static ObjectPool pool = new ObjectPool(1, new BossFourFactory());

	float phaseA = 0;
	float phaseB = 0;
	public ScriptContext context;
	public Tween springA, springB, springC;
	public boolean enabled;

	public BossFour() {
		this.kind = EntityKind.BOSS;
		this.width = 20;
		this.height = 20;
		this.health = 400;

		// Divisor of the ratio sent to MainScene.setTimerY in damage, so 85000 ticks shows as 0.5.
		this.maxTicks = 170000;

		this.context = new ScriptContext();
		context.owner = this;

		this.springA = new Tween();
		this.springB = new Tween();
		this.springC = new Tween();
	}

	public static Mesh getMaterial() {
		return GfxAssets.bossFour.material;
	}

	public static BossFour obtain() {
		return (BossFour) pool.obtain();
	}

	public static BossFour spawn() {
		BossFour boss = obtain();
		boss.spinRate = 1.0f;
		boss.registerInLayer2();
		// springA's value is copied into maxSpeed on every update2; springC's 10 sets how far the
		// sway swings either side.
		boss.springA.setRange(190, 100.0f);
		boss.springB.setValue(0f);
		boss.springB.setRange(0, 100.0f);
		boss.springC.setValue(10f);
		boss.springC.setRange(10, 100.0f);
		return boss;
	}

	public void setEnabled (boolean flag ){
		  enabled = flag;
	   }
	
	@Override
	public void damage(GameObject source, int power) {
		// Player contact never damages; a special weapon hit with positive power is raised to 1000
		// and sets the weapon's health to zero.
		if (source.kind == GameObject.EntityKind.PLAYER) {
			return;
		}

		else if (source.kind == GameObject.EntityKind.PLAYER_SPECIAL_WEAPON && power > 0) {
			power = 1000;
			source.health = 0;
		}

		// while enabled, a hit spawns a spread of three bullets instead of dealing damage
		if (enabled && power > 0) {
			 
			float targetX = source.x;
			float targetY = source.y + 20.0f; 
			// Aim runs from the hit point, 20 above the source, toward Game.level; the radian
			// result is turned into degrees for setAngle.
			float angle = MathUtil.angleTo(targetX, targetY, 0.0f,
					Game.level.x, Game.level.y)   * (180.0f / (float)Math.PI);
			
			for(int i = 0; i < 3; i++){
				MediumBullet	  element =(MediumBullet.releaseToPool());
				element.registerInLayer2();
				element.x =targetX;
				element.y = targetY;
				 // i = 0 fires straight, i = 1 at -20 and i = 2 at +20, so an aim of 90 gives
				 // bullets at 90, 70 and 110.
				 float spread = 0.0f;
				if (i == 1) {
					spread = -20.0f;
				}

				if (i == 2) {
					spread = 20.0f;
				}
				element.setAngle(angle + spread);
				element.speed = 150.0f;
			}
			
			
			return;
		}
		 
		// Zero or negative power reaches no branch, so it has no effect in either mode.
		if (power > 0) {
			super.damage(source, power);
			MainScene.setTimerY((float) (this.ticks) / this.maxTicks);
		}
	}

	@Override
	public void onUpdate() {
		BossFour.savedX = this.x;
		BossFour.savedY = this.y;

		MainScene.setFlipped(false);
	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void render2() {
		releaseToPool();
		render7();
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
		enabled = false;
		this.setEnabled(false);
	}

	@Override
	public void update2() {
		this.springA .update();
		this.springB .update();
		this.springC .update();
		// Tweens are stepped first so super.update2 sees this frame's springA value; a maxSpeed
		// zeroed by resetAim lasts only until this line runs.
		maxSpeed = this.springA .getValue();
		super.update2();
		
		phaseA += FrameTimer.deltaTime;

		context.update();
		// Example: springB 40 and springC 10 keep accelY between 30 and 50, so the 25-wide box is
		// used only while accelY is above 45.
		this.accelY =this.springB.getValue() +  MathUtil.oscillate(-this.springC.getValue()  , this.springC.getValue(), phaseA * 2.f);  
		 
			 if ( this.accelY > 45){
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
		Assets.bossFourSprite.bind();
		getMaterial().bind();
	}

	public void render7() {

		startPulse();
		RenderState.translate(x, y, this.z);
		RenderState.rotate(20f + accelX, 1.0f, 0.0f, 0.0f); // tilt head
		RenderState.rotate(accelY, 0.0f, 1.0f, 0.0f); // orientation in plane of screen
		RenderState.rotate(angle, 0f, 0f, 1f); // orientation in plane of screen 
		RenderState.rotate(-90f, 1.0f, 0.0f, 0.0f); // tilt head
		RenderState.rotate(-180.0f, 0.0f, 1.0f, 0.0f); // yaw rotation

		// The draw scale is always 2.8; the 4 set in resetState never reaches the scale call.
		this.alpha = 2.8f;
		RenderState.scale(this.alpha, this.alpha, this.alpha);
		getMaterial().drawBound();
		finishPulse();
	}

	/**
	 * Zeroes maxSpeed at once and retargets springA with setRange(0f, 1f); since update2 copies
	 * springA into maxSpeed each frame, the zero holds only until the next update.
	 */
	public void resetAim() {
		this.springA.setRange(0f, 1f);
		 this.maxSpeed =0f;
		 this.angle = 90;
	}

}
