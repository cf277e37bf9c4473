/*
 * Runs a scripted stage one step at a time: each call to execute reads ctx.step and runs only the
 * block with that number, spawning coins, gems, emitters and visual effects around the player ship
 * held in Game.level. Most blocks end by calling ctx.wait, ctx.setCounter, ctx.finish, ctx.repeat
 * or by changing ctx.step, and a block that calls setCounter is followed by a block that calls
 * finish. Step 45 spawns a BossThree and starts the nested ArenaScript on the boss's own context,
 * which then drives the boss's movement and bullet patterns from its ticks-to-maxTicks ratio.
 * Steps 47 to 52 build an explosion at BossThree.savedX and savedY, and the script ends by leaving
 * the board, flying the ship off and going to the menu. State is shared through static objects:
 * the bullet prototypes, Viewport sizes, Game.level, MainScene and GameplayState.INSTANCE.
 */
package app.stage;

import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.entity.PlayerShip;
import app.game.coin.BronzeCoin;
import app.game.coin.Gem;
import app.game.coin.GoldCoin;
import app.game.coin.SilverCoin;
import app.game.boss.BossThree;
import app.game.effects.Sparks;
import app.game.effects.ActivateEffect;
import app.game.effects.MoveEffect;
import app.game.effects.PathEffect;
import app.game.effects.PulseEffect;
import app.game.effects.OrbitEffect;
import app.game.effects.SpinEffect;
import app.game.effects.TrailEffect;
import game.effects.weapon.GlowFlash;
import game.effects.weapon.HeavyBullet;
import game.effects.weapon.LightBullet;
import game.effects.weapon.MediumBullet;
import game.effects.weapon.Puff;
import game.effects.weapon.RocketBullet;
import app.game.bullet.ArcPattern;
import app.game.bullet.BulletEmitter;
import app.game.bullet.BulletType;
import app.game.bullet.SprayEmitter;
import app.game.shield.Shield;
import app.game.scene.GameplayState;
import app.gfx.MathUtil;
import app.gfx.Tween;
import app.script.ScriptContext;
import app.ui.widget.MainScene;
import app.util.Audio;

/**
 * The outer script holds no fields of its own, so everything that changes between steps lives in
 * the ScriptContext it is handed (step number, counter, waits) or in the static game objects it
 * touches.
 */
public class StageScript3 implements ScriptContext.ScriptStep {

    /**
     * Single shared instance used as the entry step for this stage; since the class keeps no
     * per-run state, one instance can serve every run.
     */
    public static StageScript3 INSTANCE = new StageScript3();

    /**
     * Writes size, targetAlpha and health onto the static prototype objects of the four bullet
     * classes, so the change reaches every bullet that reads those prototypes, not one bullet.
     * ArenaScript step 0 later sets the LightBullet prototype to 6 by 6, so calling this method
     * again after the boss fight would bring it back to 4 by 4.
     */
    public void setUpPatterns() {
        HeavyBullet h = HeavyBullet.prototype;
        h.height = 5;
        h.width = 5;
        // HeavyBullet is the only one of the four given a targetAlpha below 2 (1.2, against 3 for
        // medium and light and 2.5 for rockets).
        h.targetAlpha = 1.2f;
        h.health = 100;

        MediumBullet mb = MediumBullet.prototype;
        mb.height = 5;
        mb.width = 5;
        mb.targetAlpha = 3;
        mb.health = 100;

        LightBullet lb = LightBullet.prototype;
        lb.height = 4;
        lb.width = 4;
        lb.targetAlpha = 3;
        lb.health = 100;

        // The rocket prototype is the one non-square shape here, 5 wide by 10 high; all four get
        // the same health of 100.
        RocketBullet rb = RocketBullet.prototype;
        rb.width = 5;
        rb.height = 10;
        rb.targetAlpha = 2.5f;
        rb.health = 100;
    }

    /**
     * Boss script, started only by the outer step 45 through b.context.start, so ctx.owner in
     * execute is the BossThree that step spawned and the cast to BossThree relies on that. Its
     * static helpers attach emitters to whatever object they are given and return at once, leaving
     * the firing to the emitters.
     */
    private static class ArenaScript implements ScriptContext.ScriptStep {
        /**
         * Private, so the outer class is the only place that can start this script.
         */
        private static ArenaScript INSTANCE = new ArenaScript();
        /**
         * Attaches 17 emitters to the object, one per j from 0 to 16, fanned by 120/16 = 7.5
         * degrees from 30: j = 0 aims at 30, j = 8 at 90 and j = 16 at 150, a 120 degree fan. Even
         * j fire SHOTB and odd j SHOTC, which gives 9 SHOTB streams and 8 SHOTC streams.
         */
        public static void spawnRing(GameObject spinner2) {
            int j = 0;
            while (j < 17) {
                BulletEmitter p = BulletEmitter.create(spinner2);
                p.setDuration(0.2f);
                p.setBurst(8, 0.15f, 3.5f);
                p.setSpeed(150);
                p.setAngle(30 + j * 120f / 16, false, 100);
                p.setOffset(0, 0);
                p.setKind(j % 2 == 0 ? BulletType.Kind.SHOTB : BulletType.Kind.SHOTC);
                j++;
            }
        }
        /**
         * Spreads eight slots evenly across 80 degrees around the given angle, each 80/7 (about
         * 11.43) degrees apart, so slot 0 sits at angle - 40 and slot 7 at angle + 40. Only seven
         * emitters are made because slot 3 is skipped, all firing SHOTC at speed 110.
         */
        public static void spawnSpread(GameObject spinner2, float angle) {
            int i = 0;
            while (i < 8) {
                // the fourth slot is left open as a gap
                if (i < 3 || i > 3) {
                    // Worked example with angle -50, as step 14 can pass: i = 0 gives -90, i = 2
                    // gives about -67.1, the skipped i = 3 would give about -55.7, and i = 7 gives
                    // -10.
                    float a = angle + -40 + i * 80f / 7;
                    BulletEmitter p = BulletEmitter.create(spinner2);
                    p.setBurst(13, 0.034f, 99);
                    p.setDuration(0.3f);
                    p.setSpeed(110);
                    p.setOffset(0, 0);
                    p.setAngle(a, false);
                    p.setKind(BulletType.Kind.SHOTC);
                }
                i++;
            }
        }
        /**
         * Fires one straight SHOTC stream plus two SHOTB arc patterns, all at the same angle and
         * speed 90, with count passed through to every setBurst. When useOffset is false the angle
         * argument is thrown away and replaced by the direction from the object to the player;
         * when it is true the caller's angle is kept as is.
         */
        public static void spawnAimed(GameObject spinner2, int count, boolean useOffset, float angle) {
            float x = spinner2.x;
            float y = spinner2.y;
            // MathUtil.angleTo returns radians here, and multiplying by 57.295776 (180 divided by
            // pi) turns it into degrees, the unit every setAngle call in this file takes. The
            // angle is computed even when the caller's own angle will be kept.
            float a2 = MathUtil.angleTo(x, y, 0, Game.level.x, Game.level.y) * 57.295776f;
            // without a fixed angle, aim at the player
            if (!useOffset) {
                angle = a2;
            }
            BulletEmitter bp = BulletEmitter.create(spinner2);
            bp.setBurst(count, 0.034f, 99);
            bp.setSpeed(90);
            bp.setOffset(0, 0);
            bp.setAngle(angle, false);
            bp.setKind(BulletType.Kind.SHOTC);
            int j = 0;
            // The do-while body runs exactly twice: j = 0 keeps b at +pi/2 and j = 1 flips it to
            // -pi/2, so the two arc patterns are mirror images of each other about the shot
            // direction.
            do {
                float b = 1.5707964f;
                if (j > 0) {
                    b = -b;
                }
                ArcPattern p = ArcPattern.create(spinner2);
                p.setSize(10, 7);
                p.setRotation(b);
                p.setDuration(0);
                p.setBurst(count, 0.034f, 99);
                p.setSpeed(90);
                p.setAngle(angle, false);
                p.setOffset(0, 0);
                p.setKind(BulletType.Kind.SHOTB);
                j++;
            } while (j < 2);
        }
        /**
         * This sets up four streams offset 17 units diagonally, turned 0, 90, -90 and 180 from the
         * direction to the player. The two diagonal corners (i = 0 and i = 3) fire SHOTB and the
         * other two fire SHOTC. After that come three five-shot downward bursts at -90, -50 and
         * -130.
         */
        public static void spawnCross(GameObject spinner2) {
            // The object's effects are run before any emitter is created, so the new streams start
            // from whatever state that leaves the boss in.
            spinner2.runEffects();
            int i = 0;
            while (i < 4) {
                float dx = 0;
                float dy = 0;
                float a = 0;
                if (i == 0) {
                    dx = 17;
                    dy = 17;
                }
                if (i == 1) {
                    a = 90;
                    dx = -17;
                    dy = 17;
                }
                if (i == 2) {
                    a = -90;
                    dx = 17;
                    dy = -17;
                }
                if (i == 3) {
                    a = 180;
                    dx = -17;
                    dy = -17;
                }
                BulletEmitter p = BulletEmitter.create(spinner2);
                // Each of the four corner streams gets a count of 9999, against 5 for the three
                // downward bursts created after the loop.
                p.setBurst(9999, 0.08f, 0.03f);
                p.setSpeed(80);
                p.setOffset(dx, dy);
                p.setAngle(a, true);
                // Corners i = 0 (+17, +17) and i = 3 (-17, -17) lie on one diagonal and fire
                // SHOTB; i = 1 and i = 2 lie on the other and fire SHOTC.
                p.setKind(i == 0 || i == 3 ? BulletType.Kind.SHOTB : BulletType.Kind.SHOTC);

                i++;
            }
            // These three bursts are created once per call, after the loop, so each call to
            // spawnCross adds exactly seven emitters: four corner streams and three bursts.
            BulletEmitter p = BulletEmitter.create(spinner2);
            p.setBurst(5, 0.04f, 1f);
            p.setDuration(2);
            p.setSpeed(80);
            p.setOffset(0, 0);
            p.setAngle(-90, false);
            p.setKind(BulletType.Kind.SHOTLONG);
            BulletEmitter p2 = BulletEmitter.create(spinner2);
            p2.setBurst(5, 0.05f, 1f);
            p2.setDuration(2);
            p2.setSpeed(80);
            p2.setOffset(0, 0);
            p2.setAngle(-50, false);
            p2.setKind(BulletType.Kind.SHOTB);
            BulletEmitter p3 = BulletEmitter.create(spinner2);
            p3.setBurst(5, 0.05f, 1f);
            p3.setDuration(2);
            p3.setSpeed(80);
            p3.setOffset(0, 0);
            p3.setAngle(-130, false);
            p3.setKind(BulletType.Kind.SHOTB);
        }
        @Override
        public void execute(ScriptContext ctx) {
            // Here s is Viewport.scaleX and w is Viewport.designWidth, the opposite of the outer
            // execute. w scales x positions (w * 0.2f, w * 0.8f) and s scales y positions, so keep
            // the two methods' pairs straight when copying coordinates between them.
            float s = Viewport.scaleX;
            float w = Viewport.designWidth;
            // Only the block whose number equals ctx.step runs; several blocks also rewrite
            // ctx.step to loop back, so the order of the boss's attacks depends on its
            // ticks-to-maxTicks ratio.
            int i = ctx.step;
            BossThree owner = (BossThree)ctx.owner;
            if (i == 0) {
                // Resizes the shared LightBullet prototype to 6 by 6 for the boss fight,
                // overriding the 4 by 4 that setUpPatterns set at the start of the stage.
                LightBullet lb = LightBullet.prototype;
                lb.height = 6;
                lb.width = 6;
                lb.targetAlpha = 3;
                lb.health = 100;
                // The boss is made persistent and its springB tween is set up before the path
                // effect is attached, so the path starts with springB already at value 0 and range
                // (-90, 3.5).
                owner.persistent = true;
                owner.springB.setEasing(Tween.Easing.QUADRATIC_START_END);
                owner.springB.setValue(0);
                owner.springB.setRange(-90, 3.5f);
                PathEffect p = PathEffect.attach(owner);
                p.setDuration(0.4f);
                // The path starts 30 past the right edge, bends through (-10, 60) and ends at 20%
                // of the width and 80% of the height, which is the left of the two columns that
                // step 3 later moves between.
                p.setStart(w + 30, 30 + s);
                p.setMid(-10, 60);
                p.setEnd(w * 0.2f, s * 0.8f);
                ctx.wait(2.5f);
                // hidden is set after the wait call, in this same call to execute, and step 1
                // clears it again.
                owner.hidden = true;
            }
            if (i == 1) {
                owner.hidden = false;
                // Step 1 makes no wait call; it only shows the boss again and flips the main
                // scene.
                MainScene.setFlipped(true);
            }
            if (i == 2) {
                owner.springB.setEasing(Tween.Easing.ASYMPTOTIC);
                // useOffset is false, so the 0 passed as angle is replaced inside spawnAimed by
                // the direction to the player, and each of the three streams gets a count of 100.
                spawnAimed(owner, 100, false, 0);
                ctx.wait(1f);
            }
            if (i == 3) {
                owner.runEffects();
                // above the threshold, switch sides and go back to the aimed shot
                if (owner.ticks / (float)owner.maxTicks > 0.75f) {
                    // A boss right of the centre goes to 20% of the width and one at or left of it
                    // goes to 80%, so each loop moves it to the opposite column and y stays
                    // unchanged.
                    float nx = owner.x > Viewport.designWidth * 0.5f ? w * 0.2f : w * 0.8f;
                    MoveEffect m = MoveEffect.attach(owner);
                    m.setDuration(1.5f);
                    m.setFrom(owner.x, owner.y);
                    m.setTo(nx, owner.y);
                    m.setEasing(Tween.Easing.QUADRATIC_START_END);
                    ctx.wait(1.5f);
                    // Subtracting 2 from step 3 leaves 1, the step that unhides the boss and flips
                    // the scene, which sits just before the aimed shot of step 2.
                    ctx.step -= 2;
                }
            }
            if (i == 4) {
                // Reached once the ratio is at or below 0.75: the boss glides to the horizontal
                // centre over 2, keeping its height, and springB gets the range (0, 1).
                MoveEffect m = MoveEffect.attach(owner);
                m.setDuration(2);
                m.setFrom(owner.x, owner.y);
                m.setTo(w * 0.5f, owner.y);
                m.setEasing(Tween.Easing.QUADRATIC_START_END);
                owner.springB.setRange(0, 1);
                ctx.wait(2f);
            }
            if (i == 5) {
                // Steps 5, 6 and 7 each spawn the same purple flash at the boss, 0.2 apart, but
                // only step 5 also calls spawnCross, so the cross pattern is created once per pass
                // while the flash repeats three times.
                GlowFlash g = GlowFlash.spawn();
                g.x = owner.x;
                g.y = owner.y;
                g.setFadeRange(1.3f, 50, 250, 0.8f, 0f, 0);
                g.setColorRange(0.5f, 0f, 1f, 0.8f, 0.8f, 1f);
                spawnCross(owner);
                ctx.wait(0.2f);
            }
            if (i == 6) {
                GlowFlash g = GlowFlash.spawn();
                g.x = owner.x;
                g.y = owner.y;
                g.setFadeRange(1.3f, 50, 250, 0.8f, 0f, 0);
                g.setColorRange(0.5f, 0f, 1f, 0.8f, 0.8f, 1f);
                ctx.wait(0.2f);
            }
            if (i == 7) {
                GlowFlash g = GlowFlash.spawn();
                g.x = owner.x;
                g.y = owner.y;
                g.setFadeRange(1.3f, 50, 250, 0.8f, 0f, 0);
                g.setColorRange(0.5f, 0f, 1f, 0.8f, 0.8f, 1f);
                // The long wait of 4.6 after the third flash lets the cross pattern play out
                // before the ratio is checked at step 8.
                ctx.wait(4.6f);
            }
            if (i == 8) {
                owner.runEffects();
                // Second phase threshold. While the ratio is above 0.5, step 8 minus 4 is 4, the
                // move back to the centre, and the wait of 2 spaces the passes; at or below 0.5
                // there is no wait and the script goes on to steps 9 and 10.
                if (owner.ticks / (float)owner.maxTicks > 0.5f) {
                    ctx.step -= 4;
                    ctx.wait(2f);
                }
            }
            if (i == 9) {
                owner.runEffects();
                ctx.wait(1f);
            }
            if (i == 10) {
                // springB gets the range (-90, 2) before the ring phase, the same first value as
                // the (-90, 3.5) used at the boss's entry.
                owner.springB.setRange(-90, 2);
                ctx.wait(1f);
            }
            if (i == 11) {
                owner.runEffects();
                // spawnRing attaches its 17-emitter fan; the wait of 2 comes before the ratio
                // check in step 12.
                spawnRing(owner);
                ctx.wait(2f);
            }
            if (i == 12) {
                // Third phase threshold: while the ratio is above 0.15, step 12 minus 2 is 10,
                // which resets springB and leads back into the ring. This step makes no wait call,
                // and at 0.15 or below it goes on to step 13.
                if (owner.ticks / (float)owner.maxTicks > 0.15f) {
                    ctx.step -= 2;
                }
            }
            if (i == 13) {
                owner.runEffects();
                owner.springB.setRange(0, 2);
                ctx.wait(1f);
            }
            if (i == 14) {
                // From here the boss picks a diagonal from two tests: xl is true when the player
                // is right of the horizontal centre, and yl is true when the boss is past the
                // vertical half (s here is scaleX, the y scale).
                owner.springA.setRange(290, 100);
                boolean xl = Game.level.x > Viewport.designWidth * 0.5f;
                boolean yl = owner.y > Viewport.scaleX * 0.5f;
                owner.runEffects();
                float ang = 0f;
                // The if and else-if chain covers all four combinations of xl and yl, so ang never
                // stays at its initial 0. Player right and boss high gives -50, player left and
                // boss high gives 230, player right and boss low gives 50, and both false gives
                // 130.
                if (xl && yl) {
                    ang = -50;
                } else {
                    if (!xl && yl) {
                        ang = 230;
                    } else if (xl && !yl) {
                        ang = 50;
                    } else if (!(xl || yl)) {
                        ang = 130;
                    }
                }
                // useOffset is true here, so spawnAimed keeps the chosen diagonal instead of
                // aiming at the player, and spawnSpread adds its seven-slot fan around the same
                // angle.
                spawnAimed(owner, 20, true, ang);
                spawnSpread(owner, ang);
                for (int a = 0; a < 5; a++) {
                    // angle2 steps by 45 * 2 / 4 = 22.5 degrees, giving -45, -22.5, 0, 22.5 and
                    // 45. Adding 180 when the player is on the right turns the fan to face left; a
                    // = 1 and 3 fire SHOTC and a = 0, 2 and 4 fire SHOTB.
                    float angle2 = -45 + a * 45f * 2 / 4;
                    BulletEmitter p = BulletEmitter.create(owner);
                    p.setBurst(20, 0.034f, 99);
                    p.setDuration(1.5f);
                    p.setSpeed(90);
                    p.setOffset(0, 0);
                    p.setAngle((xl ? 180 : 0) + angle2, false);
                    p.setKind(a % 2 == 1 ? BulletType.Kind.SHOTC : BulletType.Kind.SHOTB);
                }
                GlowFlash gg = GlowFlash.spawn();
                gg.x = owner.x;
                gg.y = owner.y;
                gg.setFadeRange(0.6f, 60, 110, 0.2f, 0f, 0);
                gg.setColorRange(0f, 1f, 1f, 0.8f, 0.8f, 1f);
                ctx.wait(1.3f);
            }
            if (i == 15) {
                // lowhp is true when the boss's y is above half of scaleX; the boss then moves to
                // 20% of that axis, otherwise to 80%, so it swaps vertical halves on each pass.
                boolean lowhp = owner.y > Viewport.scaleX * 0.5f;
                MoveEffect m = MoveEffect.attach(owner);
                m.setDuration(1.5f);
                m.setFrom(owner.x, owner.y);
                m.setTo(owner.x, lowhp ? s * 0.2f : s * 0.8f);
                m.setEasing(Tween.Easing.QUADRATIC_START_END);
                ctx.wait(1.5f);
            }
            if (i == 16) {
                // Step 16 minus 3 is 13, so the script keeps cycling through the diagonal attack
                // and the vertical swap until the boss is dealt with elsewhere.
                ctx.step -= 3;
            }
            if (i == 17) {
                // A wait of 200 only comes into play if the loop above is ever left by the step
                // count passing 16.
                ctx.wait(200f);
            }
        }
    }

    @Override
    public void execute(ScriptContext ctx) {
        // In this method w is Viewport.scaleX and s is Viewport.designWidth, the opposite of the
        // names in ArenaScript.execute. Here s is used for x positions (s * 0.5f is the horizontal
        // centre) and w for y positions, so swapping them would mirror the whole stage onto the
        // wrong axis.
        float w = Viewport.scaleX;
        float s = Viewport.designWidth;
        int i = ctx.step;
        // The shared sine tween is looked up on every call but is only changed by steps 44 and 53.
        Tween st = GameplayState.INSTANCE.sineTween;
        if (i == 0) {
            // setUpPatterns runs first so the bullet prototypes are set before any emitter in this
            // script creates bullets.
            setUpPatterns();
            Puff.setHighQuality(false);
            GameplayState.setSteering(false);
            ctx.wait(1f);
            // The ship is parked at x = designWidth (the right edge) and y = -20 after the wait
            // call, in the same call; step 1 moves it from exactly this point.
            Game.level.x = s;
            Game.level.y = -20;
        }
        if (i == 1) {
            Game.level.persistent = true;
            // Persistent is set and alpha raised to 2.3 before the move starts; step 2 passes this
            // alpha as the starting value of its orbit spin.
            Game.level.alpha = 2.3f;
            MoveEffect e = MoveEffect.attach(Game.level);
            e.setDuration(1.2f);
            e.setFrom(s * 1.0f, -20);
            // The entry move ends at 75% of the width and 40% of the height, and the spin effect
            // on the same ship runs for 2.0, longer than the 1.2 of the move.
            e.setTo(s * 0.75f, w * 0.4f);
            SpinEffect t = SpinEffect.attach(Game.level);
            t.setDuration(2.0f);
            t.setAxis(15, 30, 10);
            MainScene.togglePauseMenu(true);
            ctx.wait(3.25f);
        }
        if (i == 2) {
            MoveEffect m = MoveEffect.attach(Game.level);
            m.setDuration(1.1f);
            m.setFrom(Game.level.x, Game.level.y);
            m.setTo(s * 0.5f, w * 0.7f);
            m.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
            // The orbit spin starts from the ship's current alpha and ends one full turn (360)
            // below its current accelY, timed to the 1.1 move it runs alongside.
            OrbitEffect.attach(Game.level)
                    .setSpin(1.1f, Game.level.alpha, 1.0f, Game.level.accelY - 360, 0f);
            // The pause menu shown in step 1 is hidden again here, while the ship settles at the
            // centre.
            MainScene.togglePauseMenu(false);
            GlowFlash g = GlowFlash.spawn();
            g.x = Game.level.x;
            g.y = Game.level.y;
            g.setFadeRange(0.4f, 40, 100, 0.75f, 0f, 0);
            g.setColor(0.65f, 0.65f, 1f);
            ctx.wait(1.1f);
        }
        if (i == 3) {
            // The spawner is switched on only for this step; step 4 switches it off again after
            // the wait of 1.2.
            MainScene.toggleSpawner(true);
            MoveEffect m = MoveEffect.attach(Game.level);
            m.setDuration(1.2f);
            m.setFrom(Game.level.x, Game.level.y);
            m.setTo(s * 0.5f, w * 0.45f);
            m.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
            ActivateEffect.attach(Game.level);
            MainScene.showHud();
            // The ship is released to the pool and its firing turned on in the same step that
            // attaches ActivateEffect and shows the HUD.
            Game.level.releaseToPool();
            Game.level.firing = true;
            ctx.wait(1.2f);
        }
        if (i == 4) {
            MainScene.toggleSpawner(false);
            Sparks.attach(Game.level);
            // Steering is handed back to the player here, after being turned off at step 0; step 4
            // makes no wait call.
            GameplayState.setSteering(true);
        }
        if (i == 5) {
            // Counter set to 6 and followed by finish at step 6. Each pass sends two trios of
            // bronze coins: one from left of the screen at 1.1 of the height, heading -67 degrees,
            // and one from the right edge at 1.4 of the height, heading -100 degrees, all at speed
            // 120.
            ctx.setCounter(6);
            float q = w * 1.1f;
            GameObject f = BronzeCoin.create();
            f.x = -10;
            f.y = q;
            f.setAngle(-67);
            f.speed = 120;
            f.collidable = true;
            f = BronzeCoin.create();
            f.x = -9;
            f.y = q - 13;
            f.setAngle(-67);
            f.speed = 120;
            f.collidable = true;
            f = BronzeCoin.create();
            f.x = -25;
            f.y = q - 6;
            f.setAngle(-67);
            f.speed = 120;
            f.collidable = true;
            // f still refers to the third left bronze coin, the one at (-25, q - 6), so the super
            // shield power-up goes on that coin and only when the counter reads 5.
            if (ctx.getCounter() == 5) {
                f.setPowerUp(Shield.ShieldType.SUPER_SHIELD);
            }
            float q2 = w * 1.4f;
            f = BronzeCoin.create();
            f.x = s;
            f.y = q2;
            f.setAngle(-100);
            f.speed = 120;
            f.collidable = true;
            f = BronzeCoin.create();
            f.x = s + 1;
            f.y = q2 - 13;
            f.setAngle(-100);
            f.speed = 120;
            f.collidable = true;
            f = BronzeCoin.create();
            f.x = s - 15;
            f.y = q2 - 6;
            f.setAngle(-100);
            f.speed = 120;
            f.collidable = true;
            // The silver coin's landing point depends on what getCounter returns: 5 goes to the
            // centre at 80% of the height, 4 to 20% of the width and 3 to 80% of the width, both
            // at 90% of the height. Any other value spawns no silver coin, only the six bronze
            // ones.
            if (ctx.getCounter() == 5) {
                f = SilverCoin.create();
                f.persistent = true;
                f.pooled = true;
                BulletEmitter m = BulletEmitter.create(f);
                m.setDuration(1.8f);
                m.setBurst(4, 0.3f, 1.5f);
                m.setSpeed(50);
                m.setOffset(0, 4);
                m.setOffset(Float.NEGATIVE_INFINITY, 4);
                m.setKind(BulletType.Kind.SHOTB);
                BulletEmitter m2 = BulletEmitter.create(f);
                m2.setDuration(1.8f);
                m2.setBurst(4, 0.3f, 1.5f);
                m2.setSpeed(50);
                m2.setOffset(0, 4);
                m2.setOffset(Float.POSITIVE_INFINITY, 4);
                m2.setKind(BulletType.Kind.SHOTB);
                MoveEffect ee = MoveEffect.attach(f);
                ee.setDuration(1.0f);
                ee.setFrom(-10, q);
                ee.setTo(s * 0.5f, w * 0.8f);
                ee.setEasing(Tween.Easing.QUADRATIC_END);
            }
            if (ctx.getCounter() == 4) {
                f = SilverCoin.create();
                f.persistent = true;
                f.pooled = true;
                BulletEmitter m = BulletEmitter.create(f);
                m.setDuration(1.8f);
                m.setBurst(4, 0.3f, 1.5f);
                m.setSpeed(50);
                m.setOffset(0, 4);
                m.setOffset(Float.NEGATIVE_INFINITY, 4);
                m.setKind(BulletType.Kind.SHOTB);
                BulletEmitter m2 = BulletEmitter.create(f);
                m2.setDuration(1.8f);
                m2.setBurst(4, 0.3f, 1.5f);
                m2.setSpeed(50);
                m2.setOffset(0, 4);
                m2.setOffset(Float.POSITIVE_INFINITY, 4);
                m2.setKind(BulletType.Kind.SHOTB);
                MoveEffect ee = MoveEffect.attach(f);
                ee.setDuration(1.0f);
                ee.setFrom(-10, q);
                ee.setTo(0.2f * s, 0.9f * w);
                ee.setEasing(Tween.Easing.QUADRATIC_END);
            }
            if (ctx.getCounter() == 3) {
                f = SilverCoin.create();
                f.persistent = true;
                f.pooled = true;
                BulletEmitter m = BulletEmitter.create(f);
                m.setDuration(1.8f);
                m.setBurst(4, 0.3f, 1.5f);
                m.setSpeed(50);
                m.setOffset(0, 4);
                m.setOffset(Float.NEGATIVE_INFINITY, 4);
                m.setKind(BulletType.Kind.SHOTB);
                BulletEmitter m2 = BulletEmitter.create(f);
                m2.setDuration(1.8f);
                m2.setBurst(4, 0.3f, 1.5f);
                m2.setSpeed(50);
                m2.setOffset(0, 4);
                m2.setOffset(Float.POSITIVE_INFINITY, 4);
                m2.setKind(BulletType.Kind.SHOTB);
                MoveEffect ee = MoveEffect.attach(f);
                ee.setDuration(1.0f);
                ee.setFrom(-10, q);
                ee.setTo(0.8f * s, 0.9f * w);
                ee.setEasing(Tween.Easing.QUADRATIC_END);
            }
            // Step 6 only calls finish, closing the counted group that step 5 opened.
            ctx.wait(1f);
        }
        if (i == 6) {
            ctx.finish();
        }
        if (i == 7) {
            for (int b = 0; b < 2; b++) {
                // Two gems on the left side: b = 0 starts at x = -10 and full height, b = 1 at x =
                // 0 (s * 0.0) and 1.3 of the height. Each fires two SHOTC streams mirrored at +180
                // and -180 from offsets 3 units either side.
                final boolean code = b == 0;
                GameObject rn = Gem.create();
                rn.x = code ? -10 : s * 0.0f;
                rn.y = code ? w * 1.0f : w * 1.3f;
                rn.collidable = true;
                // The angle field is set to 30 and then setAngle(-50) is called; these are two
                // separate members, and the coin's heading comes from setAngle.
                rn.angle = 30;
                rn.setAngle(-50);
                rn.speed = 60;
                BulletEmitter m = BulletEmitter.create(rn);
                m.setDuration(0.2f);
                m.setBurst(8, 0.15f, 3.5f);
                m.setSpeed(80);
                m.setAngle(180, true, 30);
                m.setOffset(-3, 4);
                m.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m2 = BulletEmitter.create(rn);
                m2.setDuration(0.2f);
                m2.setBurst(8, 0.15f, 3.5f);
                m2.setSpeed(80);
                m2.setAngle(-180, true, 30);
                m2.setOffset(3, 4);
                m2.setKind(BulletType.Kind.SHOTC);
            }
            ctx.finish();
        }
        if (i == 8) {
            // Counter set to 30 and followed by finish at step 10; note that steps 8 and 9 run
            // before it.
            ctx.setCounter(30);
            // ww is a 0-to-1 progress value from the counter, clamped at both ends. Counter 30
            // gives 0, counter 20 gives 0.5, and counter 10 or lower gives 1.
            float ww = (30 - ctx.getCounter()) / 20f;
            if (ww < 0) {
                ww = 0f;
            }
            if (ww > 1) {
                ww = 1f;
            }
            float gx = 0, gy = 0, gs = 0, ga = 0;
            // One bronze coin enters from each side per pass, all at speed 160: gi = 0 from the
            // bottom at x = 20ww heading -85, gi = 1 from the top at x = s - 20ww heading 95, gi =
            // 2 from the left at y = 190 - 75ww heading -13, gi = 3 from the right at y = 50ww
            // heading 170. Example with ww = 0.5: x = 10, x = s - 10, y = 152.5 and y = 25.
            for (int gi = 0; gi < 4; gi++) {
                if (gi == 0) {
                    gx = 20 * ww + 0;
                    gy = w * 1.1f;
                    gs = 160;
                    ga = -85;
                }
                if (gi == 1) {
                    gx = s - 20 * ww;
                    gy = -w * 0.1f;
                    gs = 160;
                    ga = 95;
                }
                if (gi == 2) {
                    gx = -10;
                    gy = 190 - 75 * ww;
                    gs = 160;
                    ga = -13;
                }
                if (gi == 3) {
                    gx = s + 10;
                    gy = 50 * ww;
                    ga = 170;
                    gs = 160;
                }
                GameObject t = BronzeCoin.create();
                t.x = gx;
                t.y = gy;
                t.setAngle(ga);
                t.speed = gs;
                t.collidable = true;
            }
            ctx.wait(0.1f);
        }
        if (i == 9) {
            // Step 9 makes no wait call. It sends one gold coin along a curved path to (0.5s, 140)
            // with a 12-shot SHOTA spray, then two silver coins to the fixed points (80, 140) and
            // (20, 140).
            GameObject t = GoldCoin.create();
            t.persistent = true;
            PulseEffect.attach(t).setDuration(6.0f);
            PathEffect p = PathEffect.attach(t);
            p.setDuration(1.0f);
            p.setStart(-30, w / 2);
            p.setMid(20, w);
            p.setEnd(s * 0.5f, 140);
            // A count of 12 at spread 40 makes the gold coin's spray the densest of the three; the
            // two silver coins use a count of 4 at wider spreads.
            SprayEmitter m = SprayEmitter.create(t);
            m.setCount(12);
            m.setSpread(40);
            m.setDuration(1);
            m.setBurst(10, 0.07f, 1);
            m.setSpeed(60);
            m.setOffset(0f, 4);
            m.setKind(BulletType.Kind.SHOTA);
            t = SilverCoin.create();
            t.persistent = true;
            ActivateEffect.attach(t);
            t.pooled = true;
            PulseEffect.attach(t).setDuration(6.0f);
            PathEffect p2 = PathEffect.attach(t);
            p2.setDuration(1.0f);
            // The first silver coin enters from 30 past the right edge although it bends through
            // (80, w) and ends on the right at x = 80; the second mirrors it from the left.
            p2.setStart(30 + s, w / 2);
            p2.setMid(80, w);
            p2.setEnd(80, 140);
            SprayEmitter m2 = SprayEmitter.create(t);
            m2.setCount(4);
            m2.setSpread(70);
            m2.setDuration(1);
            m2.setBurst(3, 0.07f, 1.3f);
            m2.setSpeed(60);
            m2.setOffset(0f, 4);
            m2.setKind(BulletType.Kind.SHOTB);
            t = SilverCoin.create();
            t.persistent = true;
            ActivateEffect.attach(t);
            t.pooled = true;
            PulseEffect.attach(t).setDuration(6.0f);
            PathEffect p3 = PathEffect.attach(t);
            p3.setDuration(1.0f);
            p3.setStart(-30, w / 2);
            p3.setMid(20, w);
            p3.setEnd(20, 140);
            SprayEmitter m3 = SprayEmitter.create(t);
            m3.setCount(4);
            // A spread of -70 against +70 on the other silver coin mirrors its spray.
            m3.setSpread(-70);
            m3.setDuration(1);
            m3.setBurst(3, 0.07f, 1.3f);
            m3.setSpeed(60);
            m3.setOffset(0f, 4);
            m3.setKind(BulletType.Kind.SHOTB);
        }
        if (i == 10) {
            ctx.finish();
        }
        if (i == 11) {
            GameObject rn = Gem.create();
            // Steps 11 to 16 alternate: odd steps launch one gem from the bottom centre and even
            // steps launch a pair at 20% and 80% of the width, nine gems in all. Each gem rises at
            // speed 40 carrying four SHOTC emitters at speed 190, mirrored at ±120.
            rn.x = s * 0.5f;
            rn.y = w * 1.1f;
            rn.collidable = true;
            rn.angle = 0;
            rn.setAngle(-90);
            rn.speed = 40;
            BulletEmitter m = BulletEmitter.create(rn);
            m.setDuration(0.1f);
            m.setBurst(5, 0.15f, 9.5f);
            m.setSpeed(190);
            // The first pair of emitters sits 4 units down with 60 as the third setAngle argument;
            // the second pair, created below, sits at y = -10 with 90.
            m.setAngle(120, true, 60);
            m.setOffset(-3, 4);
            m.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m2 = BulletEmitter.create(rn);
            m2.setDuration(0.1f);
            m2.setBurst(5, 0.15f, 9.5f);
            m2.setSpeed(190);
            m2.setAngle(-120, true, 60);
            m2.setOffset(3, 4);
            m2.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m3 = BulletEmitter.create(rn);
            m3.setDuration(0.1f);
            m3.setBurst(5, 0.15f, 9.5f);
            m3.setSpeed(190);
            m3.setAngle(120, true, 90);
            m3.setOffset(-3, -10);
            m3.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m4 = BulletEmitter.create(rn);
            m4.setDuration(0.1f);
            m4.setBurst(5, 0.15f, 9.5f);
            m4.setSpeed(190);
            m4.setAngle(-120, true, 90);
            m4.setOffset(3, -10);
            m4.setKind(BulletType.Kind.SHOTC);
            // Steps 11 to 15 each wait 1.5 after launching; step 16 waits only 0.2.
            ctx.wait(1.5f);
        }
        if (i == 12) {
            for (int b = 0; b < 2; b++) {
                final boolean code = b == 0;
                GameObject rn = Gem.create();
                rn.x = (code ? 0.2f : 0.8f) * s;
                rn.y = w * 1.1f;
                rn.collidable = true;
                rn.angle = 0;
                rn.setAngle(-90);
                rn.speed = 40;
                BulletEmitter m = BulletEmitter.create(rn);
                m.setDuration(0.1f);
                m.setBurst(5, 0.15f, 9.5f);
                m.setSpeed(190);
                m.setAngle(120, true, 60);
                m.setOffset(-3, 4);
                m.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m2 = BulletEmitter.create(rn);
                m2.setDuration(0.1f);
                m2.setBurst(5, 0.15f, 9.5f);
                m2.setSpeed(190);
                m2.setAngle(-120, true, 60);
                m2.setOffset(3, 4);
                m2.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m3 = BulletEmitter.create(rn);
                m3.setDuration(0.1f);
                m3.setBurst(5, 0.15f, 9.5f);
                m3.setSpeed(190);
                m3.setAngle(120, true, 90);
                m3.setOffset(-3, -10);
                m3.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m4 = BulletEmitter.create(rn);
                m4.setDuration(0.1f);
                m4.setBurst(5, 0.15f, 9.5f);
                m4.setSpeed(190);
                m4.setAngle(-120, true, 90);
                m4.setOffset(3, -10);
                m4.setKind(BulletType.Kind.SHOTC);
            }
            ctx.wait(1.5f);
        }
        if (i == 13) {
            GameObject rn = Gem.create();
            rn.x = s * 0.5f;
            rn.y = w * 1.1f;
            rn.collidable = true;
            rn.angle = 0;
            rn.setAngle(-90);
            rn.speed = 40;
            BulletEmitter m = BulletEmitter.create(rn);
            m.setDuration(0.1f);
            m.setBurst(5, 0.15f, 9.5f);
            m.setSpeed(190);
            m.setAngle(120, true, 60);
            m.setOffset(-3, 4);
            m.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m2 = BulletEmitter.create(rn);
            m2.setDuration(0.1f);
            m2.setBurst(5, 0.15f, 9.5f);
            m2.setSpeed(190);
            m2.setAngle(-120, true, 60);
            m2.setOffset(3, 4);
            m2.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m3 = BulletEmitter.create(rn);
            m3.setDuration(0.1f);
            m3.setBurst(5, 0.15f, 9.5f);
            m3.setSpeed(190);
            m3.setAngle(120, true, 90);
            m3.setOffset(-3, -10);
            m3.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m4 = BulletEmitter.create(rn);
            m4.setDuration(0.1f);
            m4.setBurst(5, 0.15f, 9.5f);
            m4.setSpeed(190);
            m4.setAngle(-120, true, 90);
            m4.setOffset(3, -10);
            m4.setKind(BulletType.Kind.SHOTC);
            ctx.wait(1.5f);
        }
        if (i == 14) {
            for (int b = 0; b < 2; b++) {
                final boolean code = b == 0;
                GameObject rn = Gem.create();
                rn.x = (code ? 0.2f : 0.8f) * s;
                rn.y = w * 1.1f;
                rn.collidable = true;
                rn.angle = 0;
                rn.setAngle(-90);
                rn.speed = 40;
                BulletEmitter m = BulletEmitter.create(rn);
                m.setDuration(0.1f);
                m.setBurst(5, 0.15f, 9.5f);
                m.setSpeed(190);
                m.setAngle(120, true, 60);
                m.setOffset(-3, 4);
                m.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m2 = BulletEmitter.create(rn);
                m2.setDuration(0.1f);
                m2.setBurst(5, 0.15f, 9.5f);
                m2.setSpeed(190);
                m2.setAngle(-120, true, 60);
                m2.setOffset(3, 4);
                m2.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m3 = BulletEmitter.create(rn);
                m3.setDuration(0.1f);
                m3.setBurst(5, 0.15f, 9.5f);
                m3.setSpeed(190);
                m3.setAngle(120, true, 90);
                m3.setOffset(-3, -10);
                m3.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m4 = BulletEmitter.create(rn);
                m4.setDuration(0.1f);
                m4.setBurst(5, 0.15f, 9.5f);
                m4.setSpeed(190);
                m4.setAngle(-120, true, 90);
                m4.setOffset(3, -10);
                m4.setKind(BulletType.Kind.SHOTC);
            }
            ctx.wait(1.5f);
        }
        if (i == 15) {
            GameObject rn = Gem.create();
            rn.x = s * 0.5f;
            rn.y = w * 1.1f;
            rn.collidable = true;
            rn.angle = 0;
            rn.setAngle(-90);
            rn.speed = 40;
            BulletEmitter m = BulletEmitter.create(rn);
            m.setDuration(0.1f);
            m.setBurst(5, 0.15f, 9.5f);
            m.setSpeed(190);
            m.setAngle(120, true, 60);
            m.setOffset(-3, 4);
            m.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m2 = BulletEmitter.create(rn);
            m2.setDuration(0.1f);
            m2.setBurst(5, 0.15f, 9.5f);
            m2.setSpeed(190);
            m2.setAngle(-120, true, 60);
            m2.setOffset(3, 4);
            m2.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m3 = BulletEmitter.create(rn);
            m3.setDuration(0.1f);
            m3.setBurst(5, 0.15f, 9.5f);
            m3.setSpeed(190);
            m3.setAngle(120, true, 90);
            m3.setOffset(-3, -10);
            m3.setKind(BulletType.Kind.SHOTC);
            BulletEmitter m4 = BulletEmitter.create(rn);
            m4.setDuration(0.1f);
            m4.setBurst(5, 0.15f, 9.5f);
            m4.setSpeed(190);
            m4.setAngle(-120, true, 90);
            m4.setOffset(3, -10);
            m4.setKind(BulletType.Kind.SHOTC);
            ctx.wait(1.5f);
        }
        if (i == 16) {
            for (int b = 0; b < 2; b++) {
                final boolean code = b == 0;
                GameObject rn = Gem.create();
                rn.x = (code ? 0.2f : 0.8f) * s;
                rn.y = w * 1.1f;
                rn.collidable = true;
                rn.angle = 0;
                rn.setAngle(-90);
                rn.speed = 40;
                BulletEmitter m = BulletEmitter.create(rn);
                m.setDuration(0.1f);
                m.setBurst(5, 0.15f, 9.5f);
                m.setSpeed(190);
                m.setAngle(120, true, 60);
                m.setOffset(-3, 4);
                m.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m2 = BulletEmitter.create(rn);
                m2.setDuration(0.1f);
                m2.setBurst(5, 0.15f, 9.5f);
                m2.setSpeed(190);
                m2.setAngle(-120, true, 60);
                m2.setOffset(3, 4);
                m2.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m3 = BulletEmitter.create(rn);
                m3.setDuration(0.1f);
                m3.setBurst(5, 0.15f, 9.5f);
                m3.setSpeed(190);
                m3.setAngle(120, true, 90);
                m3.setOffset(-3, -10);
                m3.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m4 = BulletEmitter.create(rn);
                m4.setDuration(0.1f);
                m4.setBurst(5, 0.15f, 9.5f);
                m4.setSpeed(190);
                m4.setAngle(-120, true, 90);
                m4.setOffset(3, -10);
                m4.setKind(BulletType.Kind.SHOTC);
            }
            // The short wait of 0.2 after the last gem pair means step 17's coin column begins
            // almost at once.
            ctx.wait(0.2f);
        }
        if (i == 17) {
            // Counter set to 4 and k = 4 - counter. k = 0 makes a single pooled coin at the
            // centre, k = 1 a pooled pair at ±10, and k = 2 or 3 a pair at ±20 or ±30 that is not
            // pooled. The wait shrinks with k: k = 0 gives 0.3 and k = 3 gives 0.3 - 0.18 = 0.12.
            ctx.setCounter(4);
            int k = 4 - ctx.getCounter();
            GameObject gg = BronzeCoin.create();
            gg.x = s * 0.5f - k * 10;
            gg.y = w * 1.1f;
            gg.collidable = true;
            gg.setAngle(-90);
            gg.speed = 40;
            gg.pooled = k <= 1;
            if (k > 0) {
                gg = BronzeCoin.create();
                gg.x = s * 0.5f + k * 10;
                gg.y = w * 1.1f;
                gg.collidable = true;
                gg.setAngle(-90);
                gg.speed = 40;
                gg.pooled = k <= 1;
            }
            ctx.wait(0.3f - k * 0.06f);
        }
        if (i == 18) {
            ctx.setCounter(4);
            // The single centre coin is pooled only when the counter is even, so for counter
            // values 4 down to 1 every other coin is pooled.
            GameObject gg = BronzeCoin.create();
            gg.x = s * 0.5f;
            gg.y = w * 1.1f;
            gg.collidable = true;
            gg.setAngle(-90);
            gg.speed = 40;
            gg.pooled = ctx.getCounter() % 2 == 0;
            ctx.wait(0.3f);
        }
        if (i == 19) {
            // Same spread as step 17 but with a fixed wait of 0.3, so the widening pairs keep an
            // even spacing.
            ctx.setCounter(4);
            int k = 4 - ctx.getCounter();
            GameObject gg = BronzeCoin.create();
            gg.x = s * 0.5f - k * 10;
            gg.y = w * 1.1f;
            gg.collidable = true;
            gg.setAngle(-90);
            gg.speed = 40;
            gg.pooled = k <= 1;
            if (k > 0) {
                gg = BronzeCoin.create();
                gg.x = s * 0.5f + k * 10;
                gg.y = w * 1.1f;
                gg.collidable = true;
                gg.setAngle(-90);
                gg.speed = 40;
                gg.pooled = k <= 1;
            }
            ctx.wait(0.3f);
        }
        if (i == 20) {
            // A repeat of step 19: another counted run of one centre coin and widening pairs at
            // ±10k, each 0.3 apart.
            ctx.setCounter(4);
            int k = 4 - ctx.getCounter();
            GameObject gg = BronzeCoin.create();
            gg.x = s * 0.5f - k * 10;
            gg.y = w * 1.1f;
            gg.collidable = true;
            gg.setAngle(-90);
            gg.speed = 40;
            gg.pooled = k <= 1;
            if (k > 0) {
                gg = BronzeCoin.create();
                gg.x = s * 0.5f + k * 10;
                gg.y = w * 1.1f;
                gg.collidable = true;
                gg.setAngle(-90);
                gg.speed = 40;
                gg.pooled = k <= 1;
            }
            ctx.wait(0.3f);
        }
        if (i == 21) {
            // A plain pause of 0.5 before the silver arc coins.
            ctx.wait(0.5f);
        }
        if (i == 22) {
            for (int k = 0; k < 2; k++) {
                boolean left = k == 0;
                GameObject gg = SilverCoin.create();
                gg.collidable = true;
                gg.angle = 0;
                // ticks is multiplied by 1.5 straight after creation, before any effect is
                // attached.
                gg.ticks *= 1.5f;
                ActivateEffect.attach(gg);
                gg.x = (left ? 0.2f : 0.8f) * s;
                gg.y = w * 1.1f;
                gg.setAngle(-90);
                gg.angle = 0;
                gg.speed = 40;
                // Each silver coin carries two arc patterns with the same settings; the second is
                // rotated by pi, so the two arcs are point mirrors of each other, both firing
                // SHOTB down at -90.
                ArcPattern m = ArcPattern.create(gg);
                m.setSize(10, 5);
                m.setDuration(.5f);
                m.setBurst(30, 0.06f, 0.7f);
                m.setSpeed(96);
                m.setAngle(-90, false);
                m.setOffset(0, 4);
                m.setKind(BulletType.Kind.SHOTB);
                ArcPattern m2 = ArcPattern.create(gg);
                m2.setSize(10, 5);
                m2.setRotation((float) Math.PI);
                m2.setDuration(.5f);
                m2.setBurst(30, 0.06f, 0.7f);
                m2.setSpeed(96);
                m2.setAngle(-90, false);
                m2.setOffset(0, 4);
                m2.setKind(BulletType.Kind.SHOTB);
            }
            ctx.wait(2.0f);
        }
        if (i == 23) {
            GameObject gg = SilverCoin.create();

            gg.collidable = true;
            gg.angle = 0;
            gg.ticks *= 1.5f;
            // The single centre silver coin of step 23 is the only one here given the hellfire
            // power-up, with a longer wait of 2.5 afterwards.
            gg.setPowerUp(Shield.ShieldType.HELLFIRE);
            ActivateEffect.attach(gg);
            gg.x = s * 0.5f;
            gg.y = w * 1.1f;
            gg.setAngle(-90);
            gg.angle = 0;
            gg.speed = 40;
            ArcPattern m = ArcPattern.create(gg);
            m.setSize(10, 5);
            m.setDuration(.5f);
            m.setBurst(30, 0.06f, 0.7f);
            m.setSpeed(96);
            m.setAngle(-90, false);
            m.setOffset(0, 4);
            m.setKind(BulletType.Kind.SHOTB);
            ArcPattern m2 = ArcPattern.create(gg);
            m2.setSize(10, 5);
            m2.setRotation((float) Math.PI);
            m2.setDuration(.5f);
            m2.setBurst(30, 0.06f, 0.7f);
            m2.setSpeed(96);
            m2.setAngle(-90, false);
            m2.setOffset(0, 4);
            m2.setKind(BulletType.Kind.SHOTB);
            ctx.wait(2.5f);
        }
        if (i == 24) {
            ctx.setCounter(6);
            // Counter set to 6; an even counter puts the silver coin at 10% of the width, an odd
            // one at 90%. maxSpeed is set to 17 and negated for the right-hand coin, so the two
            // sides differ only in sign.
            boolean left = ctx.getCounter() % 2 == 0;
            GameObject gg = SilverCoin.create();
            gg.collidable = true;
            gg.angle = 0;
            gg.ticks *= 1.5f;
            gg.pooled = true;
            gg.x = (left ? 0.1f : 0.9f) * s;
            gg.y = w * 1.1f;
            gg.setAngle(-90);
            gg.spinRate = 1;
            gg.maxSpeed = 17;
            if (!left) {
                gg.maxSpeed = -gg.maxSpeed;
            }
            gg.speed = 40;
            ArcPattern m = ArcPattern.create(gg);
            m.setSize(10, 5);
            m.setDuration(.5f);
            m.setBurst(30, 0.06f, 0.7f);
            m.setSpeed(96);
            // These arcs use setAngle(0, true) instead of the fixed -90 with false used in steps
            // 22 and 23.
            m.setAngle(0, true);
            m.setOffset(0, 4);
            m.setKind(BulletType.Kind.SHOTB);
            ArcPattern m2 = ArcPattern.create(gg);
            m2.setSize(10, 5);
            m2.setRotation((float) Math.PI);
            m2.setDuration(.5f);
            m2.setBurst(30, 0.06f, 0.7f);
            m2.setSpeed(96);
            m2.setAngle(0, true);
            m2.setOffset(0, 4);
            m2.setKind(BulletType.Kind.SHOTB);
            ActivateEffect.attach(gg);
            // Each pass also sends a plain bronze coin up the centre at speed 70.
            GameObject ff = BronzeCoin.create();
            ff.x = s * 0.5f;
            ff.y = w * 1.1f;
            ff.collidable = true;
            ff.setAngle(-90);
            ff.speed = 70;
            ctx.wait(1f);
        }
        if (i == 25) {
            ctx.wait(1.5f);
        }
        if (i == 26) {
            ctx.setCounter(2);
            // The side comes from difficulty, not from the counter: on normal play the gold coin
            // rises at 20% of the width and on hard play at 80%. Counter set to 2, followed by
            // step 27 and then the run continues to step 28.
            boolean left = ctx.isHard() == false;
            GameObject f = GoldCoin.create();
            f.persistent = true;
            f.ticks *= 1.5f;
            f.pooled = true;
            PulseEffect.attach(f).setDuration(6.0f);
            float ox = (left ? 0.2f : 0.8f) * s;
            MoveEffect p = MoveEffect.attach(f);
            p.setDuration(1.0f);
            p.setFrom(ox, w * 1.1f);
            p.setTo(ox, w * 0.8f);
            Tween st2 = p.tween;
            // BACK_END easing with an overshoot of 2.7 makes the coin pass its stop at 80% of the
            // height before settling there.
            st2.setEasing(Tween.Easing.BACK_END);
            st2.setOvershoot(2.7f);
            SprayEmitter m = SprayEmitter.create(f);
            m.setCount(7);
            // A spread of 0 with a count of 7 and speed 160 sends a narrow, fast SHOTA spray.
            m.setSpread(0);
            m.setDuration(1);
            m.setBurst(10, 0.04f, .5f);
            m.setSpeed(160);
            m.setOffset(0f, 4);
            m.setKind(BulletType.Kind.SHOTA);
            ctx.wait(0.5f);
        }
        if (i == 27) {
            GameObject f = GoldCoin.create();
            f.persistent = true;
            f.ticks *= 1.5f;
            f.pooled = true;
            PulseEffect.attach(f).setDuration(6.0f);
            float ox;
            // Same gold coin as step 26 but at the centre and stopping higher, at 93% of the
            // height; step 27 makes no wait call.
            ox = s * 0.5f;
            MoveEffect p = MoveEffect.attach(f);
            p.setDuration(1.0f);
            p.setFrom(ox, w * 1.1f);
            p.setTo(ox, w * 0.93f);
            Tween st2 = p.tween;
            st2.setEasing(Tween.Easing.BACK_END);
            st2.setOvershoot(2.7f);
            SprayEmitter m = SprayEmitter.create(f);
            m.setCount(7);
            m.setSpread(0);
            m.setDuration(1);
            m.setBurst(10, 0.04f, .5f);
            m.setSpeed(160);
            m.setOffset(0f, 4);
            m.setKind(BulletType.Kind.SHOTA);

        }
        if (i == 28) {
            // Counter set to 20 and followed by finish at step 29. Each pass sends one bronze coin
            // from x = -10 at 70% of the height straight along dirX = 1 at speed 160, 0.1 apart,
            // forming a horizontal stream.
            ctx.setCounter(20);
            GameObject fg = BronzeCoin.create();
            fg.collidable = true;
            fg.x = -10;
            fg.y = w * 0.7f;
            fg.dirX = 1f;
            fg.speed = 160;
            ctx.wait(0.1f);
        }
        if (i == 29) {
            ctx.finish();
        }
        if (i == 30) {
            // Counter set to 3 and followed by finish at step 31. The column's x is picked from
            // the counter: 3 gives 20, 2 gives 80, 1 gives 50, and any other value leaves it at 0.
            ctx.setCounter(3);
            int k = ctx.getCounter();
            float nx = 0;
            if (k == 3) {
                nx = 20;
            }
            if (k == 2) {
                nx = 80;
            }
            if (k == 1) {
                nx = 50;
            }
            GameObject f;
            // Each column has four bronze coins moving down: two at nx, 15 apart, at speed 90, and
            // two at nx ± 10 starting 100 above the top edge at speed 200, so the flanking pair
            // starts higher and moves faster.
            f = BronzeCoin.create();
            f.collidable = true;
            f.x = nx;
            f.y = w + 10;
            f.dirY = -1;
            f.speed = 90;
            f = BronzeCoin.create();
            f.collidable = true;
            f.x = nx;
            f.y = w + 25;
            f.dirY = -1;
            f.speed = 90;
            f = BronzeCoin.create();
            f.collidable = true;
            f.x = nx - 10;
            f.y = w + 100;
            f.dirY = -1;
            f.speed = 200;
            f = BronzeCoin.create();
            f.collidable = true;
            f.x = nx + 10;
            f.y = w + 100;
            f.dirY = -1;
            f.speed = 200;
            ctx.wait(1f);
        }
        if (i == 31) {
            ctx.finish();
        }
        if (i == 32) {
            ctx.setCounter(3);
            // Counter set to 3 and k = 3 - counter. k = 0 gives a single gem at the centre with
            // the time-warp power-up; k = 1 or 2 gives a mirrored, pooled pair. Example k = 2: x =
            // 0.5s ± 38 and the stop at 0.8w + 0.1w = 0.9w.
            int k = 3 - ctx.getCounter();
            int total = k > 0 ? 2 : 1;
            for (int j = 0; j < total; j++) {
                boolean left = j == 0;
                float sign = left ? 1.0f : -1.0f;
                float gx = s * 0.5f + sign * k * 19f;
                float gy = w * 0.8f + k * w * 0.05f;
                GameObject f = Gem.create();
                f.persistent = true;
                if (k > 0) {
                    f.pooled = true;
                } else {
                    f.setPowerUp(Shield.ShieldType.TIME_WARP);
                }
                PulseEffect.attach(f).setDuration(6.0f);
                MoveEffect p = MoveEffect.attach(f);
                // Each gem drops from 1.5 of the height to its stop over 2.0 with BACK_END easing
                // and an overshoot of 3.
                p.setDuration(2.0f);
                p.setFrom(gx, w * 1.5f);
                p.setTo(gx, gy);
                Tween st2 = p.tween;
                st2.setEasing(Tween.Easing.BACK_END);
                st2.setOvershoot(3);
                // All four emitters on each gem share this 1.28 as the last setBurst argument, in
                // place of the 9.5 used by the gems of steps 11 to 16.
                float b = 1.28f;
                BulletEmitter m = BulletEmitter.create(f);
                m.setDuration(1.0f);
                m.setBurst(5, 0.15f, b);
                m.setSpeed(190);
                m.setAngle(120, true, 60);
                m.setOffset(-3, 4);
                m.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m2 = BulletEmitter.create(f);
                m2.setDuration(1.0f);
                m2.setBurst(5, 0.15f, b);
                m2.setSpeed(190);
                m2.setAngle(-120, true, 60);
                m2.setOffset(3, 4);
                m2.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m3 = BulletEmitter.create(f);
                m3.setDuration(1.0f);
                m3.setBurst(5, 0.15f, b);
                m3.setSpeed(190);
                m3.setAngle(120, true, 90);
                m3.setOffset(-3, -10);
                m3.setKind(BulletType.Kind.SHOTC);
                BulletEmitter m4 = BulletEmitter.create(f);
                m4.setDuration(1.0f);
                m4.setBurst(5, 0.15f, b);
                m4.setSpeed(190);
                m4.setAngle(-120, true, 90);
                m4.setOffset(3, -10);
                m4.setKind(BulletType.Kind.SHOTC);
            }
            ctx.wait(0.2f);
        }
        if (i == 33) {
            ctx.finish();
        }
        if (i == 34) {
            // Counter set to 3, but nothing in this step reads it; each pass makes the same two
            // silver coins.
            ctx.setCounter(3);
            for (int j = 0; j < 2; j++) {
                boolean left = j == 0;
                GameObject f = SilverCoin.create();
                // These two silver coins are made non-persistent, unlike the silver coins of step
                // 5.
                f.persistent = false;
                ActivateEffect.attach(f);
                float baseX = left ? 10 : 70;
                SpinEffect t = SpinEffect.attach(f);
                t.setDuration(2.0f);
                t.setAxis(0, 0, 10);
                t.setCenter(0, 0, left ? 15 : -15);
                // The left coin's spin starts at 3pi/2 (4.712389) and the right coin's at pi/2
                // (1.5707964), with the centre offset 15 and -15 on the third axis.
                t.setStartAngle(left ? 4.712389f : 1.5707964f);
                // The trail phase is 1.5 for the left coin and 2.3 for the right, so the two
                // looping trails are out of step.
                float phase = (left ? 0f : 0.8f) + 1.5f;
                TrailEffect t2 = TrailEffect.attach(f);
                t2.setLifetime(0.2f);
                t2.setLooping(true);
                t2.setPhase(phase);
                // The right coin starts 70 units higher and at x = 70 instead of 10. Both trails
                // end 30 units to the right at y = -5, and the trail loops.
                t2.setStart(baseX, w + 10 + (left ? 0 : 70));
                t2.setEnd(baseX + 30, -5);
                BulletEmitter m = BulletEmitter.create(f);
                m.setDuration(0.5f);
                m.setBurst(20, 0.1f, 1);
                m.setSpeed(70);
                m.setAngle(-20, true);
                // The two streams fan at -20 and +20 from offsets at negative and positive
                // infinity on x, both firing SHOTB.
                m.setOffset(Float.NEGATIVE_INFINITY, 4);
                m.setKind(BulletType.Kind.SHOTB);
                BulletEmitter m2 = BulletEmitter.create(f);
                m2.setDuration(0.5f);
                m2.setBurst(20, 0.1f, 1);
                m2.setSpeed(70);
                m2.setAngle(20, true);
                m2.setOffset(Float.POSITIVE_INFINITY, 4);
                m2.setKind(BulletType.Kind.SHOTB);
            }
            ctx.wait(2f);
        }
        if (i == 35) {
            // startLevel is called on the shared gameplay state with no wait call in this step.
            GameplayState.INSTANCE.startLevel();
        }
        if (i == 36) {
            // Three bronze coins move down from just above the top at x = 50, 20 and 80 with
            // speeds 90, 120 and 100; only the middle one carries the time-warp power-up.
            GameObject f = BronzeCoin.create();
            f.collidable = true;
            f.x = 50;
            f.y = w + 10;
            f.dirY = -1;
            f.speed = 90;
            f.setPowerUp(Shield.ShieldType.TIME_WARP);
            f = BronzeCoin.create();
            f.collidable = true;
            f.x = 20;
            f.y = w + 10;
            f.dirY = -1;
            f.speed = 120;
            f = BronzeCoin.create();
            f.collidable = true;
            f.x = 80;
            f.y = w + 10;
            f.dirY = -1;
            f.speed = 100;
            ctx.wait(1f);
        }
        if (i == 37) {
            ctx.setCounter(3);
            int k = ctx.getCounter();
            // The bronze trio repeats only when the counter reads 2. The two silver coins come
            // every time, with the right one starting 70 units higher and its second stream after
            // 1.0 s instead of 0.5.
            if (k == 2) {
                GameObject f2 = BronzeCoin.create();
                f2.collidable = true;
                f2.x = 50;
                f2.y = w + 10;
                f2.dirY = -1;
                f2.speed = 90;
                f2 = BronzeCoin.create();
                f2.collidable = true;
                f2.x = 20;
                f2.y = w + 10;
                f2.dirY = -1;
                f2.speed = 120;
                f2 = BronzeCoin.create();
                f2.collidable = true;
                f2.x = 80;
                f2.y = w + 10;
                f2.dirY = -1;
                f2.speed = 100;
            }
            for (int j = 0; j < 2; j++) {
                boolean left = j == 0;
                GameObject f = SilverCoin.create();
                f.collidable = true;
                ActivateEffect.attach(f);
                float nx = left ? 20 : 80;
                f.spinRate = 1f;
                // These silver coins get a maxSpeed of 150 and spinRate 1, against 17 in step 24.
                f.maxSpeed = 150;
                f.dirY = -1;
                f.speed = 50;
                f.x = nx;
                f.y = w + 10 + (left ? 0 : 70);
                BulletEmitter m = BulletEmitter.create(f);
                m.setDuration(0.5f);
                m.setBurst(20, 0.1f, 5);
                m.setSpeed(70);
                m.setAngle(-20, true);
                m.setOffset(Float.NEGATIVE_INFINITY, 4);
                m.setKind(BulletType.Kind.SHOTB);
                BulletEmitter m2 = BulletEmitter.create(f);
                m2.setDuration((left ? 0 : 0.5f) + 0.5f);
                m2.setBurst(20, 0.1f, 5);
                m2.setSpeed(70);
                m2.setAngle(20, true);
                m2.setOffset(Float.POSITIVE_INFINITY, 4);
                m2.setKind(BulletType.Kind.SHOTB);
            }
            ctx.wait(2f);
        }
        if (i == 38) {
            // A wait of 3 before the last gold coin.
            ctx.wait(3f);
        }
        if (i == 39) {
            GameObject f = GoldCoin.create();
            f.persistent = true;
            // This gold coin's ticks are multiplied by 2.5, against 1.5 for the coins of steps 26
            // and 27.
            f.ticks *= 2.5f;
            f.pooled = true;
            PulseEffect.attach(f).setDuration(6.0f);
            PathEffect p = PathEffect.attach(f);
            p.setDuration(1.0f);
            p.setStart(30 + s, w / 2);
            p.setMid(80, w);
            p.setEnd(s * 0.5f, w - 20);
            SprayEmitter m = SprayEmitter.create(f);
            m.setCount(6);
            // Six SHOTA shots at a wide spread of 150 and a slow speed of 35, from a coin that
            // settles 20 below the full height.
            m.setSpread(150);
            m.setDuration(1);
            m.setBurst(6, 0.05f, 0.8f);
            m.setSpeed(35);
            m.setOffset(0f, 4);
            m.setKind(BulletType.Kind.SHOTA);
        }
        if (i == 40) {
            ctx.setCounter(20);
            // The path is attached straight to a new bronze coin that is not kept in a variable.
            // It dives from above the right edge by (s/2, 30) and leaves above the left edge.
            PathEffect p = PathEffect.attach(BronzeCoin.create());
            p.setDuration(0.5f);
            p.setStart(30 + s, 30 + w);
            p.setMid(s / 2, 30);
            p.setEnd(-30, 30 + w);
            ctx.wait(0.2f);
        }
        if (i == 41) {
            ctx.finish();
        }
        if (i == 42) {
            // The start menu is shown with the alarm sound and closed again at step 44, after the
            // wait of 4.5 in step 43.
            MainScene.toggleStartMenu(true);
            Audio.play(Audio.BonusKind.ALARM);
        }
        if (i == 43) {
            ctx.wait(4.5f);
        }
        if (i == 44) {
            MainScene.toggleStartMenu(false);
            // The sine tween's value is set to its own current reading before its range changes to
            // (10, 2); step 53 repeats this with (15, 2).
            st.setValue(st.getValue());
            st.setRange(10, 2);
        }
        if (i == 45) {
            BossThree b = BossThree.spawn();
            // The boss is spawned far off screen at (-500, -500); ArenaScript step 0 then moves it
            // in with its path effect.
            b.x = -500;
            b.y = -500;
            // From here the boss's own context runs ArenaScript while this script goes on to step
            // 46, which calls finish.
            b.context.start(ArenaScript.INSTANCE);
        }
        if (i == 46) {
            ctx.finish();
        }
        if (i == 47) {
            GlowFlash g = GlowFlash.spawn();
            // The explosion is centred on BossThree.savedX and savedY rather than on a live boss
            // object, so those static fields must hold the boss's last position by the time this
            // step runs.
            g.x = BossThree.savedX;
            g.y = BossThree.savedY;
            g.setFadeRange(1.5f, 20, 500, 1f, 0f, 0.5f);
            g.setColorRange(1f, 1f, 0.7764706f, 1, 0.58431375f, 0.14901961f);
            Puff.setHighQuality(false);
            GameObject r = Puff.spawn();
            r.setSize(90, 90);
            r.x = BossThree.savedX;
            r.y = BossThree.savedY;
            // Rings of six puffs spaced 6.2831855 / 6 = 1.0471976 rad (60 degrees) apart. Example
            // at radius 14: b = 0 lands at (+14, 0) and b = 1 at (+7, +12.12).
            for (int b = 0; b < 6; b++) {
                r = Puff.spawn();
                r.setSize(90, 90);
                double a = 6.2831855f / 6 * b;
                r.x = BossThree.savedX + (float)Math.cos(a) * 14;
                r.y = BossThree.savedY + (float)Math.sin(a) * 14;
            }
            for (int b = 0; b < 6; b++) {
                r = Puff.spawn();
                r.setSize(90, 90);
                double a = 6.2831855f / 6 * b;
                r.x = BossThree.savedX + (float)Math.cos(a) * 5;
                r.y = BossThree.savedY + (float)Math.sin(a) * 5;
            }
            ctx.wait(0.25f);
            // Audio.playFx is called after the wait call in the same step; steps 47 to 52 each end
            // this way.
            Audio.playFx();
        }
        if (i == 48) {
            GameObject r = Puff.spawn();
            // The puff sizes grow in steps: 90, 200, 120, 220, 150, then 250, with rings at radius
            // 14 and 5 in step 47 and radius 15 in steps 49 and 51.
            r.setSize(200, 200);
            r.x = BossThree.savedX;
            r.y = BossThree.savedY;
            ctx.wait(0.25f);
            Audio.playFx();
        }
        if (i == 49) {
            // High-quality puffs are turned on here for the rest of the explosion, after being off
            // since step 47.
            Puff.setHighQuality(true);
            GameObject r = Puff.spawn();
            r.setSize(120, 120);
            r.x = BossThree.savedX;
            r.y = BossThree.savedY;
            for (int b = 0; b < 6; b++) {
                r = Puff.spawn();
                r.setSize(120, 120);
                double a = 6.2831855f / 6 * b;
                r.x = BossThree.savedX + (float)Math.cos(a) * 15;
                r.y = BossThree.savedY + (float)Math.sin(a) * 15;
            }
            ctx.wait(0.1f);
            Audio.playFx();
        }
        if (i == 50) {
            GameObject r = Puff.spawn();
            r.setSize(220, 220);
            r.x = BossThree.savedX;
            r.y = BossThree.savedY;
            ctx.wait(0.25f);
            Audio.playFx();
        }
        if (i == 51) {
            GameObject r = Puff.spawn();
            r.setSize(150, 150);
            r.x = BossThree.savedX;
            r.y = BossThree.savedY;
            for (int b = 0; b < 6; b++) {
                r = Puff.spawn();
                r.setSize(150, 150);
                double a = 6.2831855f / 6 * b;
                r.x = BossThree.savedX + (float)Math.cos(a) * 15;
                r.y = BossThree.savedY + (float)Math.sin(a) * 15;
            }
            ctx.wait(0.1f);
            Audio.playFx();
        }
        if (i == 52) {
            GameObject r = Puff.spawn();
            r.setSize(250, 250);
            r.x = BossThree.savedX;
            r.y = BossThree.savedY;
            ctx.wait(0.25f);
            Audio.playFx();
        }
        if (i == 53) {
            // The HUD is hidden and the sine tween given the range (15, 2) before the board music
            // starts in step 54.
            MainScene.hideHud();
            st.setValue(st.getValue());
            st.setRange(15, 2);
            ctx.wait(1f);
        }
        if (i == 54) {
            Audio.playMusic(Audio.BonusKind.BGM_S_B_S_W);
            MainScene.enterBoard();
            ctx.wait(0.5f);
        }
        if (i == 55) {
            GameplayState.setSteering(false);
            // Steering and firing are turned off before the ship is moved, so the player cannot
            // steer against the 3.0 glide to the centre at 30% of the height.
            PlayerShip ship = Game.level;
            ship.firing = false;
            ship.persistent = true;
            MoveEffect m = MoveEffect.attach(ship);
            m.setDuration(3);
            m.setFrom(ship.x, ship.y);
            m.setTo(s * 0.5f, w * 0.3f);
            m.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
        }
        if (i == 56) {
            // Stays on this step while the board is open.
            if (MainScene.board.isOpen()) {
                ctx.repeat();
            }
        }
        if (i == 57) {
            ctx.wait(0.3f);
        }
        if (i == 58) {
            PlayerShip t = Game.level;
            // A short flash at the ship's position, the same colour as the one at step 2 but
            // briefer (0.45).
            GlowFlash g = GlowFlash.spawn();
            g.x = t.x;
            g.y = t.y;
            g.setFadeRange(0.45f, 20, 70, 0.85f, 0f, 0);
            g.setColor(0.65f, 0.65f, 1f);
            ctx.wait(0.2f);
        }
        if (i == 59) {
            PlayerShip ship = Game.level;
            ship.persistent = true;
            MoveEffect m = MoveEffect.attach(ship);
            m.setDuration(2.6f);
            m.setFrom(ship.x, ship.y);
            // The ship flies up to 1.5 of the height over 2.6; its orbit spin over the same time
            // grows alpha by half and turns accelY down by 720, two full turns.
            m.setTo(s * 0.5f, w * 1.5f);
            m.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
            OrbitEffect r = OrbitEffect.attach(ship);
            r.setSpin(2.6f, ship.alpha, ship.alpha * 1.5f, ship.accelY, ship.accelY - 720);
        }
        if (i == 60) {
            // A wait of 1.4 before goToMenu.
            ctx.wait(1.4f);
        }
        if (i == 61) {
            GameplayState.INSTANCE.goToMenu();
        }
        // After the jump to the menu, the script stays on this last step.
        if (i == 62) {
            ctx.repeat();
        }
    }
}
