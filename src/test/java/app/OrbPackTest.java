/*
 * Opens the shop from the menu and buys each orb pack through the platform's list dialog. An
 * unpaid purchase shows a failure toast and adds nothing. Paid packs add 10, 30, 70 and 150 orbs
 * in turn, the running total must appear in the save text, and the shop's orb counter must count
 * up to it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.engine.core.Director;
import app.engine.core.Viewport;
import app.game.scene.SoundManager;
import app.ui.widget.NumberLabel;

import com.zallavel.wrap.Storage;
import com.zallavel.wrap.billing.util.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrbPackTest {
    private static void buyPack(GameHost host, int pack) {
        // The buy button sits 44 below the screen middle (8 - 52); pack is the row index clicked
        // in the latest dialog, and five frames let the result arrive.
        host.tap(50, Viewport.scaleX * 0.5f + 8 - 52).frames(2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(pack);
        host.frames(5);
    }

    @Test
    public void unpaidPacksChangeNothingAndPaidPacksAddTheirOrbsAndSave() {
        GameHost host = GameHost.menu();
        host.tap(29, 25).frames(120);
        buyPack(host, 0);
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Director.Counters.orbs);

        BillingHelper.paying = true;
        // The running totals checked after each pack are 10, 40, 110 and 260.
        int[] orbs = {10, 30, 70, 150};
        int total = 0;
        for (int pack = 0; pack < 4; pack++) {
            buyPack(host, pack);
            total += orbs[pack];
            assertEquals(total, Director.Counters.orbs);
        }
        // The save is read as text, and the total of 260 must appear between pipe separators.
        assertTrue(Storage.read().contains("|" + total + "|"));
        host.frames(70);
        // After 70 frames the private counter's animated value must round to the total.
        assertEquals(total, Math.round(GameHost.<NumberLabel>field(SoundManager.class, "orbs").animation.getValue()));
    }
}
