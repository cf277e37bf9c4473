/*
 * Tallies one run against a Shot. start records the shot's stored total as a baseline, the record
 * and add methods count events, advance sums frame time, and commit writes results back and
 * credits any gain.
 */
package app.stage;

import app.engine.core.Director;
import com.zallavel.wrap.GameTracker;
import com.zallavel.wrap.gl.FrameTimer;

public class ShotCounter {

	public Shot mLastShot; /* last shot */

	public int mBaseScore;
	public float mTraversed;
	public int mKills;
	public int mOrbs;
	public int mBonus;
	public int mDamage;
	public boolean mActive;

	public ShotCounter() {
	}

	public void start(Shot shot) {
		mBaseScore = 0;
		mDamage = 0;
		mBonus = 0;
		mOrbs = 0;
		mKills = 0;
		mTraversed = 0;
		mActive = true;
		mLastShot = shot;
		mBaseScore = mLastShot.totalScore;
	}

	public void advance() {
		// Called once per frame, this adds that frame's FrameTimer.deltaTime to the total.
		mTraversed += FrameTimer.deltaTime;
	}

	public final void recordKill() {
		mKills++;
	}

	/** An orb has reached the counter. */
	public final void recordOrb() {
		mOrbs++;
	}

	public final void recordBonus() {
		mBonus++;
	}

	public final void addDamage(int damage) {
		mDamage += damage;
	}

	public int bonusValue() {
		return mBonus + 10;
	}

	public int getScore() {
		// The gain over the stored result is clamped at zero. For example, a stored 8 with a new
		// total of 13 gives 5.
		int score = getTotal() - mBaseScore;
		if (score < 0) {
			return 0;
		} else {
			return score;
		}
	}

	/**
	 * Orbs plus 5 when no damage was taken plus 5 while active; 3 orbs, perfect and active
	 * give 13.
	 */
	public int getTotal() {
		int score = mOrbs;
		if (isPerfect()) {
			score = score + 5;
		}
		if (isActive()) {
			score = score + 5;
		}
		return score;
	}

	public boolean isPerfect() {
		return mDamage == 0;
	}

	public boolean isActive() {
		return mActive;
	}

	public boolean hasScore() {
		return getScore() > 0;
	}

	public void commit() {
		// The first commit for a shot logs the clear and flags the next level's registry entry. It
		// then stores results even if nothing improved.
		boolean first = !mLastShot.initialized;
		if (first) {
			GameTracker.logLevelCleared(mLastShot.source.value);
			Scene.Level nextLevel = mLastShot.source.next();
			if (nextLevel != null) {
				LevelRegistry.get(nextLevel).destroyed = true;
			}
		}
		if (first || hasScore()) {
			// With no bonuses the divisor is 10, so a total of 13 gives a ratio of 1.3.
			mLastShot.ratio = (float) getTotal() / (float) bonusValue();
			mLastShot.totalScore = getTotal();
			mLastShot.distance = mTraversed;
			mLastShot.damage = mDamage;
			mLastShot.perfect = isPerfect();
			mLastShot.enabled = isActive();
			mLastShot.initialized = true;
		}
		// The baseline stays in mBaseScore, so overwriting totalScore above leaves this gain
		// unchanged.
		if (getScore() > 0) {
			Director.Counters.orbs += getScore();
			Director.submitStats();
		}
	}

	public final void deactivate() {
		mActive = false;
	}

}
