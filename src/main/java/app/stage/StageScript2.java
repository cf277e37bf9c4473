/*
 * Runs one stage as a step-indexed script: each call to execute reads the context's step index and
 * runs the one block whose number matches, and that block spawns coins, bullet emitters and motion
 * effects, then paces the script with wait, repeat, finish or setCounter on the ScriptContext. The
 * steps fly the player's ship in, play a long series of coin and bullet waves, spawn a BossTwo
 * whose weapon runs the nested EnemyScript, play an explosion built from puffs around
 * BossTwo.savedX and savedY, open the board, fly the ship out and return to the menu. Both scripts
 * keep no fields of their own, so all progress lives in the context. The blocks share static
 * state: Game.level as the player's ship, GameplayState's steering and sineTween, MainScene's
 * menus, HUD and spawner, and the bullet prototypes that configureBullets rewrites at step 0
 * before any bullet is spawned here.
 */
package app.stage;

import app.util.Audio;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.entity.PlayerShip;
import app.game.effects.SequenceEffect;
import app.game.effects.ActivateEffect;
import app.game.effects.MoveEffect;
import app.game.effects.SpinEffect;
import app.game.effects.PathEffect;
import app.game.effects.DelayEffect;
import app.game.effects.WobbleEffect;
import app.game.effects.Sparks;
import app.game.effects.OrbitEffect;
import app.game.effects.TrailEffect;
import app.game.coin.BronzeCoin;
import app.game.coin.GoldCoin;
import app.game.coin.SilverCoin;
import app.game.boss.BossTwo;
import game.effects.weapon.GlowFlash;
import game.effects.weapon.HeavyBullet;
import game.effects.weapon.LightBullet;
import game.effects.weapon.MediumBullet;
import game.effects.weapon.Puff;
import game.effects.weapon.RocketBullet;
import app.game.coin.SpinnerBurst;
import app.game.shield.Shield;
import app.game.bullet.ArcPattern;
import app.game.bullet.BulletEmitter;
import app.game.bullet.SprayEmitter;
import app.game.bullet.BulletType;
import app.script.ScriptContext;
import app.game.scene.GameplayState;
import app.ui.widget.MainScene;
import app.gfx.MathUtil;
import app.gfx.Tween;

/**
 * Only steps 0 to 19 are written as literal numbers; after them a running counter, base, names
 * each later step, so adding or removing a block shifts the number of every step that follows it.
 */
public class StageScript2 implements ScriptContext.ScriptStep {
    /**
     * One shared instance is enough because the class has no instance fields; the step index,
     * timers and counters all belong to the ScriptContext passed in.
     */
    public static StageScript2 INSTANCE = new StageScript2();

    /**
     * Attack script for the stage boss. Line 1023 installs it on a BossTwo's weapon, and execute
     * casts context.owner to BossTwo, so any other target fails with ClassCastException.
     */
    private static class EnemyScript implements ScriptContext.ScriptStep {
        /**
         * This is the instance passed to the boss weapon's start call in the boss-spawn step. Like
         * the outer script it has no fields, so each boss's progress is kept in its own context.
         */
        private static EnemyScript INSTANCE = new EnemyScript();

        @Override
        public void execute(ScriptContext context) {
            // Both values are read again on every call, so spawn points follow the viewport's
            // current values instead of ones cached at start.
            float H = Viewport.scaleX;
            float W = Viewport.designWidth;
            int step = context.step;
            BossTwo boss = (BossTwo) context.owner;
            // Entrance: the boss is kept alive and shielded while it moves from (0.5W, 1.2H) to
            // (0.5W, 0.8H) over 2.3 s. BACK_END easing with overshoot 2 carries it past the end
            // point before it settles. The 2.5 s wait is 0.2 s longer than the move.
            if (step == 0) {
                boss.persistent = true;
                boss.setShielded(true);
                MoveEffect move = MoveEffect.attach(boss);
                move.setDuration(2.3f);
                move.setFrom(W * 0.5f, 1.2f * H);
                move.setTo(W / 2, 0.8f * H);
                move.setEasing(Tween.Easing.BACK_END);
                move.tween.setOvershoot(2f);
                boss.startWobble();
                context.wait(2.5f);
            }
            // The shield comes off and each minion gets one spray from fireRing, the left one
            // rotated +55 and the right one -70. No wait is set here, so pacing into step 2 is
            // left to the context.
            if (step == 1) {
                Sparks.attach(boss);
                ActivateEffect.attach(boss);
                boss.setShielded(false);
                MainScene.setFlipped(true);
                fireRing(boss.leftMinion, +55);
                fireRing(boss.rightMinion, -70);
            }
            if (step == 2) {
                // Stays on this step while both minion references are set.
                if (boss.leftMinion != null && boss.rightMinion != null) {
                    context.repeat();
                }
            }
            if (step == 3) {
                // At least one minion field must still be set here. The left minion is chosen
                // while it exists, otherwise the right one; if both were null, minion would be
                // null and runEffects would throw a NullPointerException.
                GameObject minion = boss.leftMinion == null ? boss.rightMinion : boss.leftMinion;
                minion.runEffects();
                // Two sprays on the surviving minion that differ only in angle (+90 against +60).
                // Both fire SHOTB at speed 40, twice the speed fireRing uses.
                SprayEmitter launcher = SprayEmitter.create(minion);
                launcher.setCount(2);
                launcher.setAngle(+90, true);
                launcher.setDuration(0.5f);
                launcher.setBurst(10, 0.3f, 0.3f);
                launcher.setSpeed(40);
                launcher.setOffset(0, 4);
                launcher.setKind(BulletType.Kind.SHOTB);
                SprayEmitter launcher2 = SprayEmitter.create(minion);
                launcher2.setCount(2);
                launcher2.setAngle(+60, true);
                launcher2.setDuration(0.5f);
                launcher2.setBurst(10, 0.3f, 0.3f);
                launcher2.setSpeed(40);
                launcher2.setOffset(0, 4);
                launcher2.setKind(BulletType.Kind.SHOTB);
                // While both minions are set the step repeats, and each repeat creates both sprays
                // again.
                if (boss.leftMinion != null && boss.rightMinion != null) {
                    context.repeat();
                }
            }
            // Stays on this step until both minion references are gone.
            if (step == 4) {
                if (boss.leftMinion != null || boss.rightMinion != null) {
                    context.repeat();
                }
            }
            // A short pause before the attack cycle of steps 6 to 8, which is the part that step 9
            // sends the script back into.
            if (step == 5) {
                context.wait(2.0f);
            }
            if (step == 6) {
                // A mirrored pair of SHOTC emitters at speed 120, both placed 9 below the boss's
                // origin; the third emitter, created after the loop, sits 15 above it on the
                // centre line.
                for (int i = 0; i < 2; i++) {
                    BulletEmitter emitter = BulletEmitter.create(boss);
                    emitter.setDuration(0.5f);
                    emitter.setBurst(10, 0.035f, 1.0f);
                    emitter.setSpeed(120f);
                    // i = 0 gives -22 and i = 1 gives +22, a mirrored pair. The emitter after the
                    // loop uses offset x 0 and 0.5 as the last burst value instead of 1.0.
                    float angle = i == 0 ? -1 : +1;
                    emitter.setOffset(angle * 22, -9);
                    emitter.setKind(BulletType.Kind.SHOTC);
                }
                BulletEmitter emitter = BulletEmitter.create(boss);
                emitter.setDuration(0.5f);
                emitter.setBurst(10, 0.035f, 0.5f);
                emitter.setSpeed(120f);
                emitter.setOffset(0.0f, 15);
                emitter.setKind(BulletType.Kind.SHOTC);
                // The 5 s wait is the longest in the cycle and gives the three streams time to
                // play out before the fan in step 7.
                context.wait(5.0f);
            }
            if (step == 7) {
                boss.runEffects();
                // A five-way fan: -105 + i * 7.5 gives -105, -97.5, -90, -82.5 and -75, a
                // 30-degree spread centred on -90. These calls pass false to setAngle, unlike the
                // true that fireRing and step 3 pass.
                for (int i = 0; i < 5; i++) {
                    BulletEmitter emitter = BulletEmitter.create(boss);
                    emitter.setDuration(0.5f);
                    emitter.setBurst(15, 0.015f, 5.0f);
                    emitter.setSpeed(180f);
                    emitter.setAngle(-105 + i * 7.5f, false);
                    emitter.setOffset(0, 15);
                    emitter.setKind(BulletType.Kind.SHOTB);
                }

                context.wait(1.5f);
            }
            if (step == 8) {
                boss.runEffects();
                boss.persistent = true;
                // Casting both operands to float makes this a fractional ratio whatever the field
                // types are. With ticks 40 and maxTicks 100 it is 0.4, above 0.3, so hurry is true
                // and the dash takes 0.8 s; with 20 of 100 the ratio is 0.2 and the dash takes 0.5
                // s.
                boolean hurry = (float) boss.ticks / (float) boss.maxTicks > 0.3f;
                // A dash to the player's x at y = 10, then a 2 s move back. boss.x and boss.y are
                // read when this step runs, so the return point is fixed here and not updated
                // during the dash.
                SequenceEffect sequence = SequenceEffect.create(boss);
                {
                    MoveEffect move = MoveEffect.create();
                    move.setDuration(hurry ? 0.8f : 0.5f);
                    move.setFrom(boss.x, boss.y);
                    move.setTo(Game.level.x, 10);
                    move.setEasing(Tween.Easing.QUADRATIC_START_END);
                    sequence.add(move);
                }
                {
                    MoveEffect move = MoveEffect.create();
                    move.setDuration(2.0f);
                    move.setFrom(Game.level.x, 10);
                    move.setTo(boss.x, boss.y);
                    move.setEasing(Tween.Easing.QUADRATIC_START_END);
                    sequence.add(move);
                }
                // The 1.5 s wait is shorter than the sequence, which lasts 2.5 s or 2.8 s, so the
                // next cycle can begin while the boss is still moving back.
                context.wait(1.5f);
            }
            if (step == 9) {
                // Loop back to repeat the attack pattern
                context.step -= 4;
            }
        }

        /**
         * Attaches one SHOTB spray to target: two shots, 0.5 s, speed 20, offset (0, 4), with
         * rotation passed as the angle and true as the flag. The sprays in step 3 use these same
         * settings apart from angle and speed.
         */
        public static void fireRing(GameObject target, float rotation) {
            SprayEmitter launcher = SprayEmitter.create(target);
            launcher.setCount(2);
            launcher.setAngle(rotation, true);
            launcher.setDuration(0.5f);
            launcher.setBurst(10, 0.3f, 0.3f);
            launcher.setSpeed(20);
            launcher.setOffset(0, 4);
            launcher.setKind(BulletType.Kind.SHOTB);
        }
    }

    /**
     * Rewrites fields on each bullet class's shared static prototype, so the new sizes, alpha and
     * health reach anything that reads those prototypes afterwards, not only this stage. Every
     * bullet type is given health 100, and the rocket is the only one that is not square (5 by
     * 10).
     */
    public void configureBullets() {
        {
            HeavyBullet prototype = HeavyBullet.prototype;
            prototype.width = prototype.height = 5;
            prototype.targetAlpha = 1.2f;
            prototype.health = 100;
        }
        {
            MediumBullet prototype = MediumBullet.prototype;
            prototype.width = prototype.height = 5;
            prototype.targetAlpha = 3.0f;
            prototype.health = 100;
        }
        {
            LightBullet prototype = LightBullet.prototype;
            prototype.width = prototype.height = 4;
            prototype.targetAlpha = 3.0f;
            prototype.health = 100;
        }
        {
            RocketBullet prototype = RocketBullet.prototype;
            prototype.width = 5;
            prototype.height = 10;
            prototype.targetAlpha = 2.5f;
            prototype.health = 100;
        }
    }

    @Override
    public void execute(ScriptContext scriptContext) {
        float H = Viewport.scaleX;
        float W = Viewport.designWidth;
        // The step is read once into a local. A block that calls repeat, wait or finish
        // therefore cannot trigger a later block in the same call, so at most one block runs per
        // call even though the ifs are not chained with else.
        int step = scriptContext.step;
        // Read on every call, but only the boss-intro and post-boss steps change it.
        Tween sineTween = GameplayState.INSTANCE.sineTween;
        // Step 0 sets up the bullets, turns off high-quality puffs and player steering, and places
        // the ship at (W, -20). The wait is registered before the ship is moved, but both happen
        // within the same call.
        if (step == 0) {
            configureBullets();
            Puff.setHighQuality(false);
            GameplayState.setSteering(false);
            scriptContext.wait(1f);
            GameObject hero = Game.level;
            hero.x = W;
            hero.y = -20;
        }
        // Step 1 moves the ship from (0, -20) to (0.25W, 0.4H) over 1.2 s while a two-second
        // SpinEffect runs, with its start angle at π. The pause menu is shown here and hidden
        // again in step 2. The 3.25 s wait covers both effects.
        if (step == 1) {
            GameObject hero = Game.level;
            hero.persistent = true;
            hero.alpha = 2.3f;
            MoveEffect move = MoveEffect.attach(hero);
            move.setDuration(1.2f);
            move.setFrom(W * 0f, -20);
            move.setTo(W * 0.25f, H * 0.4f);
            SpinEffect orbit = SpinEffect.attach(hero);
            orbit.setDuration(2);
            orbit.setAxis(15, 30, 10);
            orbit.setStartAngle((float) Math.PI);
            MainScene.togglePauseMenu(true);
            scriptContext.wait(3.25f);

        }
        // Step 2 moves the ship from wherever step 1 left it to (0.5W, 0.7H). The spin takes the
        // current alpha, which step 1 set to 2.3, and -(accelY - 360); with accelY 0 that argument
        // is 360. A pale blue glow flash is spawned at the ship's position.
        if (step == 2) {
            GameObject hero = Game.level;
            MoveEffect move = MoveEffect.attach(hero);
            move.setDuration(1.1f);
            move.setFrom(hero.x, hero.y);
            move.setTo(W * 0.5f, H * 0.7f);
            move.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
            OrbitEffect spin = OrbitEffect.attach(hero);
            spin.setSpin(1.1f, hero.alpha, 1, -(hero.accelY - 360), 0);
            MainScene.togglePauseMenu(false);
            {
                GlowFlash flash = GlowFlash.spawn();
                flash.x = hero.x;
                flash.y = hero.y;
                flash.setFadeRange(0.4f, 40, 100, 0.75f, 0.0f, 0.0f);
                flash.setColor(0.65f, 0.65f, 1);
            }
            scriptContext.wait(1.1f);
        }
        // Step 3 turns the spawner on, centres the ship at (0.5W, 0.45H), shows the HUD and sets
        // the ship firing. The 1.2 s wait matches the move's duration.
        if (step == 3) {
            MainScene.toggleSpawner(true);
            GameObject hero = Game.level;
            MoveEffect move = MoveEffect.attach(hero);
            move.setDuration(1.2f);
            move.setFrom(hero.x, hero.y);
            move.setTo(W * 0.5f, H * 0.45f);
            move.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
            ActivateEffect.attach(hero);
            MainScene.showHud();
            Game.level.releaseToPool();
            Game.level.firing = true;
            scriptContext.wait(1.2f);
        }
        // Step 4 sets no wait, repeat or finish. It turns the spawner back off, adds sparks to the
        // ship and gives steering back to the player.
        if (step == 4) {
            MainScene.toggleSpawner(false);
            Sparks.attach(Game.level);
            GameplayState.setSteering(true);
        }
        // Step 5 spawns two clusters of three bronze coins, one at bh = 1.1H and one at 1.4H. Each
        // cluster uses x = -10, -9 and -25 with y at bh, bh - 13 and bh - 6, and all six move at
        // speed 70. The first cluster is angled -48 and the second -45. Only the very first coin
        // is flagged pooled.
        if (step == 5) {
            float bh;
            bh = H * 1.1f;
            {
                GameObject target = BronzeCoin.create();
                target.x = -10;
                target.y = bh;
                target.setAngle(-48);
                target.speed = 70;
                target.collidable = true;
                target.pooled = true;
            }
            {
                GameObject target = BronzeCoin.create();
                target.x = -9;
                target.y = bh - 13;
                target.setAngle(-48);
                target.speed = 70;
                target.collidable = true;
            }
            {
                GameObject target = BronzeCoin.create();
                target.x = -25;
                target.y = bh - 6;
                target.setAngle(-48);
                target.speed = 70;
                target.collidable = true;
            }
            bh = H * 1.4f;
            {
                GameObject target = BronzeCoin.create();
                target.x = -10;
                target.y = bh;
                target.setAngle(-45);
                target.speed = 70;
                target.collidable = true;
            }
            {
                GameObject target = BronzeCoin.create();
                target.x = -9;
                target.y = bh - 13;
                target.setAngle(-45);
                target.speed = 70;
                target.collidable = true;
            }
            {
                GameObject target = BronzeCoin.create();
                target.x = -25;
                target.y = bh - 6;
                target.setAngle(-45);
                target.speed = 70;
                target.collidable = true;
            }

            scriptContext.finish();
        }
        // Step 6 spawns a mirrored pair of bronze coins on half-second curved paths: one starts at
        // x = W with scale 0.25 and accelY 90, the other at x = 0 with scale -0.25 and accelY -90.
        // Both curves end at (W/2, H - 1.1H).
        if (step == 6) {
            // 2nd coin attack
            scriptContext.setCounter(15);
            {
                GameObject target = BronzeCoin.create();
                target.x = W;
                target.y = H * 1.1f;
                target.scale = 0.25f;
                target.accelY = 90;
                PathEffect path = PathEffect.attach(target);
                path.setDuration(0.5f);
                path.setStart(W, H * 1.1f);
                path.setMid(-40, H * 0.5f);
                path.setEnd(W / 2, H - H * 1.1f);
                // This is true only for counter values 1, 3, 5 and 7. For example, 5 is below 8
                // and odd, so it gives true; 4 is even and 9 is not below 8, so both give false.
                // The mirrored coin never gets this flag.
                target.pooled = scriptContext.getCounter() < 8 && (scriptContext.getCounter() % 2 == 1);
            }
            {
                GameObject target = BronzeCoin.create();
                target.x = 0;
                target.y = H * 1.1f;
                target.scale = -0.25f;
                target.accelY = -90;
                PathEffect path = PathEffect.attach(target);
                path.setDuration(0.5f);
                path.setStart(0, H * 1.1f);
                path.setMid(W + 40, H * 0.5f);
                path.setEnd(W / 2, H - H * 1.1f);
            }
            scriptContext.wait(0.23f);
        }
        // Step 7 spawns three silver coins. Coin 0 is pooled, coin 1 carries the TIME_WARP
        // power-up and coin 2 carries neither, and each coin has two identical SHOTB emitters.
        if (step == 7) {
            int COUNT = 3;
            float speed = 50;
            int pellets = 4;
            float threshold = 0.3f;
            for (int i = 0; i < COUNT; i++) {
                GameObject target = SilverCoin.create();
                target.persistent = true;
                if (i == 1) {
                    // One shield
                    target.setPowerUp(Shield.ShieldType.TIME_WARP);
                }
                if (i == 0) {
                    target.pooled = true;
                }
                {
                    // The two emitters on each coin are identical except for the sign of the
                    // infinite value in the setOffset call.
                    BulletEmitter emitter = BulletEmitter.create(target);
                    emitter.setDuration(1.8f);
                    emitter.setBurst(pellets, threshold, 1.5f);
                    emitter.setSpeed(speed);
                    emitter.setOffset(+0, 4);
                    emitter.setOffset(-Float.POSITIVE_INFINITY, 4);
                    emitter.setKind(BulletType.Kind.SHOTB);
                }
                {
                    BulletEmitter emitter = BulletEmitter.create(target);
                    emitter.setDuration(1.8f);
                    emitter.setBurst(pellets, threshold, 1.5f);
                    emitter.setSpeed(speed);
                    emitter.setOffset(+0, 4);
                    emitter.setOffset(+Float.POSITIVE_INFINITY, 4);
                    emitter.setKind(BulletType.Kind.SHOTB);
                }
                // Coins 0 and 1 enter from opposite sides: (-10, 20) to (20, 0.8H), and (W + 10,
                // 20) to (W - 20, 0.8H). Coin 2 moves down the centre from (0.5W, 1.5H) to (0.5W,
                // 0.9H) with an overshoot of 2.7.
                if (i <= 1) {
                    MoveEffect move = MoveEffect.attach(target);
                    move.setDuration(2);
                    move.setFrom(i == 0 ? -10 : W + 10, 20);
                    move.setTo(i == 0 ? 20 : W - 20, H * 0.8f);
                    move.setEasing(Tween.Easing.QUADRATIC_END);
                } else {
                    MoveEffect move = MoveEffect.attach(target);
                    move.setDuration(2);
                    move.setFrom(W * 0.5f, H * 1.5f);
                    move.setTo(W * 0.5f, H * 0.9f);
                    move.tween.setEasing(Tween.Easing.BACK_END);
                    move.tween.setOvershoot(2.70f);
                }
            }
            scriptContext.finish();
        }
        // Step 8 places nine bronze coins on an arc. Each pair of interpolate calls gives x when
        // the flag is true and y when it is false. The start and end points differ only in the
        // third argument, 90 against 35, with i running from 0 to 8 out of 9.
        if (step == 8) {
            scriptContext.setCounter(2);
            float bh = H * 0.6f;
            int arcs = 9;
            for (int i = 0; i < arcs; i++) {
                GameObject coin = BronzeCoin.create();

                float start_angle = 50;
                float range = 10;
                float end_angle = 170;

                float sx = MathUtil.interpolate(start_angle, bh, 90, range, end_angle, i, arcs, true);
                float sy = MathUtil.interpolate(start_angle, bh, 90, range, end_angle, i, arcs, false);

                float ex = MathUtil.interpolate(start_angle, bh, 35, range, end_angle, i, arcs, true);
                float ey = MathUtil.interpolate(start_angle, bh, 35, range, end_angle, i, arcs, false);
                SequenceEffect sequence = SequenceEffect.create(coin);
                {
                    MoveEffect move = MoveEffect.create();
                    move.setDuration(1.00f);
                    move.setFrom(sx, sy);
                    move.setTo(ex, ey);
                    move.setEasing(Tween.Easing.QUADRATIC_START_END);
                    sequence.add(move);
                }

                {
                    WobbleEffect pulse = WobbleEffect.create();
                    pulse.setParams(10, 120, Tween.Easing.QUADRATIC_START, 0.3f);
                    sequence.add(pulse);
                }

            }
            scriptContext.wait(1.3f);
        }
        // Step 9 uses rows both as the counter value and as the number of coins. When the counter
        // is even, left is true and the arc uses base_range 60, range 20 and end_angle 100; when
        // it is odd, it uses 40, 90 and 170. end_angle is always range + 80.
        if (step == 9) {
            int rows = 4;
            scriptContext.setCounter(rows);
            boolean left = scriptContext.getCounter() % 2 == 0;
            float base_range = left ? 60 : 40;
            float bh = H * 0.6f;
            int arcs = rows;
            float range = left ? 20 : 90;
            float end_angle = range + 80;
            for (int i = 0; i < arcs; i++) {
                GameObject coin = BronzeCoin.create();
                float sx = MathUtil.interpolate(base_range, bh, 90, range, end_angle, i, arcs, true);
                float sy = MathUtil.interpolate(base_range, bh, 90, range, end_angle, i, arcs, false);

                float ex = MathUtil.interpolate(base_range, bh, 35, range, end_angle, i, arcs, true);
                float ey = MathUtil.interpolate(base_range, bh, 35, range, end_angle, i, arcs, false);
                SequenceEffect sequence = SequenceEffect.create(coin);
                {
                    MoveEffect move = MoveEffect.create();
                    move.setDuration(0.80f);
                    move.setFrom(sx, sy);
                    move.setTo(ex, ey);
                    move.setEasing(Tween.Easing.QUADRATIC_START_END);
                    sequence.add(move);
                }

                {
                    WobbleEffect pulse = WobbleEffect.create();
                    pulse.setParams(10, 120, Tween.Easing.QUADRATIC_START, 0.3f);
                    sequence.add(pulse);
                }
            }
            scriptContext.wait(0.7f);
        }
        // Step 10 spawns one silver coin per call at column x = W - c*W/5 + W/10, where c is the
        // counter. For c = 1 that is W - 0.2W + 0.1W = 0.9W, and for c = 5 it is 0.1W, so the five
        // columns fall at 0.9, 0.7, 0.5, 0.3 and 0.1 of W.
        if (step == 10) {
            scriptContext.setCounter(5);
            float x = W - scriptContext.getCounter() * W / 5 + (W * 0.5f / 5);
            GameObject coin = SilverCoin.create();
            coin.persistent = true;
            // Counter values 3 and 5 give pooled coins, in the columns at 0.5W and 0.1W. Counter
            // value 1, the 0.9W column, gets the HELLFIRE power-up instead.
            coin.pooled = scriptContext.getCounter() == 3 || scriptContext.getCounter() == 5;
            if (scriptContext.getCounter() == 1) {
                coin.setPowerUp(Shield.ShieldType.HELLFIRE);
            }
            MoveEffect move = MoveEffect.attach(coin);
            move.setDuration(2);
            move.setFrom(x, H * 1.5f);
            move.setTo(x, H * 0.8f);
            move.tween.setEasing(Tween.Easing.BACK_END);
            move.tween.setOvershoot(3.0f);
            // Two emitters with the same burst settings, differing only in the sign of the
            // infinite x offset. Each fires 4 SHOTB shots at speed 50.
            BulletEmitter emitter = BulletEmitter.create(coin);
            emitter.setDuration(1.8f);
            emitter.setBurst(4, 0.08f, 1.9f);
            emitter.setSpeed(50f);
            emitter.setOffset(+0, 4);
            emitter.setOffset(-Float.POSITIVE_INFINITY, 4);
            emitter.setKind(BulletType.Kind.SHOTB);
            BulletEmitter emitter2 = BulletEmitter.create(coin);
            emitter2.setDuration(1.8f);
            emitter2.setBurst(4, 0.08f, 1.9f);
            emitter2.setSpeed(50f);
            emitter2.setOffset(+0, 4);
            emitter2.setOffset(+Float.POSITIVE_INFINITY, 4);
            emitter2.setKind(BulletType.Kind.SHOTB);
            scriptContext.wait(0.3f);
        }
        // Step 11 is a plain 4 s pause after the column wave.
        if (step == 11) {
            scriptContext.wait(4f);
        }
        // Step 12 spawns all five column coins in one call. Each moves from 1.1H to 0.9H over 1 s
        // and then wobbles, and the wobble's settings match those used in steps 8 and 9.
        if (step == 12) {
            {
                scriptContext.setCounter(2);
                for (int i = 0; i < 5; i++) {
                    // Same column formula, driven by i + 1 = 1..5, so x runs from 0.9W down to
                    // 0.1W in steps of 0.2W.
                    float x = W - (i + 1) * W / 5 + (W * 0.5f / 5);
                    {
                        GameObject target = BronzeCoin.create();
                        target.persistent = true;
                        SequenceEffect sequence = SequenceEffect.create(target);
                        {
                            MoveEffect move = MoveEffect.create();
                            move.setDuration(1.00f);
                            move.setFrom(x, H * 1.1f);
                            move.setTo(x, H * 0.9f);
                            move.setEasing(Tween.Easing.QUADRATIC_START_END);
                            sequence.add(move);
                        }
                        {
                            WobbleEffect pulse = WobbleEffect.create();
                            pulse.setParams(10, 120, Tween.Easing.QUADRATIC_START, 0.3f);
                            sequence.add(pulse);
                        }
                    }
                }
            }
            scriptContext.wait(1.5f);
        }

        // Step 13 ends the wave with finish, as steps 15, 28, 31, 38 and 43 also do.
        if (step == 13) {
            scriptContext.finish();
        }
        // Step 14 starts a spinner burst with count 10 and gravity -3 at (50, 0.5H), then waits
        // 1.5 s.
        if (step == 14) {
            scriptContext.setCounter(4);
            SpinnerBurst burst = SpinnerBurst.create();
            burst.gravity = -3;
            burst.x = 50;
            burst.y = H * 0.5f;
            burst.setCount(10);
            burst.start();
            scriptContext.wait(1.5f);
        }
        if (step == 15) {
            scriptContext.finish();
        }
        // Both trail coins start at (0.6W, -5) and fan out to opposite corners, (0, H + 10) and
        // (W, H + 10). They do not loop, wait 1.5 s before starting, and have a lifetime of 0.2.
        if (step == 16) {
            // Two coin trails
            scriptContext.setCounter(3);
            {
                GameObject coin = BronzeCoin.create();
                coin.pooled = true;
                TrailEffect trail = TrailEffect.attach(coin);
                trail.setLifetime(0.2f);
                trail.setLooping(false);
                trail.setDelay(1.5f);
                trail.setEnd(0, H + 10);
                trail.setStart(W * 0.6f, -5);
            }
            {
                GameObject coin = BronzeCoin.create();
                coin.pooled = true;
                TrailEffect trail = TrailEffect.attach(coin);
                trail.setLifetime(0.2f);
                trail.setLooping(false);
                trail.setDelay(1.5f);
                trail.setEnd(W, H + 10);
                trail.setStart(W * 0.6f, -5);
            }
            scriptContext.wait(0.6f);
        }
        // Step 17 is a 2 s pause.
        if (step == 17) {
            scriptContext.wait(2f);
        }
        // Step 18 spawns two gold coins. The position (30, 140) is only an initial value, because
        // the first move of each sequence starts at (-10, 0.3H) or (W + 10, 0.3H). The coins reach
        // 0.25W and 0.75W at 0.8H in 1.5 s, then drift to 1.1H over 12 s, each carrying a 20-shot
        // SHOTA arc.
        if (step == 18) {
            for (int i = 0; i < 2; i++) {
                GameObject target = GoldCoin.create();
                target.x = 30;
                target.y = 140;
                target.pooled = true;
                ArcPattern cannon = ArcPattern.create(target);
                cannon.setSize(8, 8);
                cannon.setDuration(0.0f);
                cannon.setBurst(20, 0.09f, 1.0f);
                cannon.setSpeed(70.0f);
                cannon.setAngle(0, true);
                cannon.setKind(BulletType.Kind.SHOTA);
                {
                    SequenceEffect sequence = SequenceEffect.create(target);
                    {
                        MoveEffect move = MoveEffect.create();
                        move.setDuration(1.5f);
                        move.setFrom(i == 0 ? -10 : W + 10, H * 0.3f);
                        move.setTo((i == 0 ? 0.25f : 0.75f) * W, H * 0.8f);
                        move.setEasing(Tween.Easing.QUADRATIC_START_END);
                        sequence.add(move);
                    }
                    {
                        MoveEffect move = MoveEffect.create();
                        move.setDuration(12.0f);
                        move.setFrom((i == 0 ? 0.25f : 0.75f) * W, H * 0.8f);
                        move.setTo((i == 0 ? 0.25f : 0.75f) * W, H * 1.1f);
                        move.setEasing(Tween.Easing.QUADRATIC_START);
                        sequence.add(move);
                    }
                }
            }
            scriptContext.wait(2.0f);
        }
        // Step 19 sends one bronze coin straight along dirY -1 from (0.5W, 1.1H) at speed 50.
        if (step == 19) {
            scriptContext.setCounter(4);
            {
                GameObject arrow = BronzeCoin.create();
                arrow.collidable = true;
                arrow.x = W * 0.5f;
                arrow.y = H * 1.1f;
                arrow.dirY = -1;
                arrow.speed = 50;
                scriptContext.wait(1.5f);
            }
        }
        // base is incremented before each comparison, so the loop handles steps 21 to 24. m
        // alternates 0, 1, 0, 1, which places the patterns at 0.3W, then 0.7W, then 0.3W, then
        // 0.7W.
        int base = 20;
        for (int i = 0; i < 4; i++) {
            int m = i % 2;
            float x = (m == 0 ? 0.3f : 0.7f) * W;
            // The ±10 kept in accelX is written into each pattern's accelY field below.
            float accelX = m == 0 ? -10 : +10;
            if (step == ++base) {
                scriptContext.setCounter(2);
                // The normal path creates one pattern at (x, 0.7H) and waits 1 s. The hard path
                // creates two patterns 12 to either side of x at 0.8H and waits 1.5 s.
                if (!scriptContext.isHard()) {
                    GameObject result;
                    result = PatternFactory.createPattern(x, H * 0.7f);
                    result.accelY = accelX;
                    scriptContext.wait(1f);
                } else {
                    for (int j = 0; j < 2; j++) {
                        int o = j == 0 ? -1 : +1;
                        GameObject target = PatternFactory.createPattern(x + o * 12, H * 0.8f);
                        target.accelY = accelX;
                        // Only the pattern nearer the centre is pooled. When m is 0 (x = 0.3W)
                        // that is j = 1 at x + 12, and when m is 1 (x = 0.7W) it is j = 0 at x -
                        // 12.
                        target.pooled = (m == 0 && j == 1) || (m == 1 && j == 0);
                    }
                    scriptContext.wait(1.5f);
                }
            }
        }
        // After the loop base is 24, so this block is step 25. Each later increment names the next
        // step in turn.
        base++;
        // Step 25 spawns two bronze coins on crossing half-second curves. The left one runs from
        // (-5, 0.5H) through (1.2W, 1.3H) to (0.6W, -0.1). The right one mirrors it, with its mid
        // x at W - 1.2W = -0.2W and its end at 0.4W.
        if (step == base) {
            scriptContext.setCounter(8);
            {
                GameObject target = BronzeCoin.create();
                PathEffect path = PathEffect.attach(target);
                path.setDuration(0.5f);
                path.setStart(-5, H * 0.5f);
                path.setMid(W * 1.2f, H * 1.3f);
                path.setEnd(W * 0.6f, -0.1f);
            }
            {
                GameObject target = BronzeCoin.create();
                PathEffect path = PathEffect.attach(target);
                path.setDuration(0.5f);
                path.setStart(W + 5, H * 0.5f);
                path.setMid(W - W * 1.2f, H * 1.3f);
                path.setEnd(W * 0.4f, -0.1f);
            }
            scriptContext.wait(0.15f);
        }
        base++;
        // Step 26 spawns two pooled silver coins. The left one moves from (0.1W, 1.1H) to (0.3W,
        // 0.9H) and the right one from (0.9W, 1.1H) to (0.7W, 0.9H). Their spin centres are offset
        // by +15 and -15, and their start angles, 3π/2 and π/2, are half a turn apart.
        if (step == base) {
            for (int i = 0; i < 2; i++) {
                GameObject target = SilverCoin.create();
                target.persistent = true;
                ActivateEffect.attach(target);
                target.pooled = true;
                boolean left = i == 0;
                {
                    SpinEffect orbit = SpinEffect.attach(target);
                    orbit.setDuration(2);
                    orbit.setAxis(0, 0, 10);
                    orbit.setCenter(0, 0, left ? 15 : -15);
                    orbit.setStartAngle(left ? (float) Math.PI + (float) Math.PI / 2 : (float) Math.PI / 2);
                }
                {
                    MoveEffect move = MoveEffect.attach(target);
                    move.setDuration(1.00f);
                    move.setFrom(left ? W * 0.1f : W * 0.9f, H * 1.1f);
                    move.setTo(W * (left ? 0.3f : 0.7f), H * 0.9f);
                    move.setEasing(Tween.Easing.QUADRATIC_END);
                }
                {
                    // Each coin carries two 20-shot SHOTB emitters, one at -20 with a negative
                    // infinite offset and one at +20 with a positive one.
                    BulletEmitter emitter = BulletEmitter.create(target);
                    emitter.setDuration(0.5f);
                    emitter.setBurst(20, 0.1f, 1.0f);
                    emitter.setSpeed(70.0f);
                    emitter.setAngle(-20, true);
                    emitter.setOffset(-Float.POSITIVE_INFINITY, 4);
                    emitter.setKind(BulletType.Kind.SHOTB);
                }
                {
                    BulletEmitter emitter = BulletEmitter.create(target);
                    emitter.setDuration(0.5f);
                    emitter.setBurst(20, 0.1f, 1.0f);
                    emitter.setSpeed(70.0f);
                    emitter.setAngle(20, true);
                    emitter.setOffset(+Float.POSITIVE_INFINITY, 4);
                    emitter.setKind(BulletType.Kind.SHOTB);
                }
            }
            scriptContext.wait(3f);
        }
        base++;
        // Step 27 sends one bronze coin along a half-second curve from (-0.1W, 0.6H) through
        // (0.5W, 0.7H) to (0.5W, H).
        if (step == base) {

            scriptContext.setCounter(3);
            PathEffect arc = PathEffect.attach(BronzeCoin.create());
            arc.setDuration(0.5f);
            arc.setStart(-W * 0.1f, H * 0.6f);
            arc.setMid(W * 0.5f, H * 0.7f);
            arc.setEnd(W * 0.5f, H);
            scriptContext.wait(0.5f);
        }
        base++;
        if (step == base) {
            scriptContext.finish();
        }
        base++;
        // Step 29 builds a grid of three rows of six bronze coins. space = (W - 20) / 5 and x =
        // n*space + 10, so n from 0 to 5 covers x from 10 to W - 10.
        if (step == base) {

            float W2 = W - 20;
            float space = W2 / 5f;
            float start = H * 0.7f;
            float height = 16;
            float delay = 0.0f;
            float time = 1;
            float i2 = 0.08f;
            int dir = 0;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j <= 5; j++) {
                    // Each row reverses the order of the row before it: row 0 (dir 0) takes n = 5
                    // - j and so fills from W - 10 down to 10, row 1 fills upward, and row 2 fills
                    // downward again. start rises by 16 per row, from 0.7H to 0.7H + 32.
                    int n = dir != 0 ? j : (5 - j);
                    float x = n * space + 10;
                    GameObject target = BronzeCoin.create();
                    // Only the third row is pooled, six coins out of eighteen.
                    target.pooled = i == 2;
                    {
                        SequenceEffect sequence = SequenceEffect.create(target);
                        {
                            MoveEffect move = MoveEffect.create();
                            move.setDuration(time);
                            move.setFrom(x, H * 1.1f);
                            move.setTo(x, start);
                            move.setEasing(Tween.Easing.QUADRATIC_END);
                            // delay is not reset between rows, so it grows by 0.08 per coin across
                            // the whole grid: coin 0 starts at 0, the first coin of row 1 at 0.48,
                            // and the eighteenth coin at 17 × 0.08 = 1.36.
                            move.setDelay(delay);
                            sequence.add(move);
                        }
                        {
                            // Holds each coin for 1 s between its arrival and its wobble.
                            DelayEffect eff = DelayEffect.create();
                            eff.setDuration(1);
                            sequence.add(eff);
                        }
                        {
                            WobbleEffect pulse = WobbleEffect.create();
                            pulse.setParams(10, 120, Tween.Easing.QUADRATIC_START, 0.3f);
                            sequence.add(pulse);
                        }
                    }
                    delay += i2;
                }
                start += height;
                dir ^= 1;
            }
            scriptContext.finish();
        }
        base++;
        // Step 30 sends a single silver coin along dirY -1 at speed 30. On the normal setting it
        // starts at 0.2W and its emitters aim at -20; on hard it starts at 0.8W and they aim at
        // +20.
        if (step == base) {

            scriptContext.setCounter(2);
            boolean easy = !scriptContext.isHard();
            GameObject target;
            target = SilverCoin.create();
            target.collidable = true;
            target.angle = 90;
            // The compound assignment multiplies ticks by 1.5 and casts the product back to the
            // field's type.
            target.ticks *= 1.5f;
            target.x = easy ? W * 0.2f : W * 0.8f;
            target.y = H * 1.1f;
            target.dirY = -1;
            target.speed = 30;
            int sgn = easy ? -1 : +1;
            float angle = sgn * 20;
            {
                BulletEmitter emitter = BulletEmitter.create(target);
                emitter.setDuration(0.05f);
                emitter.setBurst(1, 0.0f, 0.05f);
                emitter.setSpeed(80.0f);
                emitter.setAngle(angle, true);
                emitter.setOffset(+Float.POSITIVE_INFINITY, 4);
                emitter.setKind(BulletType.Kind.SHOTB);
            }
            {
                BulletEmitter emitter = BulletEmitter.create(target);
                emitter.setDuration(0.05f);
                emitter.setBurst(1, 0.0f, 0.05f);
                emitter.setSpeed(80.0f);
                emitter.setAngle(angle, true);
                emitter.setOffset(-Float.POSITIVE_INFINITY, 4);
                emitter.setKind(BulletType.Kind.SHOTB);
            }
            scriptContext.wait(1.5f);
            // These run after the wait call in the same call, on the coin created above: the
            // normal setting gives it SUPER_SHIELD, while hard only flags it pooled.
            if (easy) {
                target.setPowerUp(Shield.ShieldType.SUPER_SHIELD);
            } else {
                target.pooled = true;
            }
        }
        base = base + 1;
        if (step == base) {
            scriptContext.finish();
        }
        base = base + 1;
        // Step 32 spawns one gold coin that enters from one side. When the counter is even (left),
        // it moves from x = W + 10 to x = 4 at 0.9H with angle 90, and its emitters aim at -27.
        // When the counter is odd, it moves from -10 to W - 4 with angle -90, and they aim at 180
        // + 27 = 207.
        if (step == base) {
            scriptContext.setCounter(5);
            float H2 = H;

            boolean left = scriptContext.getCounter() % 2 == 0;
            float px = left ? 4 : W - 4;
            float ox = left ? W + 10 : -10;
            {
                GameObject target = GoldCoin.create();
                target.angle = left ? 90 : -90;
                // Every counter value above 1 gives a pooled coin, so only the coin spawned at
                // counter 1 is not pooled.
                target.pooled = scriptContext.getCounter() > 1;
                target.dirY = -1;
                target.speed = 13.7f;
                target.collidable = true;
                float time = 1.5f;
                SequenceEffect sequence = SequenceEffect.create(target);
                {
                    MoveEffect move = MoveEffect.create();
                    move.setDuration(time);
                    move.setFrom(ox, 0.9f * H);
                    move.setTo(px, 0.9f * H);
                    move.setEasing(Tween.Easing.BACK_END);
                    move.setDelay(0);
                    // An overshoot of 1.1 is far milder than the 2.7 and 3.0 used for the silver
                    // coins, so the coin stops close to the edge.
                    move.tween.setOvershoot(1.1f);
                    sequence.add(move);
                }
                sequence.add(Sparks.create());
                {
                    // Two 30-shot SHOTA emitters placed 6 to either side of the coin's centre,
                    // both with the same angle.
                    BulletEmitter emitter = BulletEmitter.create(target);
                    emitter.setDuration(1.5f);
                    emitter.setBurst(30, 0.06f, 0.7f);
                    emitter.setSpeed(60.0f);
                    emitter.setAngle(left ? -27f : 180 + 27, false);
                    emitter.setOffset(-6, 4);
                    emitter.setKind(BulletType.Kind.SHOTA);
                }
                {
                    BulletEmitter emitter = BulletEmitter.create(target);
                    emitter.setDuration(1.5f);
                    emitter.setBurst(30, 0.06f, 0.7f);
                    emitter.setSpeed(60.0f);
                    emitter.setAngle(left ? -27f : 180 + 27, false);
                    emitter.setOffset(+6, 4);
                    emitter.setKind(BulletType.Kind.SHOTA);
                }
                // Extra bronze coins along dirY -1 from H + 10: the right-moving case gets three,
                // at x 20, 60 and 40 with speeds 50, 20 and 70, and the left-moving case gets one
                // at x 80 with speed 50.
                if (!left) {
                    {
                        GameObject coin = BronzeCoin.create();
                        coin.x = 20;
                        coin.y = H2 + 10;
                        coin.collidable = true;
                        coin.dirY = -1;
                        coin.speed = 50;
                    }
                    {
                        GameObject coin = BronzeCoin.create();
                        coin.x = 60;
                        coin.y = H2 + 10;
                        coin.collidable = true;
                        coin.dirY = -1;
                        coin.speed = 20;
                    }
                    {
                        GameObject coin = BronzeCoin.create();
                        coin.x = 40;
                        coin.y = H2 + 10;
                        coin.collidable = true;
                        coin.dirY = -1;
                        coin.speed = 70;
                    }
                } else {
                    {
                        GameObject coin = BronzeCoin.create();
                        coin.x = 80;
                        coin.y = H2 + 10;
                        coin.collidable = true;
                        coin.dirY = -1;
                        coin.speed = 50;
                    }
                }
            }
            scriptContext.wait(2f);
        }
        base = base + 1;
        // Step 33 calls startLevel and sets no wait; step 34 adds a 2 s pause after it.
        if (step == base) {
            GameplayState.INSTANCE.startLevel();
        }
        base = base + 1;
        if (step == base) {
            scriptContext.wait(2f);
        }
        base = base + 1;
        // Step 35 spawns one pooled silver coin with two SHOTB arc patterns. The normal setting
        // launches it from 0.2W with deg = -100 + 40 = -60, and hard launches it from 0.8W with
        // deg = 220 + 20 = 240.
        if (step == base) {
            scriptContext.setCounter(2);
            boolean easy2 = !scriptContext.isHard();
            {
                GameObject target = SilverCoin.create();
                target.collidable = true;
                target.angle = 0;
                target.ticks *= 1.5f;
                target.pooled = true;
                ActivateEffect.attach(target);
                float deg = easy2 ? -100 + 40 : 220 + 20;
                target.x = easy2 ? W * 0.2f : W * 0.8f;
                target.y = H * 1.1f;
                // The degree value is turned into radians for the direction. -60 degrees gives
                // (0.5, -0.866) and 240 degrees gives (-0.5, -0.866), so in both cases dirY is
                // negative and the coin heads toward the centre from its side.
                float angle = (float) Math.PI / 180.0f * deg;
                target.dirX = (float) Math.cos(angle);
                target.dirY = (float) Math.sin(angle);
                float ra = easy2 ? -50 : 180 + 50;
                // This replaces the angle of 0 set above: the normal setting gives -50 + 90 = 40,
                // and hard gives 230 + 90 = 320.
                target.angle = ra + 90;
                target.speed = 40;
                ArcPattern cannon;
                {
                    cannon = ArcPattern.create(target);
                    cannon.setSize(10, 5);
                    cannon.setDuration(0.5f);
                    cannon.setBurst(30, 0.06f, 0.7f);
                    cannon.setSpeed(96.0f);
                    cannon.setAngle(deg, false);
                    cannon.setOffset(0, 4);
                    cannon.setKind(BulletType.Kind.SHOTB);
                }
                {
                    // The variable is reused, and each create call makes a separate pattern. The
                    // second pattern is identical to the first except that it is rotated by π.
                    cannon = ArcPattern.create(target);
                    cannon.setSize(10, 5);
                    cannon.setRotation((float) Math.PI);
                    cannon.setDuration(0.5f);
                    cannon.setBurst(30, 0.06f, 0.7f);
                    cannon.setSpeed(96.0f);
                    cannon.setAngle(deg, false);
                    cannon.setOffset(0, 4);
                    cannon.setKind(BulletType.Kind.SHOTB);
                }
            }
            scriptContext.wait(1.5f);
        }
        base = base + 1;
        // Step 36 repeats the three-coin trio from step 32 (x 20, 60 and 40 with speeds 50, 20 and
        // 70). It sets no wait, repeat or finish.
        if (step == base) {
            float H2 = H;
            float bh;

            bh = H2 + 10;
            {
                GameObject coin = BronzeCoin.create();
                coin.x = 20;
                coin.y = bh;
                coin.collidable = true;
                coin.dirY = -1;
                coin.speed = 50;
            }
            {
                GameObject coin = BronzeCoin.create();
                coin.x = 60;
                coin.y = bh;
                coin.collidable = true;
                coin.dirY = -1;
                coin.speed = 20;
            }
            {
                GameObject coin = BronzeCoin.create();
                coin.x = 40;
                coin.y = bh;
                coin.collidable = true;
                coin.dirY = -1;
                coin.speed = 70;
            }
        }
        // base moves up by two, from 36 to 38, so this finish is step 38 and no block has the
        // number 37.
        base = base + 1 + 1;
        if (step == base) {
            scriptContext.finish();
        }
        base = base + 1;
        // Step 39 shows the start menu and plays the alarm sound; step 40 holds them for 4.5 s.
        if (step == base) {
            MainScene.toggleStartMenu(true);
            Audio.play(Audio.BonusKind.ALARM);
        }
        base = base + 1;
        if (step == base) {
            scriptContext.wait(4.5f);
        }
        base = base + 1;
        // Step 41 hides the menu, writes sineTween's current value back to itself, then sets its
        // range to (10, 2).
        if (step == base) {
            MainScene.toggleStartMenu(false);
            sineTween.setValue(sineTween.getValue());
            sineTween.setRange(10f, 2f);
        }
        base = base + 1;
        if (step == base) {
            // Boss fight
            BossTwo enemy = BossTwo.spawn();
            // The spawn point (-100, -100) is only an initial value, because EnemyScript's step 0
            // starts its move from (0.5W, 1.2H).
            enemy.x = -100;
            enemy.y = -100;
            enemy.weapon.start(EnemyScript.INSTANCE);
        }
        base = base + 1;
        // Step 43 ends the boss phase with finish. The steps after it build the explosion around
        // BossTwo.savedX and savedY.
        if (step == base) {
            scriptContext.finish();
        }
        base = base + 1;
        // Step 44 spawns a flash, one large puff at the centre, then a ring of six puffs at radius
        // 14 and a ring of six at radius 5, all of size 90. High-quality puffs stay off until step
        // 46.
        if (step == base) {
            {
                GlowFlash flash = GlowFlash.spawn();
                flash.x = BossTwo.savedX;
                flash.y = BossTwo.savedY;
                flash.setFadeRange(1.5f, 20, 500, 1, 0.0f, 0.5f);
                flash.setColorRange(1, 1, 0.7764705882352941f, 1, 0.5843137254901961f, 0.14901960784313725f);
                Puff.setHighQuality(false);
            }
            {
                GameObject ball = Puff.spawn();
                ball.setSize(90, 90);
                ball.x = BossTwo.savedX;
                ball.y = BossTwo.savedY;
            }
            for (int j = 0; j < 6; j++) {
                GameObject ball = Puff.spawn();
                ball.setSize(90, 90);

                // 6.2831855f is 2π as a float, so the six puffs are spaced 60 degrees apart. For
                // example, j = 1 places a puff at (14·cos 60°, 14·sin 60°), about (7, 12.12), from
                // the centre.
                ball.x = BossTwo.savedX + 14 * (float) Math.cos(6.2831855f / 6 * j);
                ball.y = BossTwo.savedY + 14 * (float) Math.sin(6.2831855f / 6 * j);
            }

            for (int j = 0; j < 6; j++) {
                GameObject ball = Puff.spawn();
                ball.setSize(90, 90);

                ball.x = BossTwo.savedX + 5 * (float) Math.cos(6.2831855f / 6 * j);
                ball.y = BossTwo.savedY + 5 * (float) Math.sin(6.2831855f / 6 * j);
            }
            // The wait is registered before the effect sound plays, but both happen in the same
            // call.
            scriptContext.wait(0.25f);
            Audio.playFx();
        }
        base = base + 1;
        // Steps 45 to 49 alternate a single growing puff (200, 220, 250) with a centre puff plus a
        // six-puff ring at radius 15 (size 120, then 150). The waits alternate between 0.25 s and
        // 0.1 s, and each step plays the effect sound once.
        if (step == base) {
            GameObject ball = Puff.spawn();
            ball.setSize(200, 200);
            ball.x = BossTwo.savedX;
            ball.y = BossTwo.savedY;
            scriptContext.wait(0.25f);
            Audio.playFx();
        }
        base = base + 1;
        if (step == base) {
            // From this step on, puffs are spawned in high quality.
            Puff.setHighQuality(true);
            GameObject ball = Puff.spawn();
            ball.setSize(120, 120);
            ball.x = BossTwo.savedX;
            ball.y = BossTwo.savedY;
            for (int j = 0; j < 6; j++) {
                ball = Puff.spawn();
                ball.setSize(120, 120);

                ball.x = BossTwo.savedX + 15 * (float) Math.cos(6.2831855f / 6 * j);
                ball.y = BossTwo.savedY + 15 * (float) Math.sin(6.2831855f / 6 * j);
            }
            scriptContext.wait(0.1f);
            Audio.playFx();
        }
        base = base + 1;
        if (step == base) {
            GameObject ball = Puff.spawn();
            ball.setSize(220, 220);
            ball.x = BossTwo.savedX;
            ball.y = BossTwo.savedY;
            scriptContext.wait(0.25f);
            Audio.playFx();
        }
        base = base + 1;
        if (step == base) {
            GameObject ball = Puff.spawn();
            ball.setSize(150, 150);
            ball.x = BossTwo.savedX;
            ball.y = BossTwo.savedY;
            for (int j = 0; j < 6; j++) {
                ball = Puff.spawn();
                ball.setSize(150, 150);

                ball.x = BossTwo.savedX + 15 * (float) Math.cos(6.2831855f / 6 * j);
                ball.y = BossTwo.savedY + 15 * (float) Math.sin(6.2831855f / 6 * j);
            }
            scriptContext.wait(0.1f);
            Audio.playFx();
        }
        base = base + 1;
        if (step == base) {
            GameObject ball = Puff.spawn();
            ball.setSize(250, 250);
            ball.x = BossTwo.savedX;
            ball.y = BossTwo.savedY;
            scriptContext.wait(0.25f);
            Audio.playFx();
        }
        base = base + 1;
        // Step 50 hides the HUD and, as in step 41, writes sineTween's value back to itself before
        // setting its range, this time to (20, 2).
        if (step == base) {
            MainScene.hideHud();
            sineTween.setValue(sineTween.getValue());
            sineTween.setRange(20f, 2f);
            scriptContext.wait(1f);
        }
        base = base + 1;
        // Step 51 starts the music and opens the board; step 53 waits on that board.
        if (step == base) {
            Audio.playMusic(Audio.BonusKind.BGM_S_B_S_W);
            MainScene.enterBoard();
            scriptContext.wait(0.5f);
        }
        base = base + 1;
        // Step 52 takes control away from the player, stops the ship firing and moves it to (0.5W,
        // 0.3H) over 3 s. It sets no wait, so the board check comes next.
        if (step == base) {
            GameplayState.setSteering(false);
            PlayerShip hero = Game.level;
            hero.firing = false;
            hero.persistent = true;
            MoveEffect move = MoveEffect.attach(hero);
            move.setDuration(3);
            move.setFrom(hero.x, hero.y);
            move.setTo(W * 0.5f, H * 0.3f);
            move.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
        }
        base = base + 1;
        if (step == base) {
            // Stays on this step while the board is open.
            if (MainScene.board.isOpen()) {
                scriptContext.repeat();
            }
        }
        base = base + 1;
        // Step 54 is a 0.3 s pause after the board closes.
        if (step == base) {
            scriptContext.wait(0.3f);
        }
        base = base + 1;
        // Step 55 spawns a glow flash on the ship, in the same colour as the one in step 2 but
        // with different fade values.
        if (step == base) {
            GameObject hero = Game.level;
            {
                GlowFlash flash = GlowFlash.spawn();
                flash.x = hero.x;
                flash.y = hero.y;
                flash.setFadeRange(0.45f, 20, 70, 0.85f, 0.0f, 0.0f);
                flash.setColor(0.65f, 0.65f, 1);
            }
            scriptContext.wait(0.2f);
        }
        base = base + 1;
        // Step 56 flies the ship to (0.5W, 1.5H) over 2.6 s while the spin scales alpha up by half
        // and moves from accelY to accelY - 720; with accelY 0 the spin ends at -720.
        if (step == base) {
            GameObject hero = Game.level;
            hero.persistent = true;
            MoveEffect move = MoveEffect.attach(hero);
            move.setDuration(2.6f);
            move.setFrom(hero.x, hero.y);
            move.setTo(W * 0.5f, H * 1.5f);
            move.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
            OrbitEffect spin = OrbitEffect.attach(hero);
            spin.setSpin(2.6f, hero.alpha, hero.alpha * 1.5f, hero.accelY, hero.accelY - 720);
        }
        base = base + 1;
        // Step 57 waits 1.4 s, which is shorter than the 2.6 s exit move, before step 58 goes back
        // to the menu.
        if (step == base) {
            scriptContext.wait(1.4f);
        }
        base = base + 1;
        if (step == base) {
            GameplayState.INSTANCE.goToMenu();
        }
        base = base + 1;
        // Final step; it stays here.
        if (step == base) {
            scriptContext.repeat();
        }
    }
}
