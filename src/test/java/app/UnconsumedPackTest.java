/*
 * Checks that a pack already owned when the game starts is consumed and paid out once. The player
 * gets 30 orbs and the purchase leaves the inventory, so running the inventory again adds nothing.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.engine.core.Director;

import com.zallavel.wrap.billing.BillingManager;
import com.zallavel.wrap.billing.util.BillingHelper;
import com.zallavel.wrap.billing.util.Purchase;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnconsumedPackTest {
    @Test
    public void aPackLeftInTheInventoryIsConsumedAndDeliveredOnce() {
        // The inventory's map is package-private, so it is reached by reflection to put the pack
        // in before the game starts.
        Map<String, Purchase> owned = GameHost.field(BillingHelper.inventory, com.zallavel.wrap.billing.util.Inventory.class, "purchases");
        owned.put("exp3d_30o", new Purchase("exp3d_30o", "FPS"));
        GameHost host = GameHost.menu();
        assertEquals(30, Director.Counters.orbs);
        // Consuming removed the pack, so the inventory no longer holds it.
        assertNull(BillingHelper.inventory.getPurchase("exp3d_30o"));
        // A second pass over the same inventory finds nothing to deliver, so orbs stay at 30.
        BillingManager.processInventory(BillingHelper.inventory);
        host.frames(5);
        assertEquals(30, Director.Counters.orbs);
    }
}
