/*
 * Checks that raw touches, in pixels with y pointing down, become design-unit positions with y
 * pointing up. It also checks that a touch-down shows for one update only.
 */
package app.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.TouchInput.TouchAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {
    @Before
    public void portraitScreen() {
        // On a 400 × 640 screen, the design width of 100 gives 0.25 units per pixel and a design
        // height of 160.
        Viewport.resize(400, 640);
        TouchInput.update();
        // Clears any touch left over from earlier tests.
        TouchInput.reset();
    }

    @Test
    public void touchIsMappedToDesignUnitsWithYUp() {
        TouchInput.onInput(TouchAction.DOWN, 100, 160);
        TouchInput.update();
        // x is 100 px × 0.25 = 25. y is 160 - 160 px × 0.25 = 120.
        assertEquals(25f, TouchInput.lastX, 1e-4f);
        assertEquals(120f, TouchInput.lastY, 1e-4f);
    }

    @Test
    public void downEdgeReachesOneStepOnly() {
        TouchInput.onInput(TouchAction.DOWN, 200, 320);
        // A move in the same frame after the down does not hide it: the frame's action is still
        // DOWN.
        TouchInput.onInput(TouchAction.MOVE, 210, 330);
        TouchInput.update();
        assertTrue(TouchInput.downPending);
        assertEquals(TouchAction.DOWN, TouchInput.frameAction);
        // After reset, the next update must see no new down and no change.
        TouchInput.reset();
        TouchInput.update();
        assertFalse(TouchInput.downPending);
        assertFalse(TouchInput.changed);
    }
}
