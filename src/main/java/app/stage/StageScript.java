/*
 * Runs a scripted stage as a series of numbered steps. execute gets a ScriptContext, reads
 * context.step once into a local, and runs only the if block with that number. The blocks pace and
 * vary the run through the context's wait, finish, repeat, counter, wave and toggle members. The
 * script flies Game.level in, turns on steering and firing, spawns coin formations with path,
 * trail and bullet-emitter effects, and then spawns a boss whose own context runs the nested
 * BulletPatterns script. After the boss is defeated it plays a chain of puffs, flies Game.level
 * past the top edge, and either levels up an upgrade and changes scene or returns to the menu.
 */
package app.stage;

import app.util.Audio;
import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.game.effects.ActivateEffect;
import app.game.effects.Sparks;
import app.game.effects.MoveEffect;
import app.game.effects.OrbitEffect;
import app.game.effects.PathEffect;
import app.game.effects.PulseEffect;
import app.game.effects.SpinEffect;
import app.game.effects.TrailEffect;
import app.game.coin.BronzeCoin;
import app.game.coin.GoldCoin;
import app.game.coin.SilverCoin;
import app.game.boss.BossOne;
import game.effects.weapon.GlowFlash;
import game.effects.weapon.HeavyBullet;
import game.effects.weapon.MediumBullet;
import game.effects.weapon.Puff;
import game.effects.weapon.RocketBullet;
import app.game.shield.Shield;
import app.game.coin.SpinnerBurst;
import app.game.bullet.BulletEmitter;
import app.game.bullet.SprayEmitter;
import app.game.bullet.BulletType;
import app.gfx.Tween;
import app.game.scene.GameScene;
import app.game.scene.GameplayState;
import app.game.scene.Navigator;
import app.script.ScriptContext;
import app.ui.widget.MainScene;
import app.ui.widget.Scene;
import app.upgrade.Upgrade;
import app.upgrade.UpgradeMenu;
import com.zallavel.wrap.gl.FrameTimer;

/**
 * Has no instance fields. Everything that changes during a run is written into the ScriptContext
 * or into shared game objects such as Game.level and MainScene.
 */
public class StageScript implements ScriptContext.ScriptStep {
	/**
	 * The single shared instance. Sharing it carries no per-run state because the class holds
	 * none.
	 */
	public static StageScript instance = new StageScript();
	
	/**
	 * Plain assignments to the static prototype objects of the heavy, medium and rocket bullets,
	 * so calling it again only rewrites the same values. Step 0 calls it before anything else in
	 * the script.
	 */
	public void applyTuning() {
		HeavyBullet.prototype.height = 4f;
		HeavyBullet.prototype.width = 4f;
		HeavyBullet.prototype.targetAlpha = 1.2f;
		HeavyBullet.prototype.health = 100;
		
		MediumBullet.prototype.height = 3f;
		MediumBullet.prototype.width = 3f;
		MediumBullet.prototype.targetAlpha = 3f;
		MediumBullet.prototype.health = 100;

		RocketBullet.prototype.width = 5f;
		RocketBullet.prototype.height = 10f;
		RocketBullet.prototype.targetAlpha = 2.5f;
		RocketBullet.prototype.health = 100;
	}

	/**
	 * The blocks are separate if statements, not else-if. Because step is a local copy, a block
	 * that changes context.step cannot make a second block run in the same call. Steps whose guard
	 * fails, such as 6, 19 and 21 without Director.active, return with no effect.
	 */
	@Override
	public void execute(ScriptContext context) {
		// gameWidth holds Viewport.scaleX and gameHeight holds Viewport.designWidth. The coordinates
		// below follow this: x values scale with gameHeight and y values with gameWidth.
		final float gameWidth = Viewport.scaleX;
		final float gameHeight = Viewport.designWidth;
		final int step = context.step;
		
		// Read once per call. Only steps 53 and 62 use it.
		final Tween sineTween  = GameplayState.INSTANCE.sineTween;

		// Parks Game.level at (gameHeight, -20), the same point step 1's move starts from. wait is
		// an ordinary call, so the two position assignments after it still run in this call.
		if (step == 0) {
			//initial script config
			applyTuning();
			Puff.setHighQuality(false);
			GameplayState.setSteering(false);
			context.wait(1f);
			Game.level.x = gameHeight;
			Game.level.y = -20;
		}
		
		if (step == 1) {
			GameObject level = Game.level;
			level.persistent = true;
			level.alpha = 2.3f;
			
			MoveEffect moveEffect = MoveEffect.attach(level);
			moveEffect.setDuration(1.2f);
			// The ship rises from below the screen to (0.75, 0.4) of the field.
			moveEffect.setFrom(gameHeight, -20);
			moveEffect.setTo(gameHeight * 0.75f, gameWidth * 0.4f);
			
			SpinEffect spinEffect = SpinEffect.attach(level);
			spinEffect.setDuration(2f);
			spinEffect.setAxis(15f, 30f, 10f);

			MainScene.togglePauseMenu(true);
			
			// The 3.25 wait is longer than the 1.2 move and the 2 spin attached above, so step 2
			// reads level.x and level.y after both have had their full duration.
			context.wait(3.25f);
		}
		
		if (step == 2) {
			GameObject level = Game.level;
			MoveEffect moveEffect = MoveEffect.attach(level);
			moveEffect.setDuration(1.1f);
			// From the current position to (0.5, 0.7) of the field. Steps 3, 64 and 68 do the same
			// with other end points and durations.
			moveEffect.setFrom(level.x, level.y);
			moveEffect.setTo(gameHeight * 0.5f, gameWidth * 0.7f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);

			OrbitEffect orbit = OrbitEffect.attach(level);
			// Duration 1.1 matches the move and the wait of this step. The fourth argument is the
			// current accelY less 360.
			orbit.setSpin(1.1f, level.alpha, 1f, level.accelY - 360, 0f);

			MainScene.togglePauseMenu(false);
			
			// Placed where Game.level is when the move starts, not at its end point.
			GlowFlash flash = GlowFlash.spawn();
			flash.x = level.x;
			flash.y = level.y;
			flash.setFadeRange(0.4f, 40, 100, 0.75f, 0f, 0f);
			flash.setColor(0.65f, 0.65f, 1f);
			
			context.wait(1.1f);
		}
		
		if (step == 3) {
			MainScene.toggleSpawner(true);

			GameObject level = Game.level;
			MoveEffect moveEffect = MoveEffect.attach(level);
			moveEffect.setDuration(1.2f);
			moveEffect.setFrom(level.x, level.y);
			moveEffect.setTo(gameHeight * 0.5f, gameWidth * 0.45f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
			
			ActivateEffect.attach(level);

			MainScene.showHud();
			Game.level.releaseToPool();
			Game.level.firing = true;

			context.wait(1.2f);
			
			// This check runs after wait in the same call, so resetCharge is set only when
			// Director.active is true at that moment.
			if (Director.active) {
				Game.level.resetCharge = true;
			}
		}
		
		if (step == 4) {
			MainScene.toggleSpawner(false);
			Sparks.attach(Game.level);

			// Step 0 turned steering off. This step turns it back on, and step 64 turns it off
			// again for the outro.
			GameplayState.setSteering(true);
		}
		
		if (step == 5) {
			// Two coins enter from left of the field (x -10 and -15) at 1.1 and 0.8 of gameWidth,
			// heading -40 at speeds 17 and 15. The step then calls finish without a wait.
			GameObject coin1 = BronzeCoin.create();
			coin1.x = -10f;
			coin1.y = gameWidth * 1.1f;
			coin1.setAngle(-40);
			coin1.speed = 17f;
			coin1.collidable = true;
			coin1.pooled = true;
			
			GameObject coin2 = BronzeCoin.create();
			coin2.x = -15f;
			coin2.y = gameWidth * 0.8f;
			coin2.setAngle(-40);
			coin2.speed = 15f;
			coin2.collidable = true;
			coin2.pooled = true;
			
			context.finish();
		}
		
		// Runs only when Director.active is true; otherwise step 6 does nothing. Step 19 uses the
		// same guard.
		if (step == 6 && Director.active) {
			MainScene.scene.useSpecial(Scene.Special.GRAB_ORB);
			MainScene.scene.finishSpecial();
		}
		
		if (step == 7) {
			// The four coins start 10 to 60 units above gameWidth and move with dirY -1 at speeds
			// 15, 10, 5 and 15. Only the third is marked pooled.
			GameObject coin1 = BronzeCoin.create();
			coin1.x = 10f;
			coin1.y = gameWidth + 10;
			coin1.dirY = -1f;
			coin1.speed = 15f;
			coin1.collidable = true;
			
			GameObject coin2 = BronzeCoin.create();
			coin2.x = 80f;
			coin2.y = 15 + gameWidth;
			coin2.dirY = -1f;
			coin2.speed = 10f;
			coin2.collidable = true;
			
			GameObject coin3 = BronzeCoin.create();
			coin3.x = 60f;
			coin3.y = 20 + gameWidth;
			coin3.dirY = -1f;
			coin3.speed = 5f;
			coin3.collidable = true;
			coin3.pooled = true;
			
			GameObject coin4 = BronzeCoin.create();
			coin4.x = 15f;
			coin4.y = gameWidth + 60;
			coin4.dirY = -1f;
			coin4.speed = 15f;
			coin4.collidable = true;

			context.wait(4f);
		}
		
		if (step == 8) {
			MainScene.scene.clearSpecial();
		}
		
		if (step == 9) {
			context.finish();
		}
		
		if (step == 10) {
			context.setCounter(6);
			GameObject coin = BronzeCoin.create();
			// getCounter is read right after setCounter(6). The coin is pooled only when it
			// returns 3.
			coin.pooled = context.getCounter() == 3;
			
			TrailEffect trail = TrailEffect.attach(coin);
			trail.setLifetime(0.15f);
			trail.setLooping(true);
			trail.setDelay(2f);
			// The trail runs from the top-left, (5, gameWidth + 10), to the bottom-right,
			// (gameHeight - 5, -5). Step 12 uses the mirrored start and end.
			trail.setStart(5f, gameWidth + 10);
			trail.setEnd(gameHeight - 5f, -5f);
			
			context.wait(0.5f);
		}
		
		if (step == 11) {
			context.finish();
		}
		
		if (step == 12) {
			context.setCounter(6);
			GameObject coin = BronzeCoin.create();
			
			TrailEffect trail = TrailEffect.attach(coin);
			trail.setLifetime(0.15f);
			trail.setLooping(true);
			trail.setDelay(2f);
			trail.setStart(gameHeight - 5f, gameWidth + 10);
			trail.setEnd(5f, -5f);
			
			context.wait(0.5f);
		}
		
		if (step == 13) {
			context.finish();
		}
		
		// Steps 14 to 17 use one path: from x -10 to gameHeight + 10 at half gameWidth, with its
		// mid point at 1.3 times gameWidth. They alternate bronze and silver coins. Only step 14's
		// coin gets a power-up, and only the silver coins get emitters.
		if (step == 14) {
			GameObject coin1 = BronzeCoin.create();
			coin1.setPowerUp(Shield.ShieldType.TIME_WARP);

			PathEffect path = PathEffect.attach(coin1);
			path.setDuration(0.25f);
			path.setStart(-10f, gameWidth / 2f);
			path.setMid(gameHeight / 2f, gameWidth * 1.3f);
			path.setEnd(gameHeight + 10, gameWidth / 2f);
			
			context.wait(0.6f);
		}
		
		if (step == 15) {
			GameObject silver = SilverCoin.create();
			silver.pooled = true;

			PathEffect path = PathEffect.attach(silver);
			path.setDuration(0.25f);
			path.setStart(-10f, gameWidth / 2f);
			path.setMid(gameHeight / 2f, gameWidth * 1.3f);
			path.setEnd(gameHeight + 10, gameWidth / 2f);

			final BulletEmitter builder = BulletEmitter.create(silver);
			builder.setDuration(1.0f);
			builder.setBurst(4, 0.3f, 1f);
			builder.setSpeed(30f);
			builder.setOffset(0f, 4f);
			// The same emitter settings are repeated in step 17.
			builder.setKind(BulletType.Kind.SHOTB);
			
			context.wait(0.6f);
		}
		
		if (step == 16) {
			GameObject coin1 = BronzeCoin.create();
			
			PathEffect path = PathEffect.attach(coin1);
			path.setDuration(0.25f);
			path.setStart(-10f, gameWidth / 2f);
			path.setMid(gameHeight / 2f, gameWidth * 1.3f);
			path.setEnd(gameHeight + 10, gameWidth / 2f);
			
			context.wait(0.6f);
		}
		
		if (step == 17) {
			SilverCoin silver = SilverCoin.create();

			PathEffect path = PathEffect.attach(silver);
			path.setDuration(0.25f);
			path.setStart(-10f, gameWidth / 2f);
			path.setMid(gameHeight / 2f, gameWidth * 1.3f);
			path.setEnd(gameHeight + 10, gameWidth / 2f);

			final BulletEmitter builder = BulletEmitter.create(silver);
			builder.setDuration(1.0f);
			builder.setBurst(4, 0.3f, 1f);
			builder.setSpeed(30f);
			builder.setOffset(0f, 4f);
			builder.setKind(BulletType.Kind.SHOTB);
		}
		
		if (step == 18) {
			context.finish();
		}

		if (step == 19 && Director.active) {
			MainScene.scene.useSpecial(Scene.Special.FIRE_SPECIAL);
			MainScene.scene.finishSpecial();
			
			Game.level.resetCharge = false;
			Game.level.fullCharge();
		}

		if (step == 20) { //coins with paths
			context.setCounter(15);
			
			// With charge at 0.9, the special is cleared only when the counter reads 5. Any charge
			// below 0.8 clears it whatever the counter is.
			if (Director.active && (Game.level.charge < 0.8f || context.getCounter() == 5)) {
				MainScene.scene.clearSpecial();
			}
			
			if (Director.active && context.getCounter() == 3) {
				MainScene.scene.useSpecial(Scene.Special.RELOAD_SPECIAL);
				MainScene.scene.finishSpecial();
			}
			
			// True only for even counter values below 7. For example, 6, 4, 2 and 0 give true, 8
			// gives false because it is not below 7, and 5 gives false because it is odd. Both
			// coins of this step share the flag.
			boolean pooled = context.getCounter() < 7 && context.getCounter() % 2 == 0;

			GameObject coin1 = BronzeCoin.create();
			coin1.pooled = pooled;
			
			// The two coins start 10 either side of the centre at gameWidth + 10, share the mid
			// point (centre, 0), and end past opposite sides, one at -10 and the other at
			// gameHeight + 10.
			PathEffect path = PathEffect.attach(coin1);
			path.setDuration(0.5f);
			path.setStart(gameHeight / 2f - 10, gameWidth + 10);
			path.setMid(gameHeight / 2f, 0);
			path.setEnd(-10, gameWidth - 10);
			
			GameObject coin2 = BronzeCoin.create();
			coin2.pooled = pooled;
			
			PathEffect path2 = PathEffect.attach(coin2);
			path2.setDuration(0.5f);
			path2.setStart(gameHeight / 2f + 10, gameWidth + 10);
			path2.setMid(gameHeight / 2f, 0);
			path2.setEnd(gameHeight + 10, gameWidth - 10);
			
			context.wait(0.45f);
		}

		// Waits 3 only when Director.active is true; otherwise the step has no effect.
		if (step == 21 && Director.active) {
			context.wait(3f);
		}
		
		if (step == 22) {
			if (Director.active) {
				MainScene.scene.clearSpecial();
			}
			
			context.finish();
		}
		
		if (step == 23) {
			GameObject silver = SilverCoin.create();
			silver.pooled = true;
			
			PathEffect path = PathEffect.attach(silver);
			path.setDuration(0.12f);
			// A 0.12 path from just left of the centre at the top, down to half gameWidth, and
			// back up just right of the centre. The two emitters differ only in the sign of the
			// infinite first offset and in duration (0.7 and 0.8).
			path.setStart(gameHeight / 2f - 20, gameWidth + 10);
			path.setMid(gameHeight / 2f, gameWidth / 2f);
			path.setEnd(gameHeight / 2f + 20, gameWidth + 10);

			final BulletEmitter builder1 = BulletEmitter.create(silver);
			builder1.setDuration(0.7f);
			builder1.setBurst(2, 0.2f, 1f);
			builder1.setSpeed(60f);
			builder1.setOffset(Float.NEGATIVE_INFINITY, 4f);
			builder1.setKind(BulletType.Kind.SHOTB);
			
			final BulletEmitter builder2 = BulletEmitter.create(silver);
			builder2.setDuration(0.8f);
			builder2.setBurst(2, 0.2f, 1f);
			builder2.setSpeed(60f);
			builder2.setOffset(Float.POSITIVE_INFINITY, 4f);
			builder2.setKind(BulletType.Kind.SHOTB);
		}
		
		if (step == 24) {
			context.setCounter(12);
			GameObject coin1 = BronzeCoin.create();
			
			PathEffect path = PathEffect.attach(coin1);
			path.setDuration(0.5f);
			// Coin 1 crosses left to right with mid point y 0 over 0.5. Coin 2 crosses right to
			// left with mid point y 30 over 0.3. Both start and end above gameWidth.
			path.setStart(-30, gameWidth + 10);
			path.setMid(gameHeight / 2f, 0);
			path.setEnd(gameHeight + 30, gameWidth + 10);
			
			GameObject coin2 = BronzeCoin.create();

			PathEffect path2 = PathEffect.attach(coin2);
			path2.setDuration(0.3f);
			path2.setStart(gameHeight + 30, gameWidth + 30);
			path2.setMid(gameHeight / 2f, 30);
			path2.setEnd(-30, gameWidth + 30);
			
			context.wait(0.5f);
		}
		
		if (step == 25) {
			context.finish();
		}
		
		if (step == 26) {
			context.setCounter(1);
			
			SpinnerBurst spin = SpinnerBurst.create();
			spin.x = 50f;
			// Viewport.scaleX is the same value as gameWidth.
			spin.y = Viewport.scaleX / 2f;
			spin.setCount(10);
			spin.start();
			
			context.wait(3f);
		}

		// finish, the wave reset and the wait all run in this call. Resetting wave gives step 28 a
		// count that starts from 0.
		if (step == 27) {
			context.finish();
			context.wave = 0;
			context.wait(0.6f);
		}
		
		if (step == 28) {
			context.setCounter(28);
			
			GameObject coin1 = BronzeCoin.create();
			PathEffect path = PathEffect.attach(coin1);
			path.setDuration(0.8f);
			path.setStart(-30, gameWidth + 10);
			// The pair ends at x = 2 * wave on the left and gameHeight - 2 * wave on the right, so
			// each wave moves them 2 units inward. For example, wave 5 gives x 10 and gameHeight -
			// 10. wave is raised only after both paths are set, so the first pair uses 0.
			path.setMid(context.wave * 2, gameWidth);
			path.setEnd(context.wave * 2, -10);

			GameObject coin2 = BronzeCoin.create();
			PathEffect path2 = PathEffect.attach(coin2);
			path2.setDuration(0.8f);
			path2.setStart(gameHeight + 30, gameWidth + 10);
			path2.setMid(gameHeight - context.wave * 2, gameWidth);
			path2.setEnd(gameHeight - context.wave * 2, -10);

			context.wave += 1;
			
			context.wait(0.1f);
		}

		if (step == 29) {
			// Two silver coins at x 20 and 80 move from y -10 with dirY 1 at speed 30. Each
			// carries two emitters that differ in the sign of the infinite offset and in duration
			// (1.3 and 1.4).
			GameObject silver1 = SilverCoin.create();
			silver1.x = 20f;
			silver1.y = -10f;
			silver1.dirY = 1f;
			silver1.speed = 30f;
			silver1.collidable = true;
			silver1.pooled = true;
			
			final BulletEmitter builder1 = BulletEmitter.create(silver1);
			builder1.setDuration(1.3f);
			builder1.setBurst(2, 0.2f, 1.5f);
			builder1.setSpeed(60f);
			builder1.setOffset(Float.NEGATIVE_INFINITY, 4f);
			builder1.setKind(BulletType.Kind.SHOTB);
			
			final BulletEmitter builder2 = BulletEmitter.create(silver1);
			builder2.setDuration(1.4f);
			builder2.setBurst(2, 0.2f, 1.5f);
			builder2.setSpeed(60f);
			builder2.setOffset(Float.POSITIVE_INFINITY, 4f);
			builder2.setKind(BulletType.Kind.SHOTB);
			
			GameObject silver2 = SilverCoin.create();
			silver2.x = 80f;
			silver2.y = -10f;
			silver2.dirY = 1f;
			silver2.speed = 30f;
			silver2.collidable = true;
			silver2.pooled = true;
			
			final BulletEmitter builder3 = BulletEmitter.create(silver2);
			builder3.setDuration(1.3f);
			builder3.setBurst(2, 0.2f, 1.5f);
			builder3.setSpeed(60f);
			builder3.setOffset(Float.NEGATIVE_INFINITY, 4f);
			builder3.setKind(BulletType.Kind.SHOTB);
			
			final BulletEmitter builder4 = BulletEmitter.create(silver2);
			builder4.setDuration(1.4f);
			builder4.setBurst(2, 0.2f, 1.5f);
			builder4.setSpeed(60f);
			builder4.setOffset(Float.POSITIVE_INFINITY, 4f);
			builder4.setKind(BulletType.Kind.SHOTB);
		}

		if (step == 30) {
			context.finish();
		}
		
		if (step == 31) {
			// Coin 1 enters from the left and ends at (20, 140); coin 2 enters from the right and
			// ends at (80, 140). The end y of 140 is a fixed value, not scaled by gameWidth. Only
			// coin 1 carries the HELLFIRE power-up and only coin 2 is pooled. Their spray bursts
			// differ in count, 10 and 8.
			GameObject gold1 = GoldCoin.create();
			gold1.persistent = true;
			gold1.setPowerUp(Shield.ShieldType.HELLFIRE);
			PulseEffect pulse = PulseEffect.attach(gold1);
			pulse.setDuration(6);
			
			PathEffect path = PathEffect.attach(gold1);
			path.setDuration(1f);
			path.setStart(-30, gameWidth / 2f);
			path.setMid(20, gameWidth);
			path.setEnd(20, 140);
			
			SprayEmitter builder1 = SprayEmitter.create(gold1);
			builder1.setCount(4);
			builder1.setSpread(60f);
			builder1.setDuration(1f);
			builder1.setBurst(10, 0.07f, 1f);
			builder1.setSpeed(60f);
			builder1.setOffset(0f, 4f);
			builder1.setKind(BulletType.Kind.SHOTA);
			
			GameObject gold2 = GoldCoin.create();
			gold2.persistent = true;
			gold2.pooled = true;
			PulseEffect pulse2 = PulseEffect.attach(gold2);
			pulse2.setDuration(6);
			
			PathEffect path2 = PathEffect.attach(gold2);
			path2.setDuration(1f);
			path2.setStart(gameHeight + 30, gameWidth / 2f);
			path2.setMid(80, gameWidth);
			path2.setEnd(80, 140);
			
			SprayEmitter builder2 = SprayEmitter.create(gold2);
			builder2.setCount(4);
			builder2.setSpread(60f);
			builder2.setDuration(1f);
			builder2.setBurst(8, 0.07f, 1f);
			builder2.setSpeed(60f);
			builder2.setOffset(0f, 4f);
			builder2.setKind(BulletType.Kind.SHOTA);
		}

		if (step == 32) {
			context.finish();
		}
		
		if (step == 33) {
			context.setCounter(10);
			
			GameObject silver = SilverCoin.create();
			// Pooled only when the counter reads 8 or 6.
			silver.pooled = context.getCounter() == 8 || context.getCounter() == 6;
			
			ActivateEffect.attach(silver);
			
			// These motion values are the same as in the right-hand branch of step 35. The
			// left-hand branch there flips the sign of angle, accelY and scale.
			silver.maxSpeed = 1f;
			silver.angle = -20f;
			silver.accelX = -50f;
			silver.angularVel = 40f;
			silver.accelY = -10f;
			silver.scale = 10f;
            
			PathEffect path = PathEffect.attach(silver);
			path.setDuration(0.4f);
			// Enters at the right edge above the top, dips to gameWidth / 5 at two thirds of
			// gameHeight, and leaves above the top at one third.
			path.setStart(gameHeight, gameWidth + 10);
			path.setMid(gameHeight * 2f / 3f, gameWidth / 5f);
			path.setEnd(gameHeight / 3f, gameWidth + 10);
			
			final BulletEmitter builder1 = BulletEmitter.create(silver);
			builder1.setDuration(1f);
			builder1.setBurst(2, 0.2f, 9f);
			builder1.setSpeed(60f);
			builder1.setOffset(Float.NEGATIVE_INFINITY, 4f);
			builder1.setKind(BulletType.Kind.SHOTB);
			
			final BulletEmitter builder2 = BulletEmitter.create(silver);
			builder2.setDuration(1.1f);
			builder2.setBurst(2, 0.2f, 9f);
			builder2.setSpeed(60f);
			builder2.setOffset(Float.POSITIVE_INFINITY, 4f);
			builder2.setKind(BulletType.Kind.SHOTB);
			
			context.wait(0.3f);
		}
		
		if (step == 34) {
			context.finish();
			// Because toggle is cleared here, step 35's first flip makes it true, so the first
			// coin there comes from the left.
			context.toggle = false;
		}
		
		if (step == 35) { //alternates sides on each call
			context.setCounter(10);
			// Flipping before the test alternates the sides. true spawns a coin whose path starts
			// at x 0; false spawns one starting at gameHeight. The branches also differ in emitter
			// durations (0.4/0.5 against 0.8/0.9) and in the last burst argument (1 against 9).
			// Only a left-side coin created while the counter reads 10 is pooled.
			context.toggle = !context.toggle;
			
			if (context.toggle) {
				GameObject silver = SilverCoin.create();
				silver.ticks = 1000;
				if (context.getCounter() == 10) {
					silver.pooled = true;
				}
				
				ActivateEffect.attach(silver);
				
				silver.maxSpeed = 1f;
				silver.angle = 20f;
				silver.accelX = -50f;
				silver.angularVel = 40f;
				silver.accelY = 10f;
				silver.scale = -10f;
	            
				PathEffect path = PathEffect.attach(silver);
				path.setDuration(0.4f);
				path.setStart(0, gameWidth + 10);
				path.setMid(gameHeight / 3f, gameWidth / 5f);
				path.setEnd(gameHeight * 2f / 3f, gameWidth + 10);
				
				final BulletEmitter builder1 = BulletEmitter.create(silver);
				builder1.setDuration(0.4f);
				builder1.setBurst(2, 0.2f, 1f);
				builder1.setSpeed(60f);
				builder1.setOffset(Float.NEGATIVE_INFINITY, 6f);
				builder1.setKind(BulletType.Kind.SHOTB);
				
				final BulletEmitter builder2 = BulletEmitter.create(silver);
				builder2.setDuration(0.5f);
				builder2.setBurst(2, 0.2f, 1f);
				builder2.setSpeed(60f);
				builder2.setOffset(Float.POSITIVE_INFINITY, 6f);
				builder2.setKind(BulletType.Kind.SHOTB);
			} else {
				GameObject silver = SilverCoin.create();
				silver.ticks = 1000;
				
				ActivateEffect.attach(silver);
				
				silver.maxSpeed = 1f;
				silver.angle = -20f;
				silver.accelX = -50f;
				silver.angularVel = 40f;
				silver.accelY = -10f;
				silver.scale = 10f;
	            
				PathEffect path = PathEffect.attach(silver);
				path.setDuration(0.4f);
				path.setStart(gameHeight, gameWidth + 10);
				path.setMid(gameHeight * 2f / 3f, gameWidth / 5f);
				path.setEnd(gameHeight / 3f, gameWidth + 10);
				
				final BulletEmitter builder1 = BulletEmitter.create(silver);
				builder1.setDuration(0.8f);
				builder1.setBurst(2, 0.2f, 9f);
				builder1.setSpeed(60f);
				builder1.setOffset(Float.NEGATIVE_INFINITY, 6f);
				builder1.setKind(BulletType.Kind.SHOTB);
				
				final BulletEmitter builder2 = BulletEmitter.create(silver);
				builder2.setDuration(0.9f);
				builder2.setBurst(2, 0.2f, 9f);
				builder2.setSpeed(60f);
				builder2.setOffset(Float.POSITIVE_INFINITY, 6f);
				builder2.setKind(BulletType.Kind.SHOTB);
			}
			
			context.wait(0.4f);
		}

		if (step == 36) {
			context.finish();
		}
		
		if (step == 37) {
			// Steps 37 to 43 send bronze coins down two lanes, 0.2 to 0.4 and 0.6 to 0.8 of
			// gameHeight. The left lane is used at 37 and 41, the right lane at 39 and 43, with
			// waits at 38, 40 and 42. Steps 37 and 39 pool coins on even counter values; 41 and 43
			// pool them only when the counter reads 5.
			context.setCounter(5);
			
			GameObject bronze = BronzeCoin.create();
			
			if (context.getCounter() % 2 == 0) {
				bronze.pooled = true;
			}
			
			TrailEffect trail = TrailEffect.attach(bronze);
			trail.setLifetime(0.4f);
			trail.setLooping(true);
			trail.setDelay(3f);
			trail.setStart(gameHeight * 0.2f, gameWidth + 10);
			trail.setEnd(gameHeight * 0.4f, -5f);
			
			context.wait(0.15f);
		}
		
		if (step == 38) {
			context.wait(0.5f);
		}
		
		if (step == 39) {
			context.setCounter(5);
			
			GameObject bronze = BronzeCoin.create();
			
			if (context.getCounter() % 2 == 0) {
				bronze.pooled = true;
			}
			
			TrailEffect trail = TrailEffect.attach(bronze);
			trail.setLifetime(0.4f);
			trail.setLooping(true);
			trail.setDelay(3f);
			trail.setStart(gameHeight * 0.6f, gameWidth + 10);
			trail.setEnd(gameHeight * 0.8f, -5f);
			
			context.wait(0.15f);
		}
		
		if (step == 40) {
			context.wait(1.8f);
		}
		
		if (step == 41) {
			context.setCounter(5);
			
			GameObject bronze = BronzeCoin.create();
			
			if (context.getCounter() == 5) {
				bronze.pooled = true;
			}
			
			TrailEffect trail = TrailEffect.attach(bronze);
			trail.setLifetime(0.4f);
			trail.setLooping(true);
			trail.setDelay(3f);
			trail.setStart(gameHeight * 0.2f, gameWidth + 10);
			trail.setEnd(gameHeight * 0.4f, -5f);
			
			context.wait(0.15f);
		}
		
		if (step == 42) {
			context.wait(0.5f);
		}
		
		if (step == 43) {
			context.setCounter(5);
			
			GameObject bronze = BronzeCoin.create();
			
			if (context.getCounter() == 5) {
				bronze.pooled = true;
			}
			
			TrailEffect trail = TrailEffect.attach(bronze);
			trail.setLifetime(0.4f);
			trail.setLooping(true);
			trail.setDelay(3f);
			trail.setStart(gameHeight * 0.6f, gameWidth + 10);
			trail.setEnd(gameHeight * 0.8f, -5f);
			
			context.wait(0.15f);
		}
		
		if (step == 44) {
			context.finish();
		}
		
		if (step == 45) {
			// Each call fills four lanes: 0 to 0.2, 0.2 to 0.4, 0.6 to 0.8 and 0.8 to 1 of
			// gameHeight, leaving 0.4 to 0.6 empty. Only the first coin can be pooled, when the
			// counter reads 2. The other three are created inline without any setting.
			context.setCounter(3);
			
			GameObject bronze = BronzeCoin.create();
			bronze.pooled = context.getCounter() == 2;
			
			TrailEffect trail = TrailEffect.attach(bronze);
			trail.setLifetime(0.4f);
			trail.setLooping(true);
			trail.setDelay(3f);
			trail.setStart(gameHeight * 0.2f, gameWidth + 10);
			trail.setEnd(gameHeight * 0.4f, -5f);
			
			TrailEffect trail2 = TrailEffect.attach(BronzeCoin.create());
			trail2.setLifetime(0.4f);
			trail2.setLooping(true);
			trail2.setDelay(3f);
			trail2.setStart(gameHeight * 0f, gameWidth + 10);
			trail2.setEnd(gameHeight * 0.2f, -5f);
			
			TrailEffect trail3 = TrailEffect.attach(BronzeCoin.create());
			trail3.setLifetime(0.4f);
			trail3.setLooping(true);
			trail3.setDelay(3f);
			trail3.setStart(gameHeight * 0.6f, gameWidth + 10);
			trail3.setEnd(gameHeight * 0.8f, -5f);
			
			TrailEffect trail4 = TrailEffect.attach(BronzeCoin.create());
			trail4.setLifetime(0.4f);
			trail4.setLooping(true);
			trail4.setDelay(3f);
			trail4.setStart(gameHeight * 0.8f, gameWidth + 10);
			trail4.setEnd(gameHeight * 1f, -5f);
			
			context.wait(0.15f);
		}

		if (step == 46) {
			// Two lanes, the same as steps 37 and 39. The first coin is pooled when the counter
			// reads 9 or 3.
			context.setCounter(10);
			
			GameObject bronze = BronzeCoin.create();
			bronze.pooled = context.getCounter() == 9 || context.getCounter() == 3;

			TrailEffect trail = TrailEffect.attach(bronze);
			trail.setLifetime(0.4f);
			trail.setLooping(true);
			trail.setDelay(3f);
			trail.setStart(gameHeight * 0.2f, gameWidth + 10);
			trail.setEnd(gameHeight * 0.4f, -5f);
			
			TrailEffect trail2 = TrailEffect.attach(BronzeCoin.create());
			trail2.setLifetime(0.4f);
			trail2.setLooping(true);
			trail2.setDelay(3f);
			trail2.setStart(gameHeight * 0.6f, gameWidth + 10);
			trail2.setEnd(gameHeight * 0.8f, -5f);
			
			context.wait(0.15f);
		}
		
		if (step == 47) {
			context.finish();
		}
		
		if (step == 48) { //silver coins with paths
			// The three coins share their start and mid points but differ in end point, as
			// fractions of gameHeight and gameWidth: i 0 ends at (0.5, 0.8), i 1 at (0.2, 0.92)
			// and i 2 at (0.8, 0.92). i 0 spins on a positive axis and fires for 1.2; the others
			// spin on the negated axis and fire for 2.
			for (int i = 0; i < 3; i++) {
				GameObject silver = SilverCoin.create();
				silver.persistent = true;
				silver.pooled = true;
				
				SpinEffect spin = SpinEffect.attach(silver);
				spin.setDuration(2f);
				spin.setAxis(i == 0 ? 5f : -5f, i == 0 ? 20f : -20f, 0f);
				
				if (i == 0) {
					PathEffect path = PathEffect.attach(silver);
					path.setDuration(1f);
					path.setStart(gameHeight * 0.3f, gameWidth + 10);
					path.setMid(gameHeight / 2, gameWidth + 10);
					path.setEnd(gameHeight / 2, gameWidth * 0.8f);
				}
				
				if (i == 1) {
					PathEffect path = PathEffect.attach(silver);
					path.setDuration(1f);
					path.setStart(gameHeight * 0.3f, gameWidth + 10);
					path.setMid(gameHeight / 2, gameWidth + 10);
					path.setEnd(gameHeight * 0.2f, gameWidth * 0.92f);
				}
				
				if (i == 2) {
					PathEffect path = PathEffect.attach(silver);
					path.setDuration(1f);
					path.setStart(gameHeight * 0.3f, gameWidth + 10);
					path.setMid(gameHeight / 2, gameWidth + 10);
					path.setEnd(gameHeight * 0.8f, gameWidth * 0.92f);
				}
				
				// The two emitters sit at offsets +6 and -6 and are angled -88 and -92, two
				// degrees either side of -90.
				BulletEmitter builder1 = BulletEmitter.create(silver);
				builder1.setDuration(i == 0 ? 1.2f : 2f);
				builder1.setBurst(4, 0.07f, 2f);
				builder1.setSpeed(70f);
				builder1.setAngle(-88f, false);
				builder1.setOffset(6f, 3f);
				builder1.setKind(BulletType.Kind.SHOTB);
				
				BulletEmitter builder2 = BulletEmitter.create(silver);
				builder2.setDuration(i == 0 ? 1.2f : 2f);
				builder2.setBurst(4, 0.07f, 2f);
				builder2.setSpeed(70f);
				builder2.setAngle(-92f, false);
				builder2.setOffset(-6f, 3f);
				builder2.setKind(BulletType.Kind.SHOTB);
			}
			
			// Sets the count that step 49 raises before its tests.
			context.wave = 0;
		}
		
		if (step == 49) {
			// wave is raised before the tests, so after step 48's reset the first call sees 1 and
			// spawns only the left coin. The right-hand coin is added once wave reaches 9.
			context.wave += 1;
			context.setCounter(30);
			
			if (context.wave > 0) {
				GameObject bronze2 = BronzeCoin.create();
				bronze2.x = -10f;
				bronze2.y = gameWidth * 0.65f;
				bronze2.dirX = 1f;
				bronze2.speed = 90f;
				bronze2.collidable = true;
			}
			
			if (context.wave > 8) {
				GameObject bronze3 = BronzeCoin.create();
				bronze3.x = gameHeight + 10f;
				bronze3.y = gameWidth * 0.57f;
				bronze3.dirX = -1f;
				bronze3.speed = 90f;
				bronze3.collidable = true;
			}
			
			context.wait(0.18f);
		}
		
		if (step == 50) {
			context.finish();
		}
		
		if (step == 51) {
			// The start menu shown here stays up through step 52's 4.5 wait and is hidden at step
			// 53.
			MainScene.toggleStartMenu(true);
			Audio.play(Audio.BonusKind.ALARM);
		}
		
		if (step == 52) {
			context.wait(4.5f);
		}
		
		if (step == 53) {
			MainScene.toggleStartMenu(false);
			
			// The tween is given its own current value before the new range is set. Step 62 does
			// the same with a range of 30.
			sineTween.setValue(sineTween.getValue());
			sineTween.setRange(15f, 2f);
		}
		
		if (step == 54) {
			//start the boss
			BossOne boss = BossOne.spawn();
			boss.persistent = true;
			boss.hidden = true;
			boss.context.start(BulletPatterns.instance);
		}
		
		if (step == 55) {
			context.finish();
		}
		
		if (step == 56) {
			//boss defeat

			GlowFlash flash = GlowFlash.spawn();
			// Everything in steps 56 to 61 is placed at BossOne.savedX and savedY, not at a live
			// boss object.
			flash.x = BossOne.savedX;
			flash.y = BossOne.savedY;
			flash.setFadeRange(1.5f, 20, 500, 1f, 0f, 0.5f);
			flash.setColorRange(1f, 1f, 0.7764706f, 1f, 0.58431375f, 0.14901961f);

			// Puffs are spawned at low quality here and at high quality from step 58 on.
			Puff.setHighQuality(false);
			GameObject puff = Puff.spawn();
			puff.setSize(90, 90);
			puff.x = BossOne.savedX;
			puff.y = BossOne.savedY;

			for (int i = 0; i < 6; i++) {
				GameObject ring = Puff.spawn();
				ring.setSize(90, 90);
				// Six puffs on a circle at angles of i * 2π / 6 with radius 14. For example, i = 1
				// (60 degrees) lands at savedX + 7, savedY + 12.12. The loop below repeats this
				// with radius 5.
				ring.x = BossOne.savedX + 14f * (float) Math.cos(i * (6.2831855f / 6));
				ring.y = BossOne.savedY + 14f * (float) Math.sin(i * (6.2831855f / 6));
			}

			for (int i = 0; i < 6; i++) {
				GameObject ring2 = Puff.spawn();
				ring2.setSize(90, 90);
				ring2.x = BossOne.savedX + 5f * (float) Math.cos(i * (6.2831855f / 6));
				ring2.y = BossOne.savedY + 5f * (float) Math.sin(i * (6.2831855f / 6));
			}
			
			// Steps 56 to 61 alternate ring bursts with single large puffs of sizes 90, 200, 120,
			// 220, 150 and 250. Each step waits 0.25 or 0.1 and plays the effect sound in the same
			// call.
			context.wait(0.25f);
			Audio.playFx();
		}
		
		if (step == 57) {
			GameObject puff = Puff.spawn();
			puff.setSize(200, 200);
			puff.x = BossOne.savedX;
			puff.y = BossOne.savedY;
			
			context.wait(0.25f);
			Audio.playFx();
		}
		
		if (step == 58) {
			Puff.setHighQuality(true);

			GameObject puff = Puff.spawn();
			puff.setSize(120, 120);
			puff.x = BossOne.savedX;
			puff.y = BossOne.savedY;

			for (int i = 0; i < 6; i++) {
				GameObject ring = Puff.spawn();
				ring.setSize(120, 120);
				ring.x = BossOne.savedX + 15f * (float) Math.cos(i * (6.2831855f / 6));
				ring.y = BossOne.savedY + 15f * (float) Math.sin(i * (6.2831855f / 6));
			}
			
			context.wait(0.1f);
			Audio.playFx();
		}
		
		if (step == 59) {
			GameObject puff = Puff.spawn();
			puff.setSize(220, 220);
			puff.x = BossOne.savedX;
			puff.y = BossOne.savedY;
			
			context.wait(0.25f);
			Audio.playFx();
		}
		
		if (step == 60) {
			GameObject puff = Puff.spawn();
			puff.setSize(150, 150);
			puff.x = BossOne.savedX;
			puff.y = BossOne.savedY;

			for (int i = 0; i < 6; i++) {
				GameObject ring = Puff.spawn();
				ring.setSize(150, 150);
				ring.x = BossOne.savedX + 15f * (float) Math.cos(i * (6.2831855f / 6));
				ring.y = BossOne.savedY + 15f * (float) Math.sin(i * (6.2831855f / 6));
			}
			
			context.wait(0.1f);
			Audio.playFx();
		}
		
		if (step == 61) {
			GameObject puff = Puff.spawn();
			puff.setSize(250, 250);
			puff.x = BossOne.savedX;
			puff.y = BossOne.savedY;
			
			context.wait(0.25f);
			Audio.playFx();
		}
		
		if (step == 62) {
			MainScene.hideHud();

			sineTween.setValue(sineTween.getValue());
			sineTween.setRange(30f, 2f);
			
			context.wait(1f);
		}
		
		if (step == 63) {
			Audio.playMusic(Audio.BonusKind.BGM_S_B_S_W);
			MainScene.enterBoard();
			context.wait(0.5f);
		}
		
		if (step == 64) {
			// Steering and firing go off before the ship is moved to (0.5, 0.3) of the field over
			// 3.
			GameplayState.setSteering(false);
			Game.level.firing = false;
			Game.level.persistent = true;

			MoveEffect moveEffect = MoveEffect.attach(Game.level);
			moveEffect.setDuration(3f);
			moveEffect.setFrom(Game.level.x, Game.level.y);
			moveEffect.setTo(gameHeight * 0.5f, gameWidth * 0.3f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
		}
		
		if (step == 65) {
			if (MainScene.board.isOpen()) {
				// Stays on this step while the board is open.
				context.repeat();
			}
		}
		
		if (step == 66) {
			context.wait(0.3f);
		}
		
		if (step == 67) {
			GameObject level = Game.level;

			GlowFlash flash = GlowFlash.spawn();
			flash.x = level.x;
			flash.y = level.y;
			// The flash is centred on wherever the step 64 move has left Game.level.
			flash.setFadeRange(0.45f, 20, 70, 0.85f, 0f, 0f);
			flash.setColor(0.65f, 0.65f, 1f);
			
			context.wait(0.2f);
		}
		
		if (step == 68) {
			GameObject level = Game.level;

			level.persistent = true;

			MoveEffect moveEffect = MoveEffect.attach(level);
			moveEffect.setDuration(2.6f);
			moveEffect.setFrom(level.x, level.y);
			// The end y of 1.5 times gameWidth lies beyond the top edge, where coins enter at
			// gameWidth + 10. The orbit turns the ship from the current accelY down by 720 over
			// the same 2.6.
			moveEffect.setTo(gameHeight * 0.5f, gameWidth * 1.5f);
			moveEffect.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
			
			OrbitEffect orbit = OrbitEffect.attach(level);
			orbit.setSpin(2.6f, level.alpha, 4f, level.accelY, level.accelY - 720);
		}
		
		if (step == 69) {
			context.wait(1.4f);
		}
		
		if (step == 70) {
			Upgrade result = UpgradeMenu.extraCannonUpgrade;

			// Only levels 0 and 1 are upgraded. In that case the upgrade levels up and the game
			// moves to GameScene with the EXTRA_CANNON screen while fading. Level 2 or higher goes
			// straight to the menu.
			if (result.level <= 1) {
				result.levelUp();
				Navigator.INSTANCE.transitionTo(GameScene.INSTANCE, 0f, 0f, 0f, 1f, Navigator.Screen.EXTRA_CANNON);
				GameplayState.INSTANCE.fadeTo(Navigator.INSTANCE, 0, 0, 0, 1, 0f);
			} else {
				GameplayState.INSTANCE.goToMenu();
			}
		}

		if (step == 71) {
			// Keeps the script on its last step.
			context.repeat();
		}
	}
	
	/**
	 * Runs the boss fight. execute casts context.owner to BossOne, so the script may only be
	 * started on a context owned by a BossOne; any other owner throws ClassCastException.
	 */
	private static class BulletPatterns implements ScriptContext.ScriptStep {
		private static BulletPatterns instance = new BulletPatterns();
		
		/**
		 * For each of two directions, angle 0 with positive offsets and 180 with negative ones,
		 * adds size pairs of emitters stacked 4 units apart. In each pair the SHOTB emitter sits
		 * 1.5 nearer the centre than its SHOTA partner. For example, size 1 gives y offsets 12.5
		 * and 14 on one side and -12.5 and -14 on the other: 4 * size emitters in all.
		 */
		public static void fireRings(BossOne boss, int size) {
			boss.runEffects();

			for (int j = 0; j < 2; j++) {
				for (int i = 0; i < size; i++) {
					BulletEmitter builder = BulletEmitter.create(boss);
					builder.setDuration(0.5f);
					builder.setBurst(21, 0.14635f, 1f);
					builder.setSpeed(40f);
		            builder.setAngle(j == 0 ? 0 : 180, true);
		            builder.setOffset(0f, j == 0 ? i * 4 + 14f - 1.5f : -14f - i * 4 + 1.5f);
		            builder.setKind(BulletType.Kind.SHOTB);
					
					BulletEmitter builder2 = BulletEmitter.create(boss);
					builder2.setDuration(0.5f);
					builder2.setBurst(21, 0.14635f, 1f);
					builder2.setSpeed(40f);
		            builder2.setAngle(j == 0 ? 0 : 180, true);
		            builder2.setOffset(0f, j == 0 ? i * 4 + 14f : -14f - i * 4);
		            builder2.setKind(BulletType.Kind.SHOTA);
				}
			}
		}
		
		/**
		 * Adds size SHOTLONG emitters, all at angle 0, with offsets starting at 12 and rising by
		 * 4. For example, size 3 gives 12, 16 and 20.
		 */
		public static void fireSpread(BossOne boss, int size) {
			boss.runEffects();

			for (int j = 0; j < size; j++) {
				BulletEmitter builder = BulletEmitter.create(boss);
				builder.setDuration(0.5f);
				builder.setBurst(2, 0.5f, 1.5f);
				builder.setSpeed(60f);
	            builder.setAngle(0, true);
	            builder.setOffset(0f, j * 4 + 12f);
	            builder.setKind(BulletType.Kind.SHOTLONG);
			}
		}

		@Override
		public void execute(ScriptContext context) {
			// The same width and height assignment as in the outer script.
			final float gameWidth = Viewport.scaleX;
			final float gameHeight = Viewport.designWidth;
			final int step = context.step;

			final BossOne boss = (BossOne) context.owner;
			
			if (step == 0) {
				boss.scale = 1f;
				// maxSpeed starts at -190; step 1 raises it toward -40.
				boss.maxSpeed = -190f;
				
				MoveEffect moveEffect = MoveEffect.attach(boss);
				moveEffect.setDuration(1.2f);
				moveEffect.setFrom(-30, 30f + gameWidth);
				moveEffect.setTo(gameHeight / 2f, gameWidth * 0.7f);
				
				context.wait(2.5f);
			}
			
			if (step == 1) {
				// The value rises by 70 per unit of deltaTime. Going from -190 to -40 takes 150 /
				// 70, about 2.14 seconds of accumulated frame time, and the clamp stops any
				// overshoot.
				boss.maxSpeed += 70f * FrameTimer.deltaTime;
				
				if (boss.maxSpeed > -40f) {
					boss.maxSpeed = -40f;
				}
				
				// After the clamp, the step stays only while (int)|accelY| % 360 exceeds 5. For
				// example, accelY 725 gives 5 and moves on, 726 gives 6 and stays, and 725.9 also
				// moves on because the cast drops the fraction.
				if (boss.maxSpeed < -40f || ((int) Math.abs(boss.accelY) % 360) > 5f) {
					// Lowers context.step by one. The local step was read at the top, so no other
					// block runs in this call.
					context.step -= 1;
				} else {
					boss.maxSpeed = 0f;
					boss.scale = 0f;
					boss.spinRate = 1f;
					boss.offsetX = 0f;
				}
			}
			
			if (step == 2) {
				boss.hidden = false;
				MainScene.setFlipped(true);
				
				MoveEffect moveEffect = MoveEffect.attach(boss);
				moveEffect.setDuration(1.5f);
				moveEffect.setFrom(boss.x, boss.y);
				// Target is 0.9 of gameHeight across and 0.8 of gameWidth up.
				moveEffect.setTo(gameHeight / 2f + gameHeight * 0.4f, gameWidth * 0.8f);
				
				GlowFlash flash = GlowFlash.spawn();
				flash.x = boss.x;
				flash.y = boss.y;
				flash.setFadeRange(1.3f, 50, 450, 0.8f, 0f, 0f);
				flash.setColorRange(1f, 0f, 0f, 0.8f, 0.8f, 1f);
				
				context.wait(2f);
			}
			
			if (step == 3) {
				Sparks.attach(boss);
				// Stores the boss's distance from the centre as the sway radius; with the boss at
				// step 2's target it is 0.4 * gameHeight. offsetX is cleared after the rings so
				// step 4's cosine starts at 1, keeping the boss at its current x.
				boss.offsetY = boss.x - gameHeight / 2f;
				fireRings(boss, 1);
				boss.offsetX = 0f;
				
				// hitCount 0 with flashing true marks the first phase, which step 4 tests for.
				boss.hitCount = 0;
				boss.flashing = true;
			}
			
			if (step == 4) {
				// offsetX is the sway phase, advanced by frame time. At 0.8 * 2.5π = 2π, each 2.5π
				// check lands on the end of a full sway cycle, with the boss back at its starting
				// extreme.
				boss.offsetX += FrameTimer.deltaTime;
				
				// 7.853982f is 2.5 * PI
				if (boss.flashing && boss.offsetX >= 7.853982f) {
					boss.offsetX -= 7.853982f;
					
					// First change, made only at a cycle boundary while flashing with hitCount 0
					// and the health ratio below 0.8. It switches to non-flashing and fires three
					// spread emitters.
					if (boss.getHealthRatio() < 0.8f && boss.hitCount == 0) {
						boss.hitCount = 1;
						boss.flashing = false;
						boss.scale = 1f;
						boss.spinRate = 0f;
						fireSpread(boss, 3);
						
						GlowFlash flash = GlowFlash.spawn();
						flash.x = boss.x;
						flash.y = boss.y;
						flash.setFadeRange(1.3f, 50, 450, 0.8f, 0f, 0f);
						flash.setColorRange(1f, 1f, 0f, 0.8f, 0.8f, 1f);
					}
				} else if (!boss.flashing && boss.offsetX >= 7.853982f) {
					boss.offsetX -= 7.853982f;
					
					// Second change, from non-flashing once the ratio is under 0.29. It switches
					// back to flashing with hitCount 2 and fires five ring pairs per side. After
					// this neither branch can switch again, because the first branch needs
					// hitCount 0 and the second needs flashing false.
					if (boss.getHealthRatio() < 0.29f) {
						boss.hitCount = 2;
						boss.flashing = true;
						boss.scale = 0f;
						boss.spinRate = 1f;
						fireRings(boss, 5);
						
						GlowFlash flash = GlowFlash.spawn();
						flash.x = boss.x;
						flash.y = boss.y;
						flash.setFadeRange(1.3f, 50, 450, 0.8f, 0f, 0f);
						flash.setColorRange(0f, 1f, 1f, 0.8f, 0.8f, 1f);
					}
				}
				
				//sway horizontally around the screen center
				boss.maxSpeed = (float) (Math.sin(boss.offsetX * 0.8f) * 180);
				// x = centre + offsetY * cos(0.8 * offsetX). With offsetY at 0.4 * gameHeight, x
				// swings from 0.9 to 0.1 of gameHeight and back, while maxSpeed runs between -180
				// and 180.
				boss.x = gameHeight / 2f + boss.offsetY * (float) Math.cos(boss.offsetX * 0.8f);
				
				// Lowers context.step on every call, so step 4 stays the current step for the rest
				// of the fight.
				context.step -= 1;
			}
		}
	}
}
