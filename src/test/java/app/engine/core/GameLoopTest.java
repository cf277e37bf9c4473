/*
 * Checks how Game.stepSimulation splits a frame's time into update steps, using a scene that
 * records the deltaTime of each step it is given.
 */
package app.engine.core;

import static org.junit.Assert.assertEquals;

import app.game.scene.GameState;
import app.game.scene.SplashState;

import com.zallavel.wrap.gl.FrameTimer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {
    /**
     * Collects the deltaTime of each update call, in order.
     */
    static final List<Float> steps = new ArrayList<>();

    static class Counting extends GameState {
        public GameState getInstance() { return this; }
        public void setActive(boolean restored) { }
        public void render() { }
        public void update() { steps.add(FrameTimer.deltaTime); }
    }

    @Test
    public void longFramesAreSplitIntoStepsOfAtMostTwoHundredthsAndSplashStepsAreClamped() {
        Game.currentScene = new Counting();
        FrameTimer.deltaTime = 0.05f;
        // A 0.05 frame is cut into 0.02, 0.02 and a remaining 0.01. The last step gets a looser
        // tolerance because float subtraction leaves some error.
        Game.stepSimulation();
        assertEquals(3, steps.size());
        assertEquals(0.02f, steps.get(0), 1e-6f);
        assertEquals(0.02f, steps.get(1), 1e-6f);
        assertEquals(0.01f, steps.get(2), 1e-5f);

        GameState counting = Game.currentScene;
        Game.currentScene = SplashState.INSTANCE;
        FrameTimer.deltaTime = 0.05f;
        Game.stepSimulation();
        // For the splash scene a long frame is clamped to 0.016 instead of being split.
        assertEquals(0.016f, FrameTimer.deltaTime, 1e-6f);
        // Puts the counting scene back for anything that runs afterwards.
        Game.currentScene = counting;
    }
}
