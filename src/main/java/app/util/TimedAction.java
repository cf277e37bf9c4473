/*
 * Base for an action timed against GlContext.getTime(): trigger records the start time and runs
 * execute, and isExpired compares the elapsed time with duration.
 */
package app.util;

import com.zallavel.wrap.GlContext;

public abstract class TimedAction {
    public double startTime;
    public long   duration;
    public float  speed;
    protected boolean paused = false;

    public abstract void update(float dt);

    public abstract void execute();

    public void setPaused(boolean p)   { paused = p; }
    public boolean isPaused()          { return paused; }
    /**
     * Expiry is strict, so it only happens once more than duration has passed since the last
     * resetStartTime.
     */
    public boolean isExpired()         { return GlContext.getTime() - startTime > duration; }
    /**
     * The start time is set before execute runs, so isExpired measures from the moment of
     * triggering.
     */
    public void trigger()              { resetStartTime(); execute(); }
    public void resetStartTime()       { startTime = GlContext.getTime(); }
}
