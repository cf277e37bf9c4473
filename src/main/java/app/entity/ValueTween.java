/*
 * After start, grows value from 0 toward target at rate per second. Each update before arrival
 * calls Game.uiGroup.removeNear at (x, y) with value squared.
 */
package app.entity;

import app.engine.core.Game;
import com.zallavel.wrap.gl.FrameTimer;

public class ValueTween {
	private float value;
	private float x;
	private float y;
	private float rate;
	private float target;

	public void update() {
		if (value == target) {
			return;
		}
		value = Math.min(value + rate * FrameTimer.deltaTime, target);
		Game.uiGroup.removeNear(x, y, value * value);
	}

	public void start(float x, float y, float rate, float target) {
		this.value = 0f;
		this.x = x;
		this.y = y;
		this.rate = rate;
		this.target = target;
	}
}
