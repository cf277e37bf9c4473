/*
 * The player's ship. Each frame, update2 moves it toward a target point at a capped speed and
 * turns the remaining offset into pitch and yaw tilt. It also fires pooled bullets into the
 * bullets composite and counts down the blink and overdrive timers. render2 draws the flickering
 * engine flame and then the ship mesh. damage handles both pickups and real hits: a hit is scaled
 * by damagePercent and taken from ticks, and when ticks run out the ship respawns below the screen
 * with one life fewer or the game ends. The shake tween is shared by the shield drawing,
 * triggerShake and overdrive.
 */
package app.entity;

import app.core.Assets;
import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.shield.Shield;
import app.game.shield.PickupLabel;
import game.effects.weapon.BulletImpact;
import game.effects.weapon.GlowFlash;
import game.effects.weapon.Puff;
import app.entity.glow.Glow;
import app.game.scene.GameplayState;
import app.gfx.MathUtil;
import app.gfx.Mesh;
import app.gfx.ObjectPool;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import app.ui.widget.MainScene;
import app.upgrade.UpgradeInfos;
import app.util.Audio;
import com.zallavel.wrap.OS;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;


public class PlayerShip extends GameObject {
  /**
   * Static tuning values that are read by every instance.
   */
  public static int START_LIVES = 3;
  /**
   * Divisor in getChargeRatio: the charge ratio is charge divided by this, capped at 1.
   */
  public static float maxCharge;

  /**
   * Instances are built through PlayerShipFactory; obtain takes one from this pool and recycle
   * gives it back.
   */
  private static ObjectPool pool = new ObjectPool(1, new PlayerShipFactory());

  /**
   * Minimum time between volleys. fireTimer has to exceed it, so with 0 a volley goes out on every
   * firing frame after the first.
   */
  public static float fireInterval = 0;
  public static float moveSpeed = 15;
  public static boolean pulseEnabled = false;
  public static boolean centerGun = false;
  public static boolean leftGun = true;
  public static boolean rightGun = true;
  /**
   * Percentage applied to incoming damage with integer division. For example, amt 30 at 50 gives
   * 15, and 100 leaves damage unchanged.
   */
  public static int damagePercent = 100;
  public int lives;
  public CompositeObject bullets;
  public boolean firing;
  /**
   * Seconds gathered since the last volley.
   */
  private float fireTimer;
  /**
   * Point the ship moves toward. update2 overwrites it while aimCurve reports that it is still
   * running.
   */
  public float targetX;
  public float targetY;
  /**
   * Pitch and yaw rates. They are clamped to ±20 and ±60 and copied into accelX and accelY, which
   * drive the model's rotations.
   */
  private float pitchVelocity;
  private float yawVelocity;
  /**
   * Milliseconds of blinking left after a destruction. damage sets it to 4000 and update2 counts
   * it down.
   */
  private float hitFlash;
  public CompositeObject glowOrange;
  public CompositeObject glowGreen;
  public boolean overdrive = false;
  /**
   * Seconds of overdrive left.
   */
  public float overdriveTime = 0;
  /**
   * Seconds gathered in update2. It drives every oscillation in the drawing code.
   */
  public float time = 0;
  private boolean docked;
  /**
   * While this is true, update2 zeroes charge every frame.
   */
  public boolean resetCharge;
  /**
   * Seconds gathered while undocked. getChargeRatio turns it into a 0 to 1 ratio.
   */
  public float charge;
  /**
   * Four corner pairs of the flame quad, scaled and placed in drawModel.
   */
  static final float[] shapeVertices = new float[]{
          0.300f, 0.999f,
          0.450f, 0.999f,
          0.300f, 0.400f,
          0.450f, 0.400f
  };
  private ValueTween pulse;
  /**
   * Fly-in curve after a respawn. Its update result decides whether the ship follows the curve
   * instead of the player's target.
   */
  private Tween aimCurve;
  private BulletEmitter leftJet;
  private BulletEmitter rightJet;
  private Tween tilt;
  /**
   * Drives the shield's visibility in drawShield. triggerShake, boost and the overdrive countdown
   * set it.
   */
  public Tween shake;

  public PlayerShip() {
    kind = EntityKind.PLAYER;
    width = 6f;
    height = 11f;
    // Real damage is counted in ticks against maxTicks; health is set high here.
    health = Integer.MAX_VALUE;
    maxTicks = 2000;
    speed = 10;
    docked = false;
    charge = 0;
    pulse = new ValueTween();
    aimCurve = new Tween();
    aimCurve.setEasing(Tween.Easing.LINEAR);
    leftJet = new BulletEmitter();
    rightJet = new BulletEmitter();
    rightJet.mirrored = true;
    tilt = new Tween();
    tilt.setValue(0);
    tilt.setRange(0, 0);
    shake = new Tween();
    shake.setValue(0);
    shake.setRange(0, 0);
  }

  public static Mesh getMaterial() {
    return Assets.shipModel.material;
  }

  public static void createGlows() {
    Glow bullets = Glow.create();
    bullets.setColor(0.5f, 0.7f, 0.99f, 1f);
    bullets.setTexture(Assets.glow);
    Game.level.bullets = bullets;

    Glow glowOrange = Glow.create();
    glowOrange.setColor(1f, 0.5f, 0.3f, 1f);
    glowOrange.setTexture(Assets.glow);
    Game.level.glowOrange = glowOrange;

    Glow glowGreen = Glow.create();
    glowGreen.setColor(0.6f, 1f, 0.3f, 1f);
    glowGreen.setTexture(Assets.glow);
    Game.level.glowGreen = glowGreen;
  }

  public static PlayerShip obtain() {
    return (PlayerShip) pool.obtain();
  }

  public void drawModel() {
    // Opens with pushMatrix and closes with popMatrix; render2 runs this first, so the pair must
    // stay balanced.
    RenderState.pushMatrix();

    RenderState.translate(x, y, z);

    // Pitch is 20 degrees plus half of accelX. For example, accelX 20 gives 30 degrees.
    float r = (accelX / 2f) + 20;
    RenderState.rotate(r, 1.0f, 0f, 0f);
    RenderState.rotate(0f, 0f, 1f, 0f);

    if (!docked) {
      // Roll is a sixth of the yaw rate and is left out while docked.
      RenderState.rotate(-1 * (accelY / 6f), 0.0f, 0.0f, 1.0f);
    }
    float a = alpha;
    RenderState.scale(a, a, a);

    // Moves the flame down behind the hull.
    RenderState.translate(0, -7.5f, 0);
    // Switches to additive, unlit drawing with no depth test for the glow quad. Lines after the
    // draw restore these states.
    RenderState.LightingState.disable();
    RenderState.unbindBuffers();
    RenderState.BlendState.enable();
    RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
    RenderState.DepthTestState.disable();
    RenderState.setCustomColor(1, 0.6f, 0.5f, 1f);
    Assets.glow.bind();
    // flickering engine flame length
    float mult = MathUtil.oscillate(.5f, 1.0f, time * 10) + MathUtil.oscillate(.50f, 1.0f, time * 23);
    // Oscillations at several rates are multiplied together, so the flame length changes
    // irregularly over time.
    mult *= MathUtil.oscillate(.7f, 1.0f, time * 53);
    mult *= MathUtil.oscillate(1f, 1.5f, time * 6);
    RenderState.scale(3.5f, mult * 6, 1.0f);
    RenderState.translate(0, -.5f, 0);
    QuadRenderer.drawBatch(shapeVertices);
    RenderState.resetCustomColor();
    RenderState.BlendState.disable();
    RenderState.LightingState.enable();
    RenderState.DepthTestState.enable();
    RenderState.popMatrix();
  }

  public void drawShield() {
    // No shield is drawn while shake is near zero.
    if (shake.getValue() <= 0.05f) {
      return;
    }

    if (!overdrive) {
      float a = shake.getValue();
      // Alpha is clamped to 1 because triggerShake sets shake to 2.
      float v = a > 1 ? 1 : a;
      RenderState.setCustomColor(0.6f, 0.8f, 1f, v);
      Assets.shield.bind();
      QuadRenderer.drawRect(x, y, 22, 22);
    } else {
      float a = shake.getValue();
      Assets.shield.bind();
      // In overdrive, two pulsing layers are drawn: a strong inner one and a faint outer one.
      for (int i = 0; i < 2; i++) {
        if (i == 0) {
          RenderState.setCustomColor(0.1f, 1f, 0.4f, 0.7f * a);
        } else if (i == 1) {
          RenderState.setCustomColor(0.1f, 1f, 1f, 0.20f * a);
        }
        // The inner layer is 22 plus 1.5 times sin(time*5). The outer is 34 plus 6 times
        // sin(time*5+2), so it ranges from 28 to 40.
        float ss = 22 + (i * 12) + (float) ((i == 0 ? 1.5f : 6.0f) * Math.sin(time * 5.0f + (i * 2f)));
        QuadRenderer.drawRect(x, y, ss, ss);
      }
    }

    RenderState.unbindBuffers();
    RenderState.resetCustomColor();
  }

  /**
   * Restores full ticks and lives and clears motion, overdrive, bursts and shake ready for a new
   * game.
   */
  public void reset() {
    ticks = maxTicks = 2000;
    lives = START_LIVES;
    overdrive = false;
    resetCharge = false;
    yawVelocity = pitchVelocity = fireTimer = hitFlash = 0;

    aimCurve.setValue(0);
    aimCurve.setRange(0, 0);
    leftJet.stopBurst();
    rightJet.stopBurst();

    shake.setValue(0);
    shake.setRange(0, 0);

    tilt.setRange(0, 2);
  }

  @Override
  public void damage(GameObject sourceEntity, int amt) {
    // Once the last life is gone, all further damage is ignored.
    if (lives <= 0) {
      return;
    }

    EntityKind kind = sourceEntity.kind;
    // bonus pickups apply their effect instead of dealing damage
    if (kind == EntityKind.BONUS) {
      // A BONUS source is cast to Shield; its type picks the effect.
      Shield shield = (Shield) sourceEntity;
      PickupLabel effect = PickupLabel.create();
      effect.x = x;
      effect.y = y;

      effect.init(shield.type, x, y);
      switch (shield.type) {
        case TIME_WARP:
          Director.Stats.timeWarpPickups += 1;
          GameplayState.INSTANCE.startDelay(4);
          break;

        case HELLFIRE:
          Director.Stats.hellfirePickups += 1;
          leftJet.startBurst();
          rightJet.startBurst();
          break;

        case SUPER_SHIELD:
          Director.Stats.superShieldPickups += 1;
          boost(5);
          break;
      }

      // ORB pickups get only the label. Every other type also gets a flash in its upgrade colour
      // and a sound when one is set.
      if (shield.type != Shield.ShieldType.ORB) {
        UpgradeInfos.UpgradeInfo inf = UpgradeInfos.findInfo(shield.type);

        GlowFlash glow = GlowFlash.spawn();
        glow.x = x;
        glow.y = y;
        glow.setFadeRange(0.7f, 20f, 500f, 0.6f, 0.2f, 0.1f);
        glow.setColorRange(inf.red, inf.green, inf.blue, 0.8f, 0.8f, 1.0f);

        Audio.BonusKind bk = inf.bonus;
        if (bk != null) {
          Audio.play(bk);
        }
      }
      return;
    }

    // Overdrive blocks only bullets; other source kinds still do damage.
    if (overdrive && kind == EntityKind.BULLET) {
      return;
    }


    int ff = 100;
    // For example, amt 250 at damagePercent 60 gives 250*60/100 = 150. amt 1 at 50 gives 0.
    int damage = amt * damagePercent / ff;

    ticks -= damage;
    GameplayState.INSTANCE.scoreCounter.addDamage(damage);

    boolean destroyed = false;
    if (ticks <= 0) {
      Director.Stats.deaths += 1;

      GlowFlash glow = GlowFlash.spawn();
      glow.x = x;
      glow.y = y;
      glow.setFadeRange(1.5f, 20f, 500f, 1f, 0f, 0.5f);
      glow.setColorRange(1f, 1f, 0.7764706f, 1f, 0.58431375f, 0.14901961f);

      // Starts the 4000 ms blink that render2 and update2 read.
      hitFlash = 4000;
      destroyed = true;
      Audio.playDeath();
      GameObject puff = Puff.releaseToPool();
      puff.setSize(130, 130);
      puff.x = x;
      puff.y = y;
      Game.renderContext.add(puff);
      leftJet.stopBurst();
      rightJet.stopBurst();
      overdriveTime = 0;

      GameplayState.INSTANCE.resetDelay();

      // With a life to spare, the ship refills and respawns. Otherwise it is the final death.
      if (lives > 1) {
        ticks = maxTicks;
        lives--;
        MainScene.setScore(lives);
        MainScene.toggleSpawner(true);

        // respawn below the screen and fly back in
        float dw = Viewport.scaleX * 0.40f;
        // The ship restarts at the centre, 30 units below the screen. aimCurve starts at -30, and
        // while its update returns true, update2 pins the target to the centre at the curve's
        // value and holds fire.
        x = Viewport.designWidth * 0.5f;
        y = -30;
        aimCurve.setValue(-30);
        aimCurve.setRange(dw, 40);
        Audio.play(Audio.BonusKind.RESPAWN);
      } else {
        lives--;
        MainScene.setScore(lives);
        // ticks stays at 1 and lives reaches 0, so later damage returns early and update2 parks
        // the ship off-screen.
        ticks = 1;
        hidden = true;
        GameplayState.INSTANCE.gameOver();
      }
    }

    MainScene.resetGradient();

    Game.graphics.beginScene();
    // A destruction gets the longer vibration.
    OS.vibrate(destroyed ? 700 : 70);
    // Has no effect during overdrive.
    triggerShake();
    // The health bar takes ticks as a fraction, for example 1500/2000 = 0.75. After a destruction,
    // ticks is already maxTicks or 1.
    MainScene.setHealthBarY(ticks / (float) maxTicks);
  }

  @Override
  public void setDone(boolean value) {
    super.setDone(value);
    // The ship's bullets are finished together with the ship.
    bullets.setDone(true);
  }

  public void boost(float time) {
    overdrive = true;
    overdriveTime = time;
    // Raising shake makes drawShield show the overdrive shield. update2 counts time down in
    // seconds.
    shake.setRange(1, 2);
  }

  public void setTarget(float targetX, float targetY) {
    this.targetX = targetX;
    this.targetY = targetY;
  }

  public void setDocked(boolean dock) {
    docked = dock;
    if (docked) {
      // tilt becomes the amplitude of the yaw wobble in render2: none when docked, 20 otherwise.
      tilt.setRange(0, 2);
    } else {
      tilt.setRange(20, 2);
    }
  }

  @Override
  public void recycle() {
    pool.release(this);
  }

  @Override
  public void registerInLayer2() {
    Game.backgroundGroup.add(this);
    Game.gameGroup.add(bullets);
    Game.gameGroup.add(glowOrange);
    Game.gameGroup.add(glowGreen);
  }

  @Override
  public void render2() {
    // blink while recovering from a lost life
    if (hitFlash > 0) {
      // The blink toggles every 150 ms. For example, hitFlash 3900 gives 26, which is even, so the
      // ship draws; 3800 gives 25, which is odd, so it is skipped.
      if ((int) (hitFlash / 150f) % 2 > 0) {
        return;
      }
    }

    drawModel();

    float r;
    // These transforms apply after drawModel's push and pop. The roll here is a third of the yaw
    // rate, compared with the flame's sixth, and accelY adds a yaw turn.
    RenderState.translate(x, y, z);

    r = (accelX / 2f) + 20;
    RenderState.rotate(r, 1.0f, 0f, 0f);
    RenderState.rotate(accelY, 0f, 1f, 0f);

    if (!docked) {
      RenderState.rotate(-1 * (accelY / 3f), 0.0f, 0.0f, 1.0f);
    }

    // Yaw wobble of tilt degrees times sin(time*2.2).
    RenderState.rotate(tilt.getValue() * (float) Math.sin(time * 2.2f), 0f, 1f, 0f);
    float a = alpha;
    RenderState.scale(a, a, a);

    Assets.ship.bind();
    // Turns the mesh to face up the screen.
    RenderState.rotate(180, 0.0f, 0.0f, 1.0f);
    RenderState.rotate(-90, 1, 0, 0);
    getMaterial().draw();
  }

  @Override
  public void resetState() {
    super.resetState();
    yawVelocity = pitchVelocity = fireTimer = hitFlash = 0;
    aimCurve.setValue(0);
    aimCurve.setRange(0, 0);
  }

  @Override
  public void update2() {
    super.update2();

    time += FrameTimer.deltaTime;
    // After game over, the ship is held at (50, -30) and nothing else runs.
    if (lives <= 0) {
      x = 50;
      y = -30;
      return;
    }

    if (resetCharge) {
      charge = 0;
    }

    // When the time runs out, shake is set to fall. overdrive clears only once shake is at or
    // below 0.1, so bullets stay blocked until the shield has faded.
    if (overdrive) {
      overdriveTime -= FrameTimer.deltaTime;
      if (overdriveTime <= 0) {
        overdriveTime = 0;
        shake.setRange(0, 2);
        if (shake.getValue() <= 0.1f) {
          overdrive = false;
        }
      }
    }
    tilt.update();
    shake.update();

    ((Glow) glowOrange).setColor(1f, 0.5f, 0.3f, 1f);
    ((Glow) glowGreen).setColor(0.4f, 0.8f, 0.3f, 0.9f);

    if (!docked) {
      boolean inPosition = aimCurve.update();

      // For example, with maxCharge 10 the ratio reaches 0.5 after 5 undocked seconds.
      charge += FrameTimer.deltaTime;
      MainScene.setPanelY(getChargeRatio());
      pulse.update();

      if (inPosition) {
        targetX = Viewport.designWidth * 0.5f;
        targetY = aimCurve.getValue();
      }

      float dx = targetX - x;
      float dy = targetY - y;

      final float slowDownDist = 0.9f;
      final float dragFactor = 2;

      // move towards the target, at most 400 units per second
      float dist = (float) Math.sqrt(dx * dx + dy * dy);
      float mv = FrameTimer.deltaTime * 400;
      if (dist > mv) {
        // With deltaTime 0.016, mv is 6.4. At a distance of 32, mul is 5 and the step shrinks to
        // 6.4 units in the same direction; nearer targets are reached in one frame.
        float mul = dist / mv;
        dx /= mul;
        dy /= mul;
      }
      x += dx;
      y += dy;

      // A horizontal step over 0.9 ramps the yaw rate at 400 per second against the direction of
      // dx. A smaller step makes accelY decay at a factor of 2 per second, and the rate follows
      // it.
      if (dx > slowDownDist || dx < -slowDownDist) {
        yawVelocity += (dx > 0 ? -1 : 1) * 400 * FrameTimer.deltaTime;
        if (yawVelocity > 60) {
          yawVelocity = 60;
        }
        if (yawVelocity < -60) {
          yawVelocity = -60;
        }
        accelY = yawVelocity;
      } else {
        accelY -= accelY * dragFactor * FrameTimer.deltaTime;
        yawVelocity = accelY;
      }

      // The same scheme for pitch, clamped to ±20, with the sign following dy.
      if (dy > slowDownDist || dy < -slowDownDist) {
        pitchVelocity += (dy < 0 ? -1 : 1) * 400 * FrameTimer.deltaTime;
        if (pitchVelocity > 20) {
          pitchVelocity = 20;
        }
        if (pitchVelocity < -20) {
          pitchVelocity = -20;
        }
        accelX = pitchVelocity;
      } else {
        accelX -= accelX * dragFactor * FrameTimer.deltaTime;
        pitchVelocity = accelX;
      }

      // The ship fires only when firing is set, it is not done, and it is not flying in.
      if (firing && !done && !inPosition) {
        leftJet.setPosition(x - 6, y + 2);
        leftJet.updateBurst();
        rightJet.setPosition(x + 6, y + 2);
        rightJet.updateBurst();

        fireTimer += FrameTimer.deltaTime;
        // The centre gun spawns 6.5 above the ship, and the side guns 3 to each side and 2 below.
        // Every bullet moves upward at speed 200.
        if (fireTimer > fireInterval) {
          if (centerGun) {
            GameObject pr = BulletImpact.releaseToPool();
            pr.collidable = true;
            pr.x = x;
            pr.y = y + 6.5f;
            pr.speed = 200;
            pr.dirY = 1;
            bullets.addChild(pr);
          }
          if (leftGun) {
            GameObject pr = BulletImpact.releaseToPool();
            pr.collidable = true;
            pr.x = x - 3;
            pr.y = y - 2;
            pr.speed = 200;
            pr.dirY = 1;
            bullets.addChild(pr);
          }
          if (rightGun) {
            GameObject pr = BulletImpact.releaseToPool();
            pr.collidable = true;
            pr.x = x + 3;
            pr.y = y - 2;
            pr.speed = 200;
            pr.dirY = 1;
            bullets.addChild(pr);
          }

          // Resetting to zero instead of subtracting drops any leftover time.
          fireTimer = 0;
        }
      }
    }

    if (hitFlash > 0) {
      hitFlash -= FrameTimer.deltaTime * 1000f;
      // When the blink ends, the ship becomes visible and the spawner toggle set on respawn is
      // reversed. Until then it stays hidden.
      if (hitFlash <= 0) {
        hitFlash = 0;
        hidden = false;
        MainScene.toggleSpawner(false);
      } else {
        hidden = true;
      }
    }
  }


  /**
   * Only clears charge; recycle is what returns the ship to the pool.
   */
  public void releaseToPool() {
    charge = 0;
  }

  public void fullCharge() {
    // Gives a ratio of 1 whenever maxCharge is at most 999.
    charge = 999;
  }

  public void firePulse() {
    pulse.start(x, y, 250, 200);
  }

  public void fireNova() {
    // Needs a full charge.
    if (getChargeRatio() < 1) {
      return;
    }

    Director.Stats.novasFired += 1;
    Audio.play(Audio.BonusKind.SPECIAL_WEAPON);

    GameObject owner = Game.effectGroup.pickRandomAlive();

    int numShots = 6;
    for (int i = 0; i < numShots; i++) {
      // Six lasers fan out at 60 degree steps. For example, i=1 gives π/3 and the direction (0.5,
      // 0.866). All of them share one random target.
      float angle = (float) (Math.PI * 2.0 / numShots * i);
      ChainLaser c = ChainLaser.obtain();
      c.launch(x, y, (float) Math.cos(angle), (float) Math.sin(angle));
      c.target = owner;
      Game.gameGroup.add(c);
    }

    GlowFlash glow = GlowFlash.spawn();
    glow.x = x;
    glow.y = y;
    glow.setFadeRange(0.9f, 20f, 500f, .3f, 0f, 0.5f);
    glow.setColor(1.0f, 0.65f, 0.65f);

    if (pulseEnabled) {
      firePulse();
    }
    // Spends the charge.
    releaseToPool();

    GameplayState.INSTANCE.scoreCounter.deactivate();
  }

  public boolean isDocked() {
    return docked;
  }

  public float getChargeRatio() {
    return Math.min(1f, charge / maxCharge);
  }

  public void triggerShake() {
    // During overdrive, the overdrive shield level is kept. Otherwise shake goes to 2, which
    // drawShield clamps to full alpha.
    if (overdrive) {
      return;
    }
    shake.setValue(2);
    shake.setRange(0, 5);
  }
}
