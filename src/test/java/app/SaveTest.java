/*
 * Checks that a save holding orbs, a setting, an upgrade level and a level's state is read back by
 * Director.resetState. It also checks that a save whose text was changed after writing is dropped,
 * which leaves the defaults.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.core.Director;
import app.gfx.SettingsStore;
import app.stage.LevelRegistry;
import app.upgrade.UpgradeMenu;

import com.zallavel.wrap.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    @Test
    public void theSignedSaveRoundTripsAndATamperedOneIsRefused() {
        GameHost.menu();
        Director.Counters.orbs = 42;
        Director.BuildInfo.vibrationEnabled = false;
        UpgradeMenu.shotRateUpgrade.setLevel(4);
        LevelRegistry.shotB.destroyed = true;
        // The values are stored through submitStats before resetState reloads them.
        Director.submitStats();

        Director.resetState();
        assertEquals(42, Director.Counters.orbs);
        assertFalse(Director.BuildInfo.vibrationEnabled);
        assertEquals(4, UpgradeMenu.shotRateUpgrade.level);
        assertTrue(LevelRegistry.shotB.destroyed);

        // Swaps the orb count in the serialized text without writing it again through the game. If
        // the text held no "|42|", nothing would change and the asserts below would fail.
        Storage.save(SettingsStore.serialize().replace("|42|", "|9999|"));
        Director.resetState();
        // The refused save leaves orbs at 0, vibration on, and the level not destroyed.
        assertEquals(0, Director.Counters.orbs);
        assertTrue(Director.BuildInfo.vibrationEnabled);
        assertFalse(LevelRegistry.shotB.destroyed);
    }
}
