/*
 * Drives a step function frame by frame. The script reads step to decide what to do, and calls
 * wait, finish, repeat or setCounter on this context to change how update advances. update spends
 * any wait, holds while the finishing hold lasts, and runs the script once. It then advances step
 * unless a repeat or an unfinished counter keeps it there.
 */
package app.script;

import app.engine.core.Game;
import app.entity.GameObject;

import com.zallavel.wrap.gl.FrameTimer;

/**
 * Runs a step script: each update runs the current step once, then moves to the next step, unless
 * the step asked to wait, to hold until no enemy is left, to repeat itself, or to run again for its
 * counter.
 */
public class ScriptContext {
	public interface ScriptStep {
		void execute(ScriptContext context);
	}

	/** The step that runs next; a step may move it back to loop. */
	public int step;
	/** The object whose script this is (a boss), or null for a level script. */
	public GameObject owner;
	/** Scratch values of the scripts. */
	public int wave;
	public boolean toggle;

	private ScriptStep script;
	private float waitTime;
	private boolean finishing;
	private boolean repeating;
	private int counter;
	private int runs;

	/** Starts a script from its first step. */
	public void start(ScriptStep script) {
		reset();
		this.script = script;
	}

	/** Stops and drops the script. */
	public void clear() {
		reset();
		script = null;
	}

	public void reset() {
		step = 0;
		waitTime = 0;
		finishing = repeating = false;
		counter = runs = 0;
	}

	public void update() {
		if (script == null) return;
		if (waitTime > 0) {
			waitTime -= FrameTimer.deltaTime;
			return;
		}
		if (finishing) {
			// The hold ends only once Game.effectGroup is empty; while it has members the script
			// is not run.
			if (!Game.effectGroup.isEmpty()) return;
			finishing = false;
		}
		// Cleared before each run, so repeat keeps the step for one run only and must be called
		// again to keep it longer.
		repeating = false;
		int current = step;
		script.execute(this);
		if (repeating) return;
		// The counter only counts runs that left step unchanged. With setCounter(3), runs becomes
		// 1, then 2, and on the third run it reaches 3 and the step advances.
		if (counter > 0 && step == current) {
			runs++;
			if (runs < counter) return;
		}
		counter = runs = 0;
		step++;
	}

	/** Holds this many seconds before the next step. */
	public void wait(float seconds) {
		waitTime = seconds;
	}

	/** Holds after this step until no enemy is left. */
	public void finish() {
		finishing = true;
	}

	/** Stays on this step: it runs again on the next update. */
	public void repeat() {
		repeating = true;
	}

	/** Runs this step n times in all; set on its first run. */
	public void setCounter(int n) {
		// Ignored after the first run, so a step may call it every run without restarting the
		// count.
		if (runs == 0) counter = n;
	}

	/** n on the first run of a counted step, down to 1 on its last. */
	public int getCounter() {
		return counter - runs;
	}

	/** Alternates between the runs of a counted step. */
	public boolean isHard() {
		// False on the first run of a counted step, true on the second, and so on.
		return runs % 2 == 1;
	}
}
