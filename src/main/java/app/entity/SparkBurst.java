/*
 * A pooled spark burst: a composite of Debris children drawn with the spark texture in one tint,
 * whose alpha follows a fade tween. update2 advances the fade and every child, and marks the burst
 * done once the alpha is at or below 0.01. setSpread picks one of two fixed segment layouts, and
 * each layout starts a 1.2 fade and sets the core tint.
 */
package app.entity;

import app.core.Assets;
import game.effects.weapon.Debris;
import app.gfx.ObjectPool;
import app.gfx.Tween;
import com.zallavel.wrap.gl.RenderState;

public class SparkBurst extends BatchedComposite {

  /**
   * Pool shared by every burst; obtain takes from it and recycle gives back.
   */
  private static ObjectPool pool = new ObjectPool(20, new SparkBurstFactory());

  public static SparkBurst obtain() {
    return (SparkBurst) pool.obtain();
  }

  private float r, g, b;
  private Tween fade;

  public SparkBurst() {
    fade = new Tween();
    capacity = 16;
    releaseToPool();
  }

  public void setColor(float r, float g, float b) {
    this.r = r;
    this.g = g;
    this.b = b;
  }

  /**
   * Takes a pooled Debris, launches it with these values and adopts it as a child.
   */
  public final void addSegment(float dx, float dy, float dur, float delay, float a, float a2) {
    Debris pr = Debris.releaseToPool();
    pr.launch(dx, dy, dur, delay, a, a2);
    addChild(pr);
  }

  public void startFade(float dur) {
    // Fade runs from 1 down to 0 over dur.
    fade.setEasing(Tween.Easing.LINEAR_TIMED);
    fade.setValue(1.0f);
    fade.setRange(0, dur);
  }

  public void setSpread(boolean large) {
    if (large) {
      buildSpread();
    } else {
      buildTight();
    }
  }

  @Override
  public boolean isDone() {
    return done;
  }

  @Override
  public void recycle() {
    pool.release(this);
  }

  @Override
  public void render2() {
    // The push and pop keep the burst's translation from leaking to later draws.
    RenderState.pushMatrix();

    RenderState.translate(x, y, z);

    Assets.spark.bind();
    RenderState.setCustomColor(r, g, b, fade.getValue());
    super.render2();
    RenderState.resetCustomColor();
    RenderState.popMatrix();
  }

  @Override
  public void resetState() {
    super.resetState();
    // Pooled bursts reset to a white tint.
    r = g = b = 1;
  }

  @Override
  public void update2() {
    fade.update();
    for (int i = children.size() - 1; i >= 0; i--) {
      children.get(i).update2();
    }
    // finished once fully faded out
    done = fade.getValue() <= 0.01f ? true : false;
  }

  /**
   * Six segments.
   */
  public void buildSpread() {
    startFade(1.2f);
    buildCore();
    addSegment(0, 0, 0.48000002f, 5f, 3.14f, 50f);
    addSegment(0, 0, 0.42000002f, 3f, 2f, 20f);
    addSegment(0, 0, .300f, 5f, 2.50f, 20f);
    addSegment(-.5f, 0, 0.48000002f, 8f, 2.50f, 40f);
    addSegment(0, 0, .3f, 3f, 0f, 20f);
    addSegment(-1f, 0, .360f, 4f, 2.3f, 20f);
  }

  /**
   * Seven segments, one more than buildSpread.
   */
  public void buildTight() {
    startFade(1.2f);

    buildCore();
    addSegment(0, 0, 0.48000002f, 5f, 1.50f, 30f);
    addSegment(0, 0, 0.42000002f, 3f, 6f, 20f);
    addSegment(0, 0, .300f, 5f, 3.50f, 20f);
    addSegment(-.5f, 0, 0.48000002f, 8f, 2.50f, 30f);
    addSegment(0, 0, .3f, 3f, 4f, 20);
    addSegment(-1f, 0, .360f, 4f, 2.3f, 20f);
    addSegment(-1f, 0, 0.48000002f, 9f, 1.8f, 30f);
  }

  public void buildCore() {
    setColor(0.6666667f, 1f, 1f);
  }

}
