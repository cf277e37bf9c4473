/*
 * Moves its object along a quadratic Bézier curve, with start and end as the endpoints and mid as
 * the control point; t runs from 0 to 1 at rate a second.
 */
package app.game.effects;

import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/** Moves its object along a quadratic curve from start by mid to end, at a rate in paths a second. */
public class PathEffect extends Motion {
	private float startX, startY, midX, midY, endX, endY, rate = 1, t;

	public static PathEffect attach(GameObject o) {
		return new PathEffect().install(o);
	}

	public void setDuration(float rate) {
		this.rate = rate;
	}

	public void setStart(float x, float y) {
		startX = x;
		startY = y;
	}

	public void setMid(float x, float y) {
		midX = x;
		midY = y;
	}

	public void setEnd(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	public void update() {
		if (!active) return;
		// rate is in paths a second, so a rate of 0.5 takes two seconds. The min lands the last
		// frame exactly on the end.
		t = Math.min(1, t + rate * FrameTimer.deltaTime);
		float u = 1 - t;
		// At t = 0.5 the weights are 0.25, 0.5 and 0.25, so mid bends the curve toward itself but
		// the curve does not pass through it.
		owner.x = u * u * startX + 2 * u * t * midX + t * t * endX;
		owner.y = u * u * startY + 2 * u * t * midY + t * t * endY;
		if (t >= 1) active = false;
	}
}
