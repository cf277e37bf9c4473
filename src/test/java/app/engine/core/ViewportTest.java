/*
 * Checks how Viewport fits the design area, 100 units wide, into screens of different shapes.
 * Screens that are too wide or too tall get bars, and the others are filled.
 */
package app.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewportTest {
    @Test
    public void tooWideScreenIsLetterboxedLeftAndRight() {
        // The view uses 742 of the 1920 pixels at full height. That leaves bars of (1920 - 742) /
        // 2 = 589 on each side, and a design height of 100 × 1080 / 742 ≈ 145.55.
        Viewport.resize(1920, 1080);
        assertEquals(742, Viewport.viewWidth);
        assertEquals(1080, Viewport.viewHeight);
        assertEquals(589, Viewport.viewX);
        assertEquals(145.55f, Viewport.scaleX, 0.01f);
        assertFalse(Viewport.exactFit);
    }

    @Test
    public void tooTallScreenIsLetterboxedTopAndBottom() {
        // The height is cut to 1350, leaving bars of (1600 - 1350) / 2 = 125 above and below.
        Viewport.resize(720, 1600);
        assertEquals(720, Viewport.viewWidth);
        assertEquals(1350, Viewport.viewHeight);
        assertEquals(125, Viewport.viewY);
        assertFalse(Viewport.exactFit);
    }

    @Test
    public void screenInsideTheAspectRangeIsFilled() {
        Viewport.resize(480, 800);
        assertTrue(Viewport.exactFit);
        assertEquals(480, Viewport.viewWidth);
        assertEquals(800, Viewport.viewHeight);
        // scaleY is design units per pixel: 100 over 480 pixels.
        assertEquals(100f / 480f, Viewport.scaleY, 1e-6f);
    }
}
