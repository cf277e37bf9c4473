/*
 * Scripts a boss stage as numbered steps: a ScriptContext calls execute with ctx.step, and the
 * block for that value, if any, moves Game.level with effects, spawns coins and gems carrying
 * bullet emitters, toggles menus, or calls wait, setCounter, finish or repeat on the context.
 * Steps 0–4 fly Game.level in and turn on steering. Steps 5–39 run pickup waves, and 41–45 show
 * the start menu and spawn BossFour, whose own context runs the nested BulletPatterns script.
 * Steps 46–61 play an explosion at BossFour.savedX/savedY, open the board and switch to the
 * GAME_CLEARED screen. Both scripts write static bullet prototype fields, so the latest write
 * wins.
 */
package app.stage;

import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.game.bullet.BulletEmitter;
import app.game.bullet.BulletType;
import app.game.bullet.SprayEmitter;
import app.game.coin.BronzeCoin;
import app.game.coin.Gem;
import app.game.coin.GoldCoin;
import app.game.coin.SilverCoin;
import app.game.boss.BossFour;
import app.game.effects.ActivateEffect;
import app.game.effects.DelayEffect;
import app.game.effects.Sparks;
import app.game.effects.PulseEffect;
import app.game.effects.MoveEffect;
import app.game.effects.PathEffect;
import app.game.effects.SpinEffect;
import app.game.effects.SequenceEffect;
import app.game.effects.OrbitEffect;
import app.game.effects.TrailEffect;
import app.game.effects.WobbleEffect;
import app.game.shield.Shield;
import game.effects.weapon.GlowFlash;
import game.effects.weapon.HeavyBullet;
import game.effects.weapon.LightBullet;
import game.effects.weapon.MediumBullet;
import game.effects.weapon.Puff;
import game.effects.weapon.RocketBullet;
import app.gfx.MathUtil;
import app.gfx.Tween;
import app.game.scene.GameScene;
import app.game.scene.GameplayState;
import app.game.scene.Navigator;
import app.script.ScriptContext;
import app.ui.widget.MainScene;
import app.util.Audio;

/**
 * Has no instance fields. Everything a run changes lives in the ScriptContext, Game.level,
 * GameplayState.INSTANCE, MainScene or the static bullet prototypes.
 */
public class BossScript implements ScriptContext.ScriptStep {

	/**
	 * Public shared instance. Since execute keeps nothing of its own between calls, every context
	 * using it depends only on its own step and counter plus the static game state.
	 */
	public static BossScript instance = new BossScript();

	/**
	 * Writes size, targetAlpha and health into the static prototype of each of the four bullet
	 * classes, so it changes every bullet built from them afterwards. BulletPatterns step 0 later
	 * overwrites LightBullet to 6 by 6, and that stays until this method runs again.
	 */
	public void setupStats() {
		HeavyBullet.prototype.height = 5;
		HeavyBullet.prototype.width = 5;
		// Evaluates to 1.2, below the 3 given to MediumBullet and LightBullet and the 2.5 given to
		// RocketBullet.
		HeavyBullet.prototype.targetAlpha = 3f / 2.5f;
		// All four prototypes get the same health of 100; only their sizes and targetAlpha differ.
		HeavyBullet.prototype.health = 100;

		MediumBullet.prototype.height = 5;
		MediumBullet.prototype.width = 5;
		MediumBullet.prototype.targetAlpha = 3;
		MediumBullet.prototype.health = 100;

		LightBullet.prototype.height = 4;
		LightBullet.prototype.width = 4;
		LightBullet.prototype.targetAlpha = 3;
		LightBullet.prototype.health = 100;

		// RocketBullet is the only prototype that is not square: 5 wide by 10 high.
		RocketBullet.prototype.width = 5;
		RocketBullet.prototype.height = 10;
		RocketBullet.prototype.targetAlpha = 2.5f;
		RocketBullet.prototype.health = 100;
	}

	@Override
	public void execute(ScriptContext ctx) {
		// The names are kept as they stand: h is read from Viewport.scaleX and w from
		// Viewport.designWidth, and every position below is built from them.
		float h = Viewport.scaleX, w = Viewport.designWidth;
		// s is copied once, so every if below tests the same value and one call runs at most one
		// block, even in steps that change the context. A value with no block, such as 40, does
		// nothing.
		int s = ctx.step;

		// state is used again in steps 34 and 60, and its sineTween (movingA) is retuned in steps
		// 43 and 52.
		GameplayState state = GameplayState.INSTANCE;
		Tween movingA = state.sineTween;

		// Step 0 writes the bullet prototypes, turns off high-quality puffs (turned back on in
		// step 48), turns off steering and places Game.level.
		if (s == 0) {
			setupStats();
			Puff.setHighQuality(false);
			GameplayState.setSteering(false);
			ctx.wait(1f);
			// These two writes come after the ctx.wait call in the same pass, so they run in this
			// call. Step 1's move then starts from (0, -20), not from x = w.
			Game.level.x = w;
			Game.level.y = -20;
		}

		// Step 1 marks Game.level persistent, sets its alpha to 2.3, moves it and spins it. Step 2
		// reads that alpha back.
		if (s == 1) {
			Game.level.persistent = true;
			Game.level.alpha = 2.3f;
			MoveEffect moveEffect = MoveEffect.attach(Game.level);
			moveEffect.setDuration(1.2f);
			// 0*w is always 0, so the move starts at the left edge. With w = 160 and h = 240 it
			// ends at (40, 96).
			moveEffect.setFrom(0*w, -20f);
			moveEffect.setTo(0.25f * w, 0.4f * h);
			SpinEffect rotateEffect = SpinEffect.attach(Game.level);
			rotateEffect.setDuration(2);
			// The spin lasts 2 seconds, longer than the 1.2-second move. The 3.25-second wait is
			// longer than both.
			rotateEffect.setAxis(15, 30, 10);
			rotateEffect.setStartAngle((float) Math.PI);
			// The pause menu is opened here and closed again in step 2.
			MainScene.togglePauseMenu(true);
			ctx.wait(3.25f);
		}

		// Step 2 carries Game.level to (0.5w, 0.7h) over 1.1 seconds, with an orbit effect and a
		// flash, and waits the same 1.1 seconds.
		if (s == 2) {
			MoveEffect moveEffect = MoveEffect.attach(Game.level);
			moveEffect.setDuration(1.1f);
			// Starting from the current x and y lets the move continue from wherever step 1 left
			// Game.level, not from a fixed point.
			moveEffect.setFrom(Game.level.x, Game.level.y);
			moveEffect.setTo(0.5f * w, h * 0.7f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
			OrbitEffect spinEffect = OrbitEffect.attach(Game.level);
			// The fourth argument is 360 - accelY. For accelY = 0 it is 360, and for accelY = 90
			// it is 270. The second argument reuses the 2.3 alpha set in step 1.
			spinEffect.setSpin(1.1f, Game.level.alpha, 1f, -(Game.level.accelY - 360), 0);
			MainScene.togglePauseMenu(false);
			// The flash takes Game.level's position at the start of this step, before the move has
			// changed it.
			GlowFlash flashEffect = GlowFlash.spawn();
			flashEffect.x = Game.level.x;
			flashEffect.y = Game.level.y;
			flashEffect.setFadeRange(0.4f, 40, 100, 0.75f, 0, 0);
			flashEffect.setColor(0.65f, 0.65f, 1);
			ctx.wait(1.1f);
		}

		// Step 3 turns the spawner on (off again in step 4), lifts Game.level to (0.5w, 0.45h),
		// shows the HUD and sets firing.
		if (s == 3) {
			MainScene.toggleSpawner(true);
			MoveEffect moveEffect = MoveEffect.attach(Game.level);
			moveEffect.setDuration(1.2f);
			moveEffect.setFrom(Game.level.x, Game.level.y);
			moveEffect.setTo(0.5f * w, h * 0.45f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
			ActivateEffect.attach(Game.level);
			MainScene.showHud();
			Game.level.releaseToPool();
			Game.level.firing = true;
			ctx.wait(1.2f);
		}

		// Step 4 calls no wait. It attaches Sparks to Game.level and turns steering back on, which
		// step 0 had turned off.
		if (s == 4) {
			MainScene.toggleSpawner(false);
			Sparks.attach(Game.level);
			GameplayState.setSteering(true);
		}

		// Step 5 sets the counter to 5 and sends one bronze coin over an arc from (10, h+10) up
		// through (0.5w, h-150) and back down at (w-10, h+10) in 0.8 seconds. The 0.15-second wait
		// spaces the coins.
		if (s == 5) {
			ctx.setCounter(5);
			PathEffect pathEffect = PathEffect.attach(BronzeCoin.create());
			pathEffect.setDuration(0.8f);
			pathEffect.setStart(10, h + 10);
			pathEffect.setMid(0.5f * w, h - 150);
			pathEffect.setEnd(w - 10, h + 10);
			ctx.wait(0.15f);
		}

		// Step 6 has no wait or counter. It spawns one non-persistent Gem that rises, holds, then
		// leaves while four emitters fire from it.
		if (s == 6) {
			GameObject powerUp = Gem.create();
			powerUp.persistent = false;

			// The timeline's three legs reach these points in order: start at (0.5w, 1.1h), hold
			// at (0.5w, h-20), exit at (0.3w, h+20).
			float x1 = 0.5f * w, y1 = h * 1.1f, x2 = 0.5f * w, y2 = h - 20;
			float x3 = 0.3f * w, y3 = h + 20;
			// The legs play in the order they are added: 1.6 s rise with BACK_END easing, a 2.8 s
			// delay, then a 0.8 s exit, for 5.2 s in all.
			SequenceEffect timeline = SequenceEffect.create(powerUp);
			MoveEffect moveEffect = MoveEffect.create();
			moveEffect.setDuration(1.6f);
			moveEffect.setFrom(x1, y1);
			moveEffect.setTo(x2, y2);
			moveEffect.setEasing(Tween.Easing.BACK_END);
			timeline.add(moveEffect);
			DelayEffect delayEffect = DelayEffect.create();
			delayEffect.setDuration(2.8f);
			timeline.add(delayEffect);
			moveEffect = MoveEffect.create();
			moveEffect.setDuration(0.8f);
			moveEffect.setFrom(x2, y2);
			moveEffect.setTo(x3, y3);
			moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
			timeline.add(moveEffect);
			// The pulse lasts 2 seconds and uses a range of 160. The similar gems in steps 9 and
			// 11 set no range.
			PulseEffect flashEffect = PulseEffect.attach(powerUp);
			flashEffect.setDuration(2);
			flashEffect.setRange(160);
			// The four emitters form two mirrored pairs. SHOTC fires at +90 and -90 with 50 as the
			// third angle argument from offsets (-3, 4) and (3, 4). SHOTB uses 30 from offsets
			// (-3, -2) and (3, -2).
			BulletEmitter burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.3f);
			burst0.setBurst(8, 0.15f, 1);
			burst0.setSpeed(80);
			burst0.setAngle(90, true, 50);
			burst0.setOffset(-3, 4);
			burst0.setKind(BulletType.Kind.SHOTC);
			BulletEmitter burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.3f);
			burst1.setBurst(8, 0.15f, 1);
			burst1.setSpeed(80);
			burst1.setAngle(-90, true, 50);
			burst1.setOffset(3, 4);
			burst1.setKind(BulletType.Kind.SHOTC);
			// burst0 and burst1 are reassigned to new emitters. Each create call takes powerUp, so
			// all four emitters are built for the same gem.
			burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.3f);
			burst0.setBurst(8, 0.15f, 1);
			burst0.setSpeed(80);
			burst0.setAngle(90, true, 30);
			burst0.setOffset(-3, -2);
			burst0.setKind(BulletType.Kind.SHOTB);
			burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.3f);
			burst1.setBurst(8, 0.15f, 1);
			burst1.setSpeed(80);
			burst1.setAngle(-90, true, 30);
			burst1.setOffset(3, -2);
			burst1.setKind(BulletType.Kind.SHOTB);
		}
		// Step 7 repeats step 5's coin arc exactly, but with a counter of 30 instead of 5.
		if (s == 7) {
			ctx.setCounter(30);
			PathEffect pathEffect = PathEffect.attach(BronzeCoin.create());
			pathEffect.setDuration(0.8f);
			pathEffect.setStart(10, h + 10);
			pathEffect.setMid(0.5f * w, h - 150);
			pathEffect.setEnd(w - 10, h + 10);
			ctx.wait(0.15f);
		}

		// Step 8 calls ctx.finish with nothing else. Steps 12, 14, 16, 19, 24, 37 and 45 do the
		// same.
		if (s == 8) {
			ctx.finish();
		}

		// Step 9 sets the counter to 2. It then picks one of two mirrored gem paths from the value
		// ctx.getCounter returns right after.
		if (s == 9) {
			ctx.setCounter(2);
			GameObject powerUp = Gem.create();
			powerUp.persistent = false;

			// When the counter reads 1, the gem comes in from just past the right edge at (w+10,
			// 1.1h) to (w-10, h-10). It holds 1 second, goes back out, and is the only gem of this
			// step marked pooled.
			if (ctx.getCounter() == 1) {
				SequenceEffect timeline = SequenceEffect.create(powerUp);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(1f);
				moveEffect.setFrom(w + 10, h * 1.1f);
				moveEffect.setTo(w - 10, h - 10);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_END);
				timeline.add(moveEffect);
				DelayEffect delayEffect = DelayEffect.create();
				delayEffect.setDuration(1);
				timeline.add(delayEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(w - 10, h - 10);
				moveEffect.setTo(w + 10, h * 1.1f);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
				timeline.add(moveEffect);

				powerUp.pooled = true;
			}
			else {
				// In the other branch the same three legs run near the origin corner: from (-10,
				// -10) in to (10, 10) and back. The durations and easings match the first branch.
				SequenceEffect timeline = SequenceEffect.create(powerUp);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(1f);
				moveEffect.setFrom(-10, -10);
				moveEffect.setTo(10, 10);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_END);
				timeline.add(moveEffect);
				DelayEffect delayEffect = DelayEffect.create();
				delayEffect.setDuration(1);
				timeline.add(delayEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(10, 10);
				moveEffect.setTo(-10, -10);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
				timeline.add(moveEffect);
			}

			// Both branches share this pulse and the four emitters, which copy step 6's angles,
			// offsets and kinds.
			PulseEffect flashEffect = PulseEffect.attach(powerUp);
			flashEffect.setDuration(2);
			BulletEmitter burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.3f);
			burst0.setBurst(8, 0.15f, 1);
			burst0.setSpeed(80);
			burst0.setAngle(90, true, 50);
			burst0.setOffset(-3, 4);
			burst0.setKind(BulletType.Kind.SHOTC);
			BulletEmitter burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.3f);
			burst1.setBurst(8, 0.15f, 1);
			burst1.setSpeed(80);
			burst1.setAngle(-90, true, 50);
			burst1.setOffset(3, 4);
			burst1.setKind(BulletType.Kind.SHOTC);
			burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.3f);
			burst0.setBurst(8, 0.15f, 1);
			burst0.setSpeed(80);
			burst0.setAngle(90, true, 30);
			burst0.setOffset(-3, -2);
			burst0.setKind(BulletType.Kind.SHOTB);
			burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.3f);
			burst1.setBurst(8, 0.15f, 1);
			burst1.setSpeed(80);
			burst1.setAngle(-90, true, 30);
			burst1.setOffset(3, -2);
			burst1.setKind(BulletType.Kind.SHOTB);
		}

		// Step 10 only calls ctx.wait(2.2f).
		if (s == 10) {
			ctx.wait(2.2f);
		}

		// Step 11 follows step 9 on the two other corners. Counter 1 enters from (-10, 1.1h), and
		// any other value enters from (w+10, -10).
		if (s == 11) {
			ctx.setCounter(2);
			GameObject powerUp = Gem.create();
			powerUp.persistent = false;

			SequenceEffect timeline;
			MoveEffect moveEffect;
			// Each branch adds its entry leg and delay, then leaves moveEffect pointing at its
			// unfinished exit leg, which the shared code after the if completes.
			if (ctx.getCounter() == 1) {
				timeline = SequenceEffect.create(powerUp);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(1);
				moveEffect.setFrom(-10, h * 1.1f);
				moveEffect.setTo(10, h - 10);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_END);
				timeline.add(moveEffect);
				DelayEffect delayEffect = DelayEffect.create();
				delayEffect.setDuration(1);
				timeline.add(delayEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(10, h - 10);
				moveEffect.setTo(-10, h * 1.1f);
			}
			else {
				timeline = SequenceEffect.create(powerUp);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(1);
				moveEffect.setFrom(w + 10, -10);
				moveEffect.setTo(w - 10, 10);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_END);
				timeline.add(moveEffect);
				DelayEffect delayEffect = DelayEffect.create();
				delayEffect.setDuration(1);
				timeline.add(delayEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(w - 10, 10);
				moveEffect.setTo(w + 10, -10);
			}

			// The exit leg in either branch gets its QUADRATIC_START easing here, and it joins the
			// timeline only through the add on the next line.
			moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
			timeline.add(moveEffect);
			PulseEffect flashEffect = PulseEffect.attach(powerUp);
			flashEffect.setDuration(2);
			BulletEmitter burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.3f);
			burst0.setBurst(8, 0.15f, 1);
			burst0.setSpeed(80);
			burst0.setAngle(90, true, 50);
			burst0.setOffset(-3, 4);
			burst0.setKind(BulletType.Kind.SHOTC);
			BulletEmitter burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.3f);
			burst1.setBurst(8, 0.15f, 1);
			burst1.setSpeed(80);
			burst1.setAngle(-90, true, 50);
			burst1.setOffset(3, 4);
			burst1.setKind(BulletType.Kind.SHOTC);
			burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.3f);
			burst0.setBurst(8, 0.15f, 1);
			burst0.setSpeed(80);
			burst0.setAngle(90, true, 30);
			burst0.setOffset(-3, -2);
			burst0.setKind(BulletType.Kind.SHOTB);
			burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.3f);
			burst1.setBurst(8, 0.15f, 1);
			burst1.setSpeed(80);
			burst1.setAngle(-90, true, 30);
			burst1.setOffset(3, -2);
			burst1.setKind(BulletType.Kind.SHOTB);
		}

		// Step 12 calls ctx.finish.
		if (s == 12) {
			ctx.finish();
		}

		// Step 13 sets the counter to 10 and spawns four small bronze coins, two mirrored pairs,
		// each on a 0.3-second path.
		if (s == 13) {
			ctx.setCounter(10);
			GameObject coin0 = BronzeCoin.create();
			coin0.x = w;
			coin0.y = h * 1.1f;
			coin0.scale = 0.25f;
			coin0.accelY = 90;
			PathEffect pathEffect = PathEffect.attach(coin0);
			pathEffect.setDuration(0.3f);
			// The path runs from the right edge below the view, out through (-80, -60), to (1.5w,
			// 50). With w = 160 it ends at x = 240.
			pathEffect.setStart(w, coin0.y);
			pathEffect.setMid(-80, -60);
			pathEffect.setEnd(w + (w / 2), 50);
			// Only coin0 takes this flag: it is pooled while the counter reads below 7, for
			// example at 6 but not at 7.
			coin0.pooled = ctx.getCounter() < 7;

			GameObject coin1 = BronzeCoin.create();
			coin1.x = w;
			coin1.y = h * 1.1f;
			coin1.scale = 0.25f;
			coin1.accelY = 90;
			pathEffect = PathEffect.attach(coin1);
			pathEffect.setDuration(0.3f);
			// coin1 follows coin0's path moved by 13: the start x, both mid coordinates and the
			// end y each have 13 taken off.
			pathEffect.setStart(w - 13, coin1.y);
			pathEffect.setMid(-80 - 13, -60 - 13);
			pathEffect.setEnd(w + (w / 2), 50 - 13);

			GameObject coin2 = BronzeCoin.create();
			coin2.x = 0;
			coin2.y = h * 1.1f;
			// A negative scale and accelY of -90 mirror coin0. The path starts at x = 0, goes
			// through (w+80, -60) and ends at -(w/2).
			coin2.scale = -0.25f;
			coin2.accelY = -90;
			pathEffect = PathEffect.attach(coin2);
			pathEffect.setDuration(0.3f);
			pathEffect.setStart(0, coin2.y);
			pathEffect.setMid(w + 80, -60);
			pathEffect.setEnd(-(w / 2), 50);

			GameObject coin3 = BronzeCoin.create();
			coin3.x = 0;
			coin3.y = h * 1.1f;
			coin3.scale = -0.25f;
			coin3.accelY = -90;
			pathEffect = PathEffect.attach(coin3);
			pathEffect.setDuration(0.3f);
			// coin3 is coin2 moved by 13: the start and mid x gain 13, while the mid and end y
			// lose 13.
			pathEffect.setStart(13, coin3.y);
			pathEffect.setMid(w + 80 + 13, -60 - 13);
			pathEffect.setEnd(-(w / 2), 50 - 13);
			// The wait equals the 0.3-second path length, so one group starts each time the
			// previous group's paths would end.
			ctx.wait(0.3f);
		}

		if (s == 14) {
			ctx.finish();
		}

		// Step 15 sets the counter to 5 and releases two collidable gold coins at x = 10 and x =
		// 90. Each pulses for 6 seconds and carries a spray of SHOTA bullets.
		if (s == 15) {
			ctx.setCounter(5);
			GameObject coin0 = GoldCoin.create();
			coin0.collidable = true;
			PulseEffect flash = PulseEffect.attach(coin0);
			flash.setDuration(6);
			coin0.x = 10;
			coin0.y = h + 10;
			// No path effect is attached. The coin climbs from h+10 through dirY = -1 with speed
			// 50.
			coin0.dirY = -1;
			coin0.speed = 50;
			SprayEmitter spray0 = SprayEmitter.create(coin0);
			spray0.setCount(8);
			spray0.setSpread(40);
			// The spray is given a duration of 0 and a burst of (6, 0.07, 2.5), which the second
			// coin uses as well.
			spray0.setDuration(0);
			spray0.setBurst(6, 0.07f, 2.5f);
			spray0.setSpeed(60);
			spray0.setOffset(0, 4);
			spray0.setKind(BulletType.Kind.SHOTA);

			GameObject coin1 = GoldCoin.create();
			coin1.collidable = true;
			flash = PulseEffect.attach(coin1);
			flash.setDuration(6);
			coin1.x = 90;
			coin1.y = h + 10;
			coin1.dirY = -1;
			coin1.speed = 50;
			spray0 = SprayEmitter.create(coin1);
			spray0.setCount(8);
			// A spread of -40 mirrors the first coin's +40, so the two sprays fan toward each
			// other.
			spray0.setSpread(-40);
			spray0.setDuration(0);
			spray0.setBurst(6, 0.07f, 2.5f);
			spray0.setSpeed(60);
			spray0.setOffset(0, 4);
			spray0.setKind(BulletType.Kind.SHOTA);
			ctx.wait(1f);
		}

		if (s == 16) {
			ctx.finish();
		}

		// Step 17 spreads four pickups evenly across the width. The outer two are SilverCoins with
		// a TIME_WARP power-up firing SHOTB; the inner two are pooled Gems firing SHOTC.
		if (s == 17) {
			for (int i = 0; i < 4; i++) {
				// The flag is true only for i = 0 and i = 3, the outermost columns.
				boolean doShots = i == 0 || i == 3;
				GameObject powerUp = doShots ? SilverCoin.create() : Gem.create();
				ActivateEffect.attach(powerUp);
				if (doShots) powerUp.setPowerUp(Shield.ShieldType.TIME_WARP);
				else powerUp.pooled = true;

				// The columns split w-20 into thirds from x = 10. For w = 160 they sit at 10,
				// 56.7, 103.3 and 150.
				float start = 10 + i * (w - 20) / 3;
				PulseEffect flash = PulseEffect.attach(powerUp);
				flash.setDuration(6);
				SequenceEffect timeline = SequenceEffect.create(powerUp);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(1);
				moveEffect.setFrom(start, h * 1.1f);
				moveEffect.setTo(start, h - 20);
				moveEffect.setEasing(Tween.Easing.BACK_END);
				timeline.add(moveEffect);
				DelayEffect delayEffect = DelayEffect.create();
				// The 10-second hold makes each pickup's timeline 1 + 10 + 0.8 = 11.8 seconds, far
				// longer than the 2-second wait at the end of the step.
				delayEffect.setDuration(10);
				timeline.add(delayEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(start, h - 20);
				moveEffect.setTo(start, h * 1.1f);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
				timeline.add(moveEffect);
				BulletEmitter burst0 = BulletEmitter.create(powerUp);
				burst0.setDuration(0.9f);
				burst0.setBurst(25, 0.08f, 1.9f);
				burst0.setSpeed(110);
				burst0.setAngle(-8, true);
				// The two emitters differ only in angle sign (-8 and +8) and in offset x (negative
				// against positive infinity). Everything else is equal.
				burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
				burst0.setKind(doShots ? BulletType.Kind.SHOTB : BulletType.Kind.SHOTC);
				BulletEmitter burst1 = BulletEmitter.create(powerUp);
				burst1.setDuration(0.9f);
				burst1.setBurst(25, 0.08f, 1.9f);
				burst1.setSpeed(110);
				burst1.setAngle(8, true);
				burst1.setOffset(Float.POSITIVE_INFINITY, 4);
				burst1.setKind(doShots ? BulletType.Kind.SHOTB : BulletType.Kind.SHOTC);
			}

			ctx.wait(2f);
		}

		// Step 18 launches three collidable bronze coins upward at x = 20, 80 and 50 with speeds
		// 100, 60 and 70, then waits 3 seconds.
		if (s == 18) {
			GameObject coin0 = BronzeCoin.create();
			coin0.collidable = true;
			coin0.x = 20;
			coin0.y = h + 10;
			coin0.dirY = -1;
			coin0.speed = 100;

			GameObject coin1 = BronzeCoin.create();
			coin1.collidable = true;
			coin1.x = 80;
			coin1.y = h + 20;
			coin1.dirY = -1;
			coin1.speed = 60;

			GameObject coin2 = BronzeCoin.create();
			coin2.collidable = true;
			coin2.x = 50;
			coin2.y = h + 10;
			coin2.dirY = -1;
			coin2.speed = 70;
			ctx.wait(3f);
		}

		// Step 19 repeats step 18 with the first two coins swapped in speed and start height. It
		// calls ctx.finish instead of waiting.
		if (s == 19) {
			GameObject coin0 = BronzeCoin.create();
			coin0.collidable = true;
			coin0.x = 20;
			coin0.y = h + 20;
			coin0.dirY = -1;
			coin0.speed = 60;

			GameObject coin1 = BronzeCoin.create();
			coin1.collidable = true;
			coin1.x = 80;
			coin1.y = h + 10;
			coin1.dirY = -1;
			coin1.speed = 100;

			GameObject coin2 = BronzeCoin.create();
			coin2.collidable = true;
			coin2.x = 50;
			coin2.y = h + 10;
			coin2.dirY = -1;
			coin2.speed = 70;
			ctx.finish();
		}

		// Step 20 sets the counter to 7. Three bronze coins 12 apart in x, plus a SilverCoin, ride
		// trail effects from (0.1w, h+10) to (0.9w, -5), and two more coins rise straight up.
		if (s == 20) {
			ctx.setCounter(7);

			GameObject coin0 = BronzeCoin.create();
			TrailEffect trailEffect = TrailEffect.attach(coin0);
			trailEffect.setLifetime(0.09f);
			trailEffect.setLooping(false);
			trailEffect.setDelay(3);
			trailEffect.setStart(0.1f * w, h + 10);
			trailEffect.setEnd(0.9f * w, -5);

			GameObject coin1 = BronzeCoin.create();
			trailEffect = TrailEffect.attach(coin1);
			trailEffect.setLifetime(0.09f);
			trailEffect.setLooping(false);
			trailEffect.setDelay(3);
			trailEffect.setStart(0.1f * w - 12, h + 10);
			trailEffect.setEnd(0.9f * w - 12, -5);

			GameObject coin2 = BronzeCoin.create();
			trailEffect = TrailEffect.attach(coin2);
			trailEffect.setLifetime(0.09f);
			trailEffect.setLooping(false);
			trailEffect.setDelay(3);
			trailEffect.setStart(0.1f * w + 12, h + 10);
			trailEffect.setEnd(0.9f * w + 12, -5);

			GameObject powerUp = SilverCoin.create();
			// The counter decides what the SilverCoin is: above 1 it is marked pooled, and at 1 or
			// below it gets a TIME_WARP power-up.
			if (ctx.getCounter() > 1) powerUp.pooled = true;
			else powerUp.setPowerUp(Shield.ShieldType.TIME_WARP);

			trailEffect = TrailEffect.attach(powerUp);
			trailEffect.setLifetime(0.09f);
			trailEffect.setLooping(false);
			trailEffect.setDelay(3);
			// The SilverCoin's trail is the middle coin's line moved 12 lower on screen: it starts
			// at h+22 instead of h+10 and ends at 7 instead of -5.
			trailEffect.setStart(0.1f * w, 12 + (h + 10));
			trailEffect.setEnd(0.9f * w, 7);

			BulletEmitter burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1.5f);
			burst0.setBurst(9, 0.07f, 1);
			burst0.setSpeed(90);
			burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
			burst0.setKind(BulletType.Kind.SHOTB);
			BulletEmitter burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(1.5f);
			burst1.setBurst(9, 0.07f, 1);
			burst1.setSpeed(90);
			burst1.setOffset(Float.POSITIVE_INFINITY, 4);
			burst1.setKind(BulletType.Kind.SHOTB);

			// Even counter values pick the line layout. With 6, coin3 starts at x = 35 at speed
			// 150 and coin4 at x = 5. With 7, coin3 starts at x = 30 at speed 80 and coin4 at x =
			// 10.
			boolean doLine = (ctx.getCounter() % 2 == 0) ? true : false;
			GameObject coin3 = BronzeCoin.create();
			coin3.collidable = true;
			coin3.x = (doLine ? 5 : 0) + 30;
			coin3.y = h + 10;
			coin3.dirY = -1;
			coin3.speed = doLine ? 150 : 80;

			GameObject coin4 = BronzeCoin.create();
			coin4.collidable = true;
			coin4.x = 10 - (doLine ? 5 : 0);
			coin4.y = h + 10;
			coin4.dirY = -1;
			coin4.speed = 100;

			ctx.wait(2f);
		}

		if (s == 21) {
			ctx.finish();
		}

		// Step 22 only calls ctx.wait(1f).
		if (s == 22) {
			ctx.wait(1f);
		}

		// Step 23 sets the counter to 12 and sends one SilverCoin, scaled by 10, along an arc with
		// two SHOTB emitters.
		if (s == 23) {
			ctx.setCounter(12);

			GameObject powerUp = SilverCoin.create();
			ActivateEffect.attach(powerUp);
			// These physics fields are set before the path is attached, and the path then drives
			// the position.
			powerUp.maxSpeed = 1;
			powerUp.angle = -20;
			powerUp.accelX = -50;
			powerUp.angularVel = 40;
			powerUp.accelY = -10;
			powerUp.scale = 10;
			PathEffect pathEffect = PathEffect.attach(powerUp);
			pathEffect.setDuration(0.4f);
			pathEffect.setStart(w, h + 10);
			// w is a float, so w * 2 / 3 is not truncated. For w = 160 the arc goes from (160,
			// h+10) through (106.7, h/5) down to (53.3, h+10).
			pathEffect.setMid(w * 2 / 3, h / 5);
			pathEffect.setEnd(w / 3, h + 10);

			BulletEmitter burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(1);
			burst0.setBurst(8, 0.1f, 9);
			burst0.setSpeed(90);
			burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
			burst0.setKind(BulletType.Kind.SHOTB);
			BulletEmitter burst1 = BulletEmitter.create(powerUp);
			// This emitter runs for 1.1 seconds against 1 second for burst0, so the right-hand
			// stream stops slightly later.
			burst1.setDuration(1.1f);
			burst1.setBurst(8, 0.1f, 9);
			burst1.setSpeed(90);
			burst1.setOffset(Float.POSITIVE_INFINITY, 4);
			burst1.setKind(BulletType.Kind.SHOTB);
			ctx.wait(0.3f);
		}

		if (s == 24) {
			ctx.finish();
		}

		// Step 25 sets the counter to 4 and sends a bronze coin over a low arc from (-10, h-20)
		// through (0.5w, h-90) to (w+10, h-20), one every 0.2 seconds.
		if (s == 25) {
			ctx.setCounter(4);

			GameObject coin = BronzeCoin.create();
			PathEffect pathEffect = PathEffect.attach(coin);
			pathEffect.setDuration(0.7f);
			pathEffect.setStart(-10, h - 20);
			pathEffect.setMid(w * 0.5f, h - 90);
			pathEffect.setEnd(w + 10, h - 20);
			ctx.wait(0.2f);
		}

		// Step 26 sets the counter to 10 and sends the same bronze coin arc. It also adds a pickup
		// whose type and side change with the counter's parity.
		if (s == 26) {
			ctx.setCounter(10);

			GameObject coin = BronzeCoin.create();
			PathEffect pathEffect = PathEffect.attach(coin);
			pathEffect.setDuration(0.7f);
			pathEffect.setStart(-10, h - 20);
			pathEffect.setMid(w * 0.5f, h - 90);
			pathEffect.setEnd(w + 10, h - 20);

			// Even values make a Gem with accelX = 90 firing SHOTC from the left. Odd values make
			// a SilverCoin with accelX = -90 firing SHOTB from the right.
			boolean doGem = (ctx.getCounter() % 2 == 0) ? true : false;
			GameObject powerUp = doGem ? Gem.create() : SilverCoin.create();
			ActivateEffect.attach(powerUp);
			powerUp.accelX = doGem ? 90 : -90;
			pathEffect = PathEffect.attach(powerUp);
			pathEffect.setDuration(0.7f);
			// The pickup starts and ends on the same side, dropping from h-10 to -10. It bows
			// toward x = w/3 from the left or x = 2w/3 from the right, passing through y = 0.5h.
			pathEffect.setStart(doGem ? -10 : w + 10, h - 10);
			pathEffect.setMid(doGem ? w / 3 : w * 2 / 3, h * 0.5f);
			pathEffect.setEnd(doGem ? -10 : w + 10, -10);

			BulletEmitter burst0 = BulletEmitter.create(powerUp);
			burst0.setDuration(0.4f);
			burst0.setBurst(20, 0.06f, 9);
			burst0.setSpeed(120);
			burst0.setAngle(0, true);
			burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
			burst0.setKind(doGem ? BulletType.Kind.SHOTC : BulletType.Kind.SHOTB);
			BulletEmitter burst1 = BulletEmitter.create(powerUp);
			burst1.setDuration(0.4f);
			burst1.setBurst(20, 0.06f, 9);
			burst1.setSpeed(120);
			burst1.setAngle(0, true);
			burst1.setOffset(Float.POSITIVE_INFINITY, 4);
			burst1.setKind(doGem ? BulletType.Kind.SHOTC : BulletType.Kind.SHOTB);
			ctx.wait(0.2f);
		}

		// Step 27 only calls ctx.wait(0.6f).
		if (s == 27) {
			ctx.wait(0.6f);
		}

		// Step 28 makes two SilverCoins, one from each side. Each fires two SHOTB emitters while
		// it eases in 20 units and then drops out.
		if (s == 28) {
			for (int i = 0; i < 2; i++) {
				boolean direction = (i == 0);
				GameObject powerUp = SilverCoin.create();
				ActivateEffect.attach(powerUp);
				powerUp.accelX = 0;
				// i = 0 (direction true) gets maxSpeed +50 and enters from x = -10. i = 1 gets -50
				// and enters from x = w+10.
				powerUp.maxSpeed = (direction ? 1 : -1) * 50;
				powerUp.spinRate = 1;

				BulletEmitter burst0 = BulletEmitter.create(powerUp);
				burst0.setDuration(0.5f);
				burst0.setBurst(25, 0.034f, 9);
				burst0.setSpeed(120);
				burst0.setAngle(0, true);
				burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
				burst0.setKind(BulletType.Kind.SHOTB);
				BulletEmitter burst1 = BulletEmitter.create(powerUp);
				burst1.setDuration(0.5f);
				burst1.setBurst(25, 0.034f, 9);
				burst1.setSpeed(120);
				burst1.setAngle(0, true);
				burst1.setOffset(Float.POSITIVE_INFINITY, 4);
				burst1.setKind(BulletType.Kind.SHOTB);

				SequenceEffect timeline = SequenceEffect.create(powerUp);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(1.6f);
				// The first leg moves from (-10, h) to (10, h-30) on the left, or from (w+10, h)
				// to (w-10, h-30) on the right. The second leg leaves to (∓10 beyond the edge,
				// h+30).
				moveEffect.setFrom(direction ? -10 : w + 10, h);
				moveEffect.setTo(direction ? 10 : w - 10, h - 30);
				moveEffect.setEasing(Tween.Easing.BACK_END);
				timeline.add(moveEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(direction ? 10 : w - 10, h - 30);
				moveEffect.setTo(direction ? -10 : w + 10, h + 30);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
				timeline.add(moveEffect);
			}
		}

		// Step 29 only calls ctx.wait(1f).
		if (s == 29) {
			ctx.wait(1f);
		}

		// Step 30 mirrors step 28 with Gems firing SHOTC. It uses accelX = 180, opposite maxSpeed
		// signs, 35-shot bursts and a path band between h-100 and h-90.
		if (s == 30) {
			for (int i = 0; i < 2; i++) {
				boolean direction = (i == 0);
				GameObject powerUp = Gem.create();
				ActivateEffect.attach(powerUp);
				powerUp.accelX = 180;
				// The sign is flipped compared with step 28: the left gem (direction true) gets
				// -50 here.
				powerUp.maxSpeed = (direction ? -1 : 1) * 50;
				powerUp.spinRate = 1;

				BulletEmitter burst0 = BulletEmitter.create(powerUp);
				burst0.setDuration(0.42f);
				burst0.setBurst(35, 0.034f, 9);
				burst0.setSpeed(120);
				burst0.setAngle(0, true);
				burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
				burst0.setKind(BulletType.Kind.SHOTC);
				BulletEmitter burst1 = BulletEmitter.create(powerUp);
				burst1.setDuration(0.42f);
				burst1.setBurst(35, 0.034f, 9);
				burst1.setSpeed(120);
				burst1.setAngle(0, true);
				burst1.setOffset(Float.POSITIVE_INFINITY, 4);
				burst1.setKind(BulletType.Kind.SHOTC);

				SequenceEffect timeline = SequenceEffect.create(powerUp);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(1.6f);
				moveEffect.setFrom(direction ? -10 : w + 10, h - 100);
				moveEffect.setTo(direction ? 10 : w - 10, h - 90);
				moveEffect.setEasing(Tween.Easing.BACK_END);
				timeline.add(moveEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(direction ? 10 : w - 10, h - 90);
				moveEffect.setTo(direction ? -10 : w + 10, h - 100);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
				timeline.add(moveEffect);
			}
		}

		// Step 31 only calls ctx.wait(1f).
		if (s == 31) {
			ctx.wait(1f);
		}

		// Step 32 repeats step 28 line for line.
		if (s == 32) {
			for (int i = 0; i < 2; i++) {
				boolean direction = (i == 0);
				GameObject powerUp = SilverCoin.create();
				ActivateEffect.attach(powerUp);
				powerUp.accelX = 0;
				powerUp.maxSpeed = (direction ? 1 : -1) * 50;
				powerUp.spinRate = 1;

				BulletEmitter burst0 = BulletEmitter.create(powerUp);
				burst0.setDuration(0.5f);
				burst0.setBurst(25, 0.034f, 9);
				burst0.setSpeed(120);
				burst0.setAngle(0, true);
				burst0.setOffset(Float.NEGATIVE_INFINITY, 4);
				burst0.setKind(BulletType.Kind.SHOTB);
				BulletEmitter burst1 = BulletEmitter.create(powerUp);
				burst1.setDuration(0.5f);
				burst1.setBurst(25, 0.034f, 9);
				burst1.setSpeed(120);
				burst1.setAngle(0, true);
				burst1.setOffset(Float.POSITIVE_INFINITY, 4);
				burst1.setKind(BulletType.Kind.SHOTB);

				SequenceEffect timeline = SequenceEffect.create(powerUp);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(1.6f);
				moveEffect.setFrom(direction ? -10 : w + 10, h);
				moveEffect.setTo(direction ? 10 : w - 10, h - 30);
				moveEffect.setEasing(Tween.Easing.BACK_END);
				timeline.add(moveEffect);
				moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(direction ? 10 : w - 10, h - 30);
				moveEffect.setTo(direction ? -10 : w + 10, h + 30);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START);
				timeline.add(moveEffect);
			}
		}

		// Step 33 only calls ctx.wait(1.5f).
		if (s == 33) {
			ctx.wait(1.5f);
		}

		// Step 34 calls startLevel on the shared GameplayState with no wait, so its effect comes
		// before step 35's wait.
		if (s == 34) {
			state.startLevel();
		}

		if (s == 35) {
			ctx.wait(0.5f);
		}

		// Step 36 sets the counter to 5 and sends one pooled GoldCoin along a trail from (0.9w,
		// h+10) to (0.1w, -5), the reverse of step 20's direction, with a SHOTA spray.
		if (s == 36) {
			ctx.setCounter(5);

			GameObject coin = GoldCoin.create();
			coin.pooled = true;
			TrailEffect trailEffect = TrailEffect.attach(coin);
			trailEffect.setLifetime(0.09f);
			trailEffect.setLooping(false);
			trailEffect.setDelay(3);
			trailEffect.setStart(0.9f * w, h + 10);
			trailEffect.setEnd(0.1f * w, -5);
			SprayEmitter spray0 = SprayEmitter.create(coin);
			spray0.setCount(7);
			spray0.setSpread(0);
			spray0.setDuration(1);
			spray0.setBurst(10, 0.04f, 0.5f);
			spray0.setSpeed(160);
			spray0.setOffset(0, 4);
			spray0.setKind(BulletType.Kind.SHOTA);
			ctx.wait(2f);
		}

		if (s == 37) {
			ctx.finish();
		}

		// Step 38 sets the counter to 6 and places 8 bronze coins along an arc. Each moves between
		// two radii and then wobbles.
		if (s == 38) {
			ctx.setCounter(6);

			boolean line = (ctx.getCounter() % 2 == 0) ? true : false;
			// Even counter values (line true) give 60 as the first interpolate argument and odd
			// values give 40.
			float bulletRadius = line ? 60 : 40;
			float radius = h * 0.6f;
			// Even values give an arc from -35 to 125, and odd values give one from 35 to 195.
			// arcEnd is always arcStart + 160.
			float arcStart = -55f + (line ? 20 : 90), arcEnd = arcStart + 160;
			for (int i = 0; i < 8; i++) {
				BronzeCoin coin = BronzeCoin.create();
				float x0, y0, x1, y1, radius1;
				// Each coordinate comes from MathUtil.interpolate with index i of 8. The last flag
				// picks x (true) or y (false), and the third argument is 100 for the start point
				// and 45 for the end point.
				x0 = MathUtil.interpolate(bulletRadius, radius, 100, arcStart, arcEnd, i, 8, true);
				y0 = MathUtil.interpolate(bulletRadius, radius, 100, arcStart, arcEnd, i, 8, false);
				radius1 = 45;
				x1 = MathUtil.interpolate(bulletRadius, radius, radius1, arcStart, arcEnd, i, 8, true);
				y1 = MathUtil.interpolate(bulletRadius, radius, radius1, arcStart, arcEnd, i, 8, false);
				SequenceEffect spline = SequenceEffect.create(coin);
				MoveEffect moveEffect = MoveEffect.create();
				moveEffect.setDuration(0.8f);
				moveEffect.setFrom(x0, y0);
				moveEffect.setTo(x1, y1);
				moveEffect.setEasing(Tween.Easing.QUADRATIC_START_END);
				spline.add(moveEffect);
				// The wobble is added after the move, so it plays once the 0.8-second move has
				// finished.
				WobbleEffect wobbleEffect = WobbleEffect.create();
				wobbleEffect.setParams(10, 120, Tween.Easing.QUADRATIC_START, 0.3f);
				spline.add(wobbleEffect);
			}
			ctx.wait(0.6f);
		}

		// Step 39 waits 0.5 seconds. No block tests 40, so that step runs nothing before step 41.
		if (s == 39) {
			ctx.wait(0.5f);
		}

		// Step 41 opens the start menu (closed in step 43) and plays the ALARM sound.
		if (s == 41) {
			MainScene.toggleStartMenu(true);
			Audio.play(Audio.BonusKind.ALARM);
		}

		// Step 42 only calls ctx.wait(4.5f).
		if (s == 42) {
			ctx.wait(4.5f);
		}

		// Step 43 closes the start menu and retunes the shared sine tween.
		if (s == 43) {
			MainScene.toggleStartMenu(false);
			// The tween is given the value it currently reports before it gets the new range (10,
			// 2). Step 52 repeats this with the range (40, 2).
			movingA.setValue(movingA.getValue());
			movingA.setRange(10, 2);
		}

		if (s == 44) {
			// Step 44 spawns BossFour at (-500, -500). BulletPatterns step 0 then moves it onto
			// the screen from its own start point.
			BossFour boss = BossFour.spawn();
			boss.x = -500;
			boss.y = -500;
			// The boss's own context runs BulletPatterns, and that script casts ctx.owner to
			// BossFour. This script moves on to step 45 separately.
			boss.context.start(BulletPatterns.instance);
		}

		// Step 45 calls ctx.finish.
		if (s == 45) {
			ctx.finish();
		}

		// Step 46 starts an explosion at the saved boss position: a glow flash, one centre puff
		// and two rings of six puffs, all 90 in size.
		if (s == 46) {
			GlowFlash flash = GlowFlash.spawn();
			flash.x = BossFour.savedX;
			flash.y = BossFour.savedY;
			flash.setFadeRange(1.5f, 20, 500, 1, 0, 0.5f);
			flash.setColorRange(1, 1, 0.7764706f, 1, 0.58431375f, 0.14901961f);
			Puff.setHighQuality(false);
			GameObject puff = Puff.spawn();
			puff.setSize(90, 90);
			puff.x = BossFour.savedX;
			puff.y = BossFour.savedY;
			// The angle step is 6.2831855 / 6, that is 60 degrees. At radius 14, i = 1 puts a puff
			// about 7 right and 12.1 along y from the centre.
			for (int i = 0; i < 6; i++) {
				puff = Puff.spawn();
				puff.setSize(90, 90);
				puff.x = BossFour.savedX + (float) Math.cos(6.2831855f / 6 * i) * 14;
				puff.y = BossFour.savedY + (float) Math.sin(6.2831855f / 6 * i) * 14;
			}
			// The second ring uses radius 5, so its puffs crowd close around the centre puff.
			for (int i = 0; i < 6; i++) {
				puff = Puff.spawn();
				puff.setSize(90, 90);
				puff.x = BossFour.savedX + (float) Math.cos(6.2831855f / 6 * i) * 5;
				puff.y = BossFour.savedY + (float) Math.sin(6.2831855f / 6 * i) * 5;
			}
			// Audio.playFx comes after the wait call in the same pass. Steps 47 to 51 use the same
			// order.
			ctx.wait(0.25f);
			Audio.playFx();
		}

		// Step 47 adds one larger 200-unit puff at the centre.
		if (s == 47) {
			GameObject puff = Puff.spawn();
			puff.setSize(200, 200);
			puff.x = BossFour.savedX;
			puff.y = BossFour.savedY;
			ctx.wait(0.25f);
			Audio.playFx();
		}

		// Step 48 turns high-quality puffs back on (they were off since step 46) and spawns a
		// 120-unit centre puff with a radius-15 ring.
		if (s == 48) {
			Puff.setHighQuality(true);
			GameObject puff = Puff.spawn();
			puff.setSize(120, 120);
			puff.x = BossFour.savedX;
			puff.y = BossFour.savedY;
			for (int i = 0; i < 6; i++) {
				puff = Puff.spawn();
				puff.setSize(120, 120);
				puff.x = BossFour.savedX + (float) Math.cos(6.2831855f / 6 * i) * 15;
				puff.y = BossFour.savedY + (float) Math.sin(6.2831855f / 6 * i) * 15;
			}
			ctx.wait(0.1f);
			Audio.playFx();
		}

		// Step 49 adds a 220-unit centre puff.
		if (s == 49) {
			GameObject puff = Puff.spawn();
			puff.setSize(220, 220);
			puff.x = BossFour.savedX;
			puff.y = BossFour.savedY;
			ctx.wait(0.25f);
			Audio.playFx();
		}

		// Step 50 repeats step 48's pattern at size 150.
		if (s == 50) {
			GameObject puff = Puff.spawn();
			puff.setSize(150, 150);
			puff.x = BossFour.savedX;
			puff.y = BossFour.savedY;
			for (int i = 0; i < 6; i++) {
				puff = Puff.spawn();
				puff.setSize(150, 150);
				puff.x = BossFour.savedX + (float) Math.cos(6.2831855f / 6 * i) * 15;
				puff.y = BossFour.savedY + (float) Math.sin(6.2831855f / 6 * i) * 15;
			}
			ctx.wait(0.1f);
			Audio.playFx();
		}

		// Step 51 adds the largest puff, 250 units, at the centre. Each centre puff is bigger than
		// the one before: 90, 200, 120, 220, 150, 250.
		if (s == 51) {
			GameObject puff = Puff.spawn();
			puff.setSize(250, 250);
			puff.x = BossFour.savedX;
			puff.y = BossFour.savedY;
			ctx.wait(0.25f);
			Audio.playFx();
		}

		// Step 52 hides the HUD shown in step 3 and gives the sine tween the range (40, 2).
		if (s == 52) {
			MainScene.hideHud();
			movingA.setValue(movingA.getValue());
			movingA.setRange(40, 2);
			ctx.wait(1f);
		}

		// Step 53 starts the music and opens the board. Step 55 polls that board until it closes.
		if (s == 53) {
			Audio.playMusic(Audio.BonusKind.BGM_S_B_S_W);
			MainScene.enterBoard();
			ctx.wait(0.5f);
		}

		// Step 54 turns off steering and firing, then moves Game.level to (0.5w, 0.3h) over 3
		// seconds without a wait.
		if (s == 54) {
			GameplayState.setSteering(false);
			Game.level.firing = false;
			Game.level.persistent = true;
			MoveEffect moveEffect = MoveEffect.attach(Game.level);
			moveEffect.setDuration(3);
			moveEffect.setFrom(Game.level.x, Game.level.y);
			moveEffect.setTo(0.5f * w, h * 0.3f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
		}

		// repeat() is requested only while board.isOpen() is true. Otherwise this step does
		// nothing.
		if (s == 55) if (MainScene.board.isOpen()) ctx.repeat();

		// Step 56 only calls ctx.wait(0.3f).
		if (s == 56) {
			ctx.wait(0.3f);
		}

		// Step 57 flashes at Game.level's current position, like step 2 but with slightly
		// different fade values.
		if (s == 57) {
			GlowFlash flashEffect = GlowFlash.spawn();
			flashEffect.x = Game.level.x;
			flashEffect.y = Game.level.y;
			flashEffect.setFadeRange(0.45f, 20, 70, 0.85f, 0, 0);
			flashEffect.setColor(0.65f, 0.65f, 1);
			ctx.wait(0.2f);
		}

		// Step 58 sends Game.level off below the view to (0.5w, 1.5h) over 2.6 seconds while it
		// orbits.
		if (s == 58) {
			Game.level.persistent = true;
			MoveEffect moveEffect = MoveEffect.attach(Game.level);
			moveEffect.setDuration(2.6f);
			moveEffect.setFrom(Game.level.x, Game.level.y);
			moveEffect.setTo(0.5f * w, h * 1.5f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
			OrbitEffect spinEffect = OrbitEffect.attach(Game.level);
			// The orbit raises alpha by half and turns from accelY to accelY - 720. From 0 it ends
			// at -720, two full turns.
			spinEffect.setSpin(2.6f, Game.level.alpha, Game.level.alpha * 1.5f, Game.level.accelY, Game.level.accelY - 360 * 2);
		}

		if (s == 59) {
			ctx.wait(1.4f);
		}

		// Step 60 asks the Navigator to move to the GAME_CLEARED screen and fades the gameplay
		// state.
		if (s == 60) {
			Navigator.INSTANCE.transitionTo(GameScene.INSTANCE, 0, 0, 0, 1, Navigator.Screen.GAME_CLEARED);
			state.fadeTo(Navigator.INSTANCE, 0, 0, 0, 1, 0);
		}

		// Step 61 repeats without end, so the script never steps past here.
		if (s == 61) {
			ctx.repeat();
		}

	}

	/**
	 * The boss's own script, started on BossFour's context in step 44. Its steps loop through four
	 * attack phases, and each of the first three repeats while boss.ticks / boss.maxTicks stays
	 * above its threshold.
	 */
	private static class BulletPatterns implements ScriptContext.ScriptStep {

		/**
		 * Private, but step 44 of the outer class can read it because nested members share access.
		 */
		private static BulletPatterns instance = new BulletPatterns();

		/**
		 * Builds one burst emitter plus eight streams on o: six arc streams around it and two
		 * streams at 100 and 80 degrees from (0, -5). count sets only the first burst's shot
		 * count.
		 */
		public static void fireRingBurst(GameObject o, int count) {
			BulletEmitter burst0 = BulletEmitter.create(o);
			burst0.setBurst(count, 0.033f, 99);
			burst0.setSpeed(120);
			burst0.setOffset(0, 0);
			burst0.setAngle(0, true);
			burst0.setDuration(0.1f);
			burst0.setKind(BulletType.Kind.SHOTB);
			// i = 0 to 2 place streams on the left at (-15, 15), (-19, 0) and (-15, -15) aimed at
			// 0. i = 3 to 5 mirror them on the right aimed at 180.
			for (int i = 0; i < 6; i++) {
				float x = 0, y = 0;
				if (i == 0) {
					x = -15;
					y = 15;
				}
				if (i == 1) {
					x = -19;
					y = 0;
				}
				if (i == 2) {
					x = -15;
					y = -15;
				}
				// angle is declared after the left-hand cases, so for i = 0 to 2 it stays at its
				// starting 0.
				float angle = 0;
				if (i == 3) {
					x = 15;
					y = 15;
					angle = 180;
				}
				if (i == 4) {
					x = 19;
					y = 0;
					angle = 180;
				}
				if (i == 5) {
					x = 15;
					y = -15;
					angle = 180;
				}

				BulletEmitter arcStream = BulletEmitter.create(o);
				arcStream.setDuration(0.033f);
				arcStream.setBurst(12, 0.06f, 3.5f);
				arcStream.setSpeed(250);
				arcStream.setAngle(angle, false, 100);
				arcStream.setOffset(x, y);
				arcStream.setKind(BulletType.Kind.SHOTC);
			}

			// The two extra SHOTB streams share offset (0, -5) and split 10 degrees either side of
			// 90.
			BulletEmitter shotStream = BulletEmitter.create(o);
			shotStream.setDuration(0.033f);
			shotStream.setBurst(12, 0.06f, 3.5f);
			shotStream.setSpeed(250);
			shotStream.setAngle(100, false, 100);
			shotStream.setOffset(0, -5);
			shotStream.setKind(BulletType.Kind.SHOTB);

			shotStream = BulletEmitter.create(o);
			shotStream.setDuration(0.033f);
			shotStream.setBurst(12, 0.06f, 3.5f);
			shotStream.setSpeed(250);
			shotStream.setAngle(80, false, 100);
			shotStream.setOffset(0, -5);
			shotStream.setKind(BulletType.Kind.SHOTB);
		}

		/**
		 * Builds a central SHOTB stream, which gets no setDuration call, and two SHOTC streams at
		 * (-14, 14) and (14, 14) that run for 0.19 seconds. All three use count shots and speed
		 * 120.
		 */
		public static void firePairedShots(GameObject o, int count, boolean dirOnly, float speed) {
			BulletEmitter shotStream = BulletEmitter.create(o);
			shotStream.setBurst(count, 0.033f, 99);
			shotStream.setSpeed(120);
			shotStream.setOffset(0, 0);
			shotStream.setAngle(0, true);
			shotStream.setKind(BulletType.Kind.SHOTB);

			BulletEmitter shotStream1 = BulletEmitter.create(o);
			shotStream1.setBurst(count, 0.033f, 99);
			shotStream1.setSpeed(120);
			shotStream1.setOffset(-14, 14);
			shotStream1.setAngle(0, true);
			shotStream1.setDuration(0.19f);
			shotStream1.setKind(BulletType.Kind.SHOTC);

			shotStream1 = BulletEmitter.create(o);
			shotStream1.setBurst(count, 0.033f, 99);
			shotStream1.setSpeed(120);
			shotStream1.setOffset(14, 14);
			shotStream1.setAngle(0, true);
			shotStream1.setDuration(0.19f);
			shotStream1.setKind(BulletType.Kind.SHOTC);
		}

		/**
		 * The same three streams as firePairedShots. The only difference is that rate replaces the
		 * fixed 99 as the third setBurst argument of each stream. Step 10 passes 0.4.
		 */
		public static void firePairedShotsWithSpeed(GameObject o, int count, boolean dirOnly, float speed, float rate) {
			BulletEmitter shotStream = BulletEmitter.create(o);
			shotStream.setBurst(count, 0.033f, rate);
			shotStream.setSpeed(120);
			shotStream.setOffset(0, 0);
			shotStream.setAngle(0, true);
			shotStream.setKind(BulletType.Kind.SHOTB);

			BulletEmitter shotStream1 = BulletEmitter.create(o);
			shotStream1.setBurst(count, 0.033f, rate);
			shotStream1.setSpeed(120);
			shotStream1.setOffset(-14, 14);
			shotStream1.setAngle(0, true);
			shotStream1.setDuration(0.19f);
			shotStream1.setKind(BulletType.Kind.SHOTC);

			shotStream1 = BulletEmitter.create(o);
			shotStream1.setBurst(count, 0.033f, rate);
			shotStream1.setSpeed(120);
			shotStream1.setOffset(14, 14);
			shotStream1.setAngle(0, true);
			shotStream1.setDuration(0.19f);
			shotStream1.setKind(BulletType.Kind.SHOTC);
		}

		@Override
		public void execute(ScriptContext ctx) {
			// Uses the same h and w as the outer script. Positions here are built from them too.
			float h = Viewport.scaleX, w = Viewport.designWidth;
			int s = ctx.step;
			// The cast holds only when the context's owner is a BossFour, as with the context
			// started in step 44. Any other owner throws ClassCastException here.
			BossFour boss = (BossFour) ctx.owner;

			// Step 0 enlarges LightBullet, sets up springB and brings the boss in from (-10, h+20)
			// to (40, h-30) over 1.5 seconds.
			if (s == 0) {
				LightBullet.prototype.height = 6;
				LightBullet.prototype.width = 6;
				LightBullet.prototype.targetAlpha = 3;
				LightBullet.prototype.health = 100;

				boss.persistent = true;
				boss.springB.setEasing(Tween.Easing.QUADRATIC_START_END);
				boss.resetAim();
				PulseEffect.attach(boss).setDuration(2);
				// springB starts from a value of 0 with the range (0, 3.5). Later steps change
				// only its easing or range.
				boss.springB.setValue(0);
				boss.springB.setRange(0, 3.5f);
				MoveEffect move = MoveEffect.attach(boss);
				move.setDuration(1.5f);
				float x1 = -10, y1 = h + 20, x2 = 40, y2 = h - 30;
				move.setFrom(x1, y1);
				move.setTo(x2, y2);
				// The tween's duration is set to the same 1.5 as setDuration above. Change both
				// together.
				Tween tween = move.tween;
				tween.setEasing(Tween.Easing.BACK_END);
				tween.setDuration(1.5f);
				ctx.wait(2.5f);
				// hidden is set right after the wait call in this pass and cleared again in step
				// 1.
				boss.hidden = true;
			}

			if (s == 1) {
				boss.hidden = false;
				// Step 1 shows the boss again and flips MainScene.
				MainScene.setFlipped(true);
			}

			// Step 2 fires paired shots of 100 and waits 1.2 seconds.
			if (s == 2) {
				boss.springB.setEasing(Tween.Easing.ASYMPTOTIC);
				firePairedShots(boss, 100, false, 0);
				ctx.wait(1.2f);
			}

			if (s == 3) {
				// The ratio is read after runEffects(), so any change that call makes to ticks
				// counts in this check. Keep this order here and in steps 6 and 11.
				boss.runEffects();
				// The cast makes the division floating-point. With ticks = 80 and maxTicks = 100
				// the ratio is 0.8, which is above 0.75, so the boss moves and the step goes back.
				float ratio = (float) boss.ticks / boss.maxTicks;
				if (ratio > 0.75f) {
					// The boss heads to the other side: if it sits right of half the width it goes
					// to 0.4w, otherwise to 0.6w. For w = 160 and x = 100 it goes to 64.
					float dest = (boss.x > Viewport.designWidth * 0.5f) ? w * 0.4f : w * 0.6f;
					MoveEffect moveEffect = MoveEffect.attach(boss);
					moveEffect.setDuration(1.5f);
					moveEffect.setFrom(boss.x, boss.y);
					moveEffect.setTo(dest, boss.y);
					moveEffect.setEasing(Tween.Easing.QUADRATIC_START_END);
					ctx.wait(0.3f);
					// ctx.step drops from 3 to 1. While the ratio stays above 0.75 the firing in
					// step 2 comes round again. At 0.75 or below, nothing happens and step 4
					// follows.
					ctx.step -= 2;
				}
			}

			// Step 4 only calls ctx.wait(1f).
			if (s == 4) {
				ctx.wait(1f);
			}

			// Step 5 fires the ring burst with 100 as the count and waits 1.2 seconds.
			if (s == 5) {
				boss.springB.setEasing(Tween.Easing.ASYMPTOTIC);
				fireRingBurst(boss, 100);
				ctx.wait(1.2f);
			}

			if (s == 6) {
				boss.runEffects();
				float ratio = (float) boss.ticks / boss.maxTicks;
				// This phase loops while the ratio is above 0.5, lower than step 3's 0.75. It
				// waits 0.4 instead of 0.3, and dropping by 2 takes ctx.step from 6 back to 4.
				if (ratio > 0.5f) {
					float dest = (boss.x > Viewport.designWidth * 0.5f) ? w * 0.4f : w * 0.6f;
					MoveEffect moveEffect = MoveEffect.attach(boss);
					moveEffect.setDuration(1.5f);
					moveEffect.setFrom(boss.x, boss.y);
					moveEffect.setTo(dest, boss.y);
					moveEffect.setEasing(Tween.Easing.QUADRATIC_START_END);
					ctx.wait(0.4f);
					ctx.step -= 2;
				}
			}

			// Step 7 only calls ctx.wait(0.5f).
			if (s == 7) {
				ctx.wait(0.5f);
			}

			// Step 8 sets the counter to 15, enables the boss and flashes at its position. Step 9
			// disables it again 0.25 seconds later.
			if (s == 8) {
				boss.runEffects();
				ctx.setCounter(15);

				boss.setEnabled(true);
				GlowFlash flash = GlowFlash.spawn();
				flash.x = boss.x;
				flash.y = boss.y;
				flash.setFadeRange(0.7f, 38, 80, 0.8f, 0, 0);
				flash.setColorRange(0, 0.6f, 0.6f, 0, 0.8f, 1);
				ctx.wait(0.25f);
			}

			// Step 9 disables the boss and waits 0.4 seconds.
			if (s == 9) {
				boss.setEnabled(false);
				ctx.wait(0.4f);
			}

			// Step 10 fires paired shots of 20 with a rate of 0.4 and waits the longest of any
			// step, 4 seconds.
			if (s == 10) {
				boss.springB.setEasing(Tween.Easing.ASYMPTOTIC);
				firePairedShotsWithSpeed(boss, 20, false, 0, 0.4f);
				ctx.wait(4f);
			}

			if (s == 11) {
				boss.runEffects();
				float ratio = (float) boss.ticks / boss.maxTicks;
				if (ratio > 0.3f) {
					// ctx.step drops by 4, from 11 to 7, so the enable, flash and fire sequence of
					// steps 8 to 10 repeats while the ratio stays above 0.3.
					ctx.step -= 4;
					ctx.wait(0.3f);
				}
			}
			// Step 12 only calls ctx.wait(0.5f).
			if (s == 12) {
				ctx.wait(0.5f);
			}

			// Step 13 starts the last phase. It gives all three springs new ranges, sets the spin
			// rate and disables the boss. Step 18 sends the script back to this step.
			if (s == 13) {
				boss.springB.setEasing(Tween.Easing.ASYMPTOTIC);

				ActivateEffect.attach(boss);
				boss.spinRate = 1f;
				boss.springA.setRange(-250, 1);
				boss.springB.setRange(90, 1);
				boss.springC.setRange(40, 1);

				boss.setEnabled(false);
				ctx.wait(1.2f);
			}

			// Step 14 moves the boss to the top-right corner (w-10, 20) in 1.3 seconds and sprays
			// 12 SHOTB bullets with spread 120.
			if (s == 14) {
				boss.runEffects();
				GameObject o = boss;
				MoveEffect move = MoveEffect.attach(o);
				move.setDuration(1.3f);
				move.setFrom(o.x, o.y);
				move.setTo(w - 10, 20);
				move.setEasing(Tween.Easing.QUADRATIC_START_END);
				SprayEmitter emitter = SprayEmitter.create(o);
				emitter.setCount(12);
				emitter.setSpread(120);
				emitter.setDuration(0);
				emitter.setBurst(4, 0.033f, 99);
				emitter.setSpeed(120);
				emitter.setOffset(0, 4);
				emitter.setKind(BulletType.Kind.SHOTB);
				ctx.wait(1.3f);
			}

			// Step 15 moves to (10, 20) in 1 second without firing.
			if (s == 15) {
				boss.runEffects();
				MoveEffect move = MoveEffect.attach(boss);
				move.setDuration(1f);
				move.setFrom(boss.x, boss.y);
				move.setTo(10, 20);
				move.setEasing(Tween.Easing.QUADRATIC_START_END);
				ctx.wait(1f);
			}

			// Step 16 moves to (w-10, h-15) in 1.3 seconds. It is the only move in this phase that
			// does not call runEffects first.
			if (s == 16) {
				MoveEffect move = MoveEffect.attach(boss);
				move.setDuration(1.3f);
				move.setFrom(boss.x, boss.y);
				move.setTo(w - 10, h - 15);
				move.setEasing(Tween.Easing.QUADRATIC_START_END);
				ctx.wait(1.3f);
			}

			// Step 17 moves to (10, h-15) and sprays with spread -120 and a burst of 5 against
			// step 14's 4. The four moves trace a Z through the corners.
			if (s == 17) {
				MoveEffect move = MoveEffect.attach(boss);
				move.setDuration(1f);
				move.setFrom(boss.x, boss.y);
				move.setTo(10, h - 15);
				move.setEasing(Tween.Easing.QUADRATIC_START_END);
				SprayEmitter emitter = SprayEmitter.create(boss);
				emitter.setCount(12);
				emitter.setSpread(-120);
				emitter.setDuration(0);
				emitter.setBurst(5, 0.033f, 99);
				emitter.setSpeed(120);
				emitter.setOffset(0, 4);
				emitter.setKind(BulletType.Kind.SHOTB);

				ctx.wait(1f);
			}

			if (s == 18) {
				// Dropping by 5 takes ctx.step from 18 to 13. This phase has no ratio check, so it
				// keeps looping from here.
				ctx.step -= 5;
			}

		}

	}
}
