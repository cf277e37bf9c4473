/*
 * Runs a pooled boss flanked by two pooled minions that carry TIME_WARP power-ups and keep it
 * hidden while either slot is filled. spawn registers the boss and builds both minions through
 * spawnMinions. update2 sways and spins the boss, then places each live minion by pushing a fixed
 * local point through a matrix built with the transforms render4 uses. A hit on the boss or a
 * minion refreshes one health bar summed over all three, and a minion reporting through
 * onMinionDestroyed clears its slot and spins the boss a full turn in a direction set by its side.
 */
package app.game.boss;

import app.entity.GameObject;
import app.game.coin.Collectible;
import app.game.shield.Shield;
import app.gfx.GfxAssets;
import app.gfx.Mesh;
import app.gfx.MathUtil;
import app.gfx.Matrix;
import app.gfx.ObjectPool;
import app.gfx.Tween;
import app.script.ScriptContext;
import app.core.Assets;
import app.ui.widget.MainScene;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class BossTwo extends Collectible {

	public static float savedX, savedY;

	private static ObjectPool pool = new ObjectPool(1, new BossTwoFactory());
	/**
	 * Static scratch matrix shared by every BossTwo and rebuilt from identity in each update2.
	 */
	private static Matrix matrix = new Matrix();

	/**
	 * A slot becomes null once its minion reports through onMinionDestroyed; update2 and
	 * updateHealthBar skip null slots.
	 */
	public BossTwoMinion leftMinion, rightMinion;

	float phaseA = 0;
	float phaseB = 0;

	public ScriptContext weapon;
	public Tween swayX, swayY;
	private Tween spin;

	public BossTwo() {
		this.kind = EntityKind.BOSS;
		this.width = 20;
		this.height = 20;
		this.health = 400;

		this.maxTicks = 60000;

		this.weapon = new ScriptContext();
		weapon.owner = this;

		this.swayX = new Tween();
		this.swayY = new Tween();
		this.spin = new Tween();
	}

	public static Mesh getMaterial() {
		return GfxAssets.bossTwo.material;
	}

	public static BossTwo obtain() {
		return (BossTwo) pool.obtain();
	}

	public static BossTwo spawn() {
		BossTwo boss = obtain();
		boss.registerInLayer2();
		boss.spawnMinions();
		return boss;
	}

	public void onMinionDestroyed(BossTwoMinion minion) {
		// Any minion other than leftMinion clears rightMinion.
		boolean isLeft = (minion == this.leftMinion);

		if (isLeft) {
			this.leftMinion = null;
		} else
			this.rightMinion = null;

		// The left side spins by +360, the right side by -360.
		this.startSpin(isLeft);
	}

	public void setShielded(boolean flag) {
		GameObject left = this.leftMinion;

		// Both minions are dereferenced, so this needs both slots still filled.
		this.rightMinion.hidden = flag;
		left.hidden = flag;
	}

	public void startSpin(boolean flag) {
		spin.setEasing(Tween.Easing.BACK_END);
		spin.setOvershoot(2);
		// The turn is added to spin's current value, so repeated spins stack; update2 adds spin's
		// value to angle every frame.
		spin.setValue(spin.getValue() + (360.0f) * (flag ? 1 : -1));
		spin.setRange(0.0f, 3.0f);
	}

	@Override
	public void damage(GameObject source, int power) {
		if (source.kind == GameObject.EntityKind.PLAYER) {
			return;
		}

		else if (source.kind == GameObject.EntityKind.PLAYER_SPECIAL_WEAPON && power > 0) {
			power = 1000;
			source.health = 0;
		}

		super.damage(source, power);
		this.updateHealthBar();
	}

	@Override
	public void onUpdate() {
		BossTwo.savedX = this.x;
		BossTwo.savedY = this.y;

		MainScene.setFlipped(false);
	}

	@Override
	public void recycle() {
		pool.release(this);
	}

	@Override
	public void render2() {
		releaseToPool();
		render4();
	}

	public void startWobble() {
		spin.setEasing(Tween.Easing.BACK_END);
		spin.setOvershoot(2);
		// Always a half turn in the positive direction, with 2.5 in place of startSpin's 3.0.
		spin.setValue(spin.getValue() + (360.0f / 2));
		spin.setRange(0.0f, 2.5f);

	}

	@Override
	public void resetState() {
		super.resetState();

		this.alpha = 4;
		weapon.reset();
		swayX.setValue(0.0f);
		swayY.setValue(0.0f);
		spin.setValue(0f);

		phaseA = 0.0f;
	}

	@Override
	public void update2() {
		super.update2();

		phaseA += FrameTimer.deltaTime;

		// hidden stays true while at least one minion slot is filled.
		hidden = this.leftMinion != null || this.rightMinion != null;

		this.weapon.update();
		this.swayX.update();
		this.swayY.update();
		this.spin.update();
		
		// accelY swings between -20 and 20 and angle between -8 and 8 at different rates, so the
		// two motions drift out of step.
		this.accelY = MathUtil.oscillate(-20f, 20f, phaseA * 3.2f);
		this.angle = MathUtil.oscillate(-8f, 8f, phaseA * 2.0f) + 0f;
		this.angle += spin.getValue();

		// Built with the same steps as render4, so minion positions match the drawn boss; alpha
		// here is 4 from resetState or the last render4.
		matrix.loadIdentity();
		matrix.translate(x, y, this.z);
		matrix.rotate(accelX + 20.0f, 1.0f, 0.0f, 0.0f); // tilt head
		matrix.rotate(angle, 0f, 0f, 1f); // orientation in plane of screen
		matrix.rotate(accelY, 0f, 1f, 0f); // face angle(ferie wheel)
		matrix.rotate(-90, 1f, 0f, 0f); // orientation parrallel to face
		matrix.scale(this.alpha, this.alpha, this.alpha);

		// update child objects
		GameObject obj = this.leftMinion;
		if ((obj != null)) {
			float values[] = matrix.values;
			// Maps local point (-5.3, 0, 0.40) through the column-major matrix: columns at indices
			// 0-2, 4-6 and 8-10, translation at 12-14. The third component goes into z.
			obj.x = values[0] * -5.3f + values[4] * 0.0f + values[8] * 0.40f + values[12];
			obj.y = values[1] * -5.3f + values[5] * 0.0f + values[9] * 0.40f + values[13];
			obj.z = values[2] * -5.3f + values[6] * 0.0f + values[10] * 0.40f + values[14];
		}

		obj = this.rightMinion;
		if ((obj != null)) {
			float values[] = matrix.values;
			// Mirror of the left point, 5.3 to the other side.
			obj.x = values[0] * 5.3f + values[4] * 0.0f + values[8] * 0.40f + values[12];
			obj.y = values[1] * 5.3f + values[5] * 0.0f + values[9] * 0.40f + values[13];
			obj.z = values[2] * 5.3f + values[6] * 0.0f + values[10] * 0.40f + values[14];
		}
	}

	@Override
	public void releaseToPool() {

		Assets.bossTwoSprite.bind();
		getMaterial().bind();
	}

	public void spawnMinions() {
		BossTwoMinion left = this.leftMinion = BossTwoMinion.create();
		left.setPowerUp(Shield.ShieldType.TIME_WARP);
		BossTwoMinion right = this.rightMinion = BossTwoMinion.create();
		right.setPowerUp(Shield.ShieldType.TIME_WARP);

		// create sets maxSpeed to -1000, so the left minion keeps -1000 and the right one gets
		// 1000.
		right.maxSpeed = -right.maxSpeed;

		// owner must be set before a minion takes damage, since minion damage calls
		// owner.updateHealthBar.
		left.owner = right.owner = this;
	}

	public void updateHealthBar() {
		float sum = 0;
		sum += this.ticks;
		if (this.leftMinion != null)
			sum += this.leftMinion.ticks;
		if (this.rightMinion != null)
			sum += this.rightMinion.ticks;
		// 200 * 500 = 100000 equals the boss's maxTicks 60000 plus 20000 for each minion, so all
		// three at full ticks give 1.0; an empty slot adds nothing.
		float ratio = sum / (200 * 500);
		MainScene.setTimerY(ratio);
	}

	public void render4() {
		startPulse();
		RenderState.translate(x, y, this.z);
		RenderState.rotate(20f + accelX, 1.0f, 0.0f, 0.0f); // tilt head
		RenderState.rotate(angle, 0f, 0f, 1f); // orientation in plane of screen
		RenderState.rotate(accelY, 0f, 1f, 0f); // face angle(ferie wheel)
		RenderState.rotate(-90, 1f, 0f, 0f); // orientation parrallel to face
		 // Scale is always 4 at draw, the same value update2's matrix uses.
		 this.alpha = 4.0f;
		RenderState.scale(this.alpha, this.alpha, this.alpha);
		getMaterial().drawBound();
		finishPulse();
	}

	public static class BossTwoMinion extends Collectible {
		/**
		 * Pool built with 2 and a factory for minions, one per side of the boss.
		 */
		private static ObjectPool pool = new ObjectPool(2, new BossTwoMinionFactory());
		public BossTwo owner;
		private float timer;

		public BossTwoMinion() {
			this.kind = EntityKind.BOSS;
			this.width = 10;
			this.height = 10;
			this.health = 400;
			// 60000 / 3 gives maxTicks 20000.
			this.maxTicks = (int) (60000f / 3f);
		}

		public static Mesh getMaterial() {
			return GfxAssets.bossTwoMinion.material;
		}

		public static BossTwoMinion obtain() {
			return (BossTwoMinion) pool.obtain();
		}

		public static BossTwoMinion create() {
			BossTwoMinion child = obtain();
			child.scale = 1.0f;
			child.angularVel = 0.1f;
			child.maxSpeed = -1000f;
			child.registerInLayer2();
			return child;
		}

		@Override
		public void damage(GameObject source, int power) {
			if (source.kind == GameObject.EntityKind.PLAYER) {
				return;
			}

			else if (source.kind == GameObject.EntityKind.PLAYER_SPECIAL_WEAPON && power > 0) {
				power = 1000;
				source.health = 0;
			}

			super.damage(source, power);
			// owner must be non-null here; spawnMinions sets it and resetState clears it.
			this.owner.updateHealthBar();
		}

		@Override
		public void onUpdate() {
			super.onUpdate();
			// Every onUpdate call reports this minion, which clears its owner slot and starts a
			// spin on the boss.
			this.owner.onMinionDestroyed(this);
		}

		@Override
		public void recycle() {
			pool.release(this);
		}

		@Override
		public void render2() {
			releaseToPool();
			render5();
		}

		@Override
		public void resetState() {
			super.resetState();

			this.alpha = 4;
			this.owner = null;
			this.timer = 0;
		}

		@Override
		public void update2() {
			super.update2();
			this.timer += FrameTimer.deltaTime;
		}

		@Override
		public void releaseToPool() {
			Assets.bossTwoMinionSprite.bind();
			getMaterial().bind();
		}

		public void render5() {
			startPulse();
			RenderState.translate(x, y, this.z);
			// Depth testing is on only while the minion draws and is turned off again before endRender.
			RenderState.DepthTestState.enable();
			RenderState.rotate(accelX, 1.0f, 0.0f, 0.0f); // tilt head
			RenderState.rotate(angle, 0f, 0f, 1f); // orientation in plane of screen
			RenderState.rotate(accelY, 0f, 1f, 0f); // face angle(ferie wheel)
			RenderState.rotate(-90, 1f, 0f, 0f); // orientation parrallel to face
			// With the owner's alpha of 4 the minion draws at scale 6.
			this.alpha = 1.5f * owner.alpha;
			RenderState.scale(this.alpha, this.alpha, this.alpha);
			
			releaseToPool();
			getMaterial().drawBound();
			RenderState.DepthTestState.disable();
			finishPulse();
		}

	}

}
