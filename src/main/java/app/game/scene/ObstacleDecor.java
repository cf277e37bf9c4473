/*
 * Keeps its own clock and, while the obstacle is highlighted, sets its scale to 0.8 + 0.2 cos(5t),
 * between 0.6 and 1.0; otherwise scale 1.
 */
package app.game.scene;

import app.ui.overlay.Obstacle;
import app.ui.widget.actor.Body;

import com.zallavel.wrap.gl.FrameTimer;

/** Makes the highlighted level of the row pulse. */
class ObstacleDecor extends Body {
    private final Obstacle obstacle;
    private float time;

    ObstacleDecor(Obstacle obstacle) {
        super(0, 0, 0, 0);
        this.obstacle = obstacle;
    }

    @Override
    public void layout() {
        // The clock runs even when not highlighted, so the pulse resumes at whatever phase it has
        // reached.
        time += FrameTimer.deltaTime;
        obstacle.setScale(obstacle.highlighted ? 0.8f + 0.2f * (float) Math.cos(time * 5) : 1);
    }

    @Override
    protected void apply(float value) {
    }
}
