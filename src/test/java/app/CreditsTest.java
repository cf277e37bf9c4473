/*
 * Opens the credits from the menu, taps the link line and checks that a view intent was started
 * with the studio's address, then that back leads to the menu scene.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.engine.core.Viewport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    @Test
    public void creditsOpenTheLinkOpensABrowserAndBackReturns() {
        GameHost host = GameHost.menu();
        host.tap(71, 25).frames(120);
        assertEquals("CreditsState", GameHost.screen());
        // The link's design y is measured from the screen middle; for a scaleX of 160 it is 80 + 5
        // - 18.15 = 66.85.
        host.tap(50, Viewport.scaleX * 0.5f + 5 - 16.5f * 1.1f);
        // Started activities are recorded by the shadow rather than launched, so the intent can be
        // read back here.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.gamestudio.example", intent.getDataString());
        host.back().frames(60);
        assertEquals("GameScene", GameHost.screen());
    }
}
