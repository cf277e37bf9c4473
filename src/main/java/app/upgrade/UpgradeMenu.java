/*
 * Static registry of the seven upgrades: setUp creates each one, stores it in its own field and
 * adds it to one of three named groups in a fixed order, and applyAll and updateAll forward to
 * every group.
 */
package app.upgrade;

import java.util.ArrayList;

public class UpgradeMenu {
    public static Upgrade damageUpgrade;
    public static Upgrade shotRateUpgrade;
    public static Upgrade extraCannonUpgrade;
    public static Upgrade reloadSpeedUpgrade;
    public static Upgrade emWaveUpgrade;
    public static Upgrade shieldUpgrade;
    public static Upgrade extraLifeUpgrade;

    public static UpgradeGroup primaryGroup;
    public static UpgradeGroup specialGroup;
    public static UpgradeGroup otherGroup;

    public static ArrayList<UpgradeGroup> groups;

    /**
     * Requires setUp to have run, since groups is null before it; this reapplies every effect from
     * the current levels, for example after setLevel.
     */
    public static void applyAll() {
        for (int i = 0; i < groups.size(); i++) groups.get(i).applyAll();
    }

    /**
     * Refreshes the panel of every upgrade that has one.
     */
    public static void updateAll() {
        for (int i = 0; i < groups.size(); i++) groups.get(i).updateAll();
    }

    /**
     * Each call replaces every upgrade instance, so levels held by earlier instances are not
     * carried over.
     */
    public static void setUp() {
        primaryGroup = new UpgradeGroup();
        primaryGroup.name = "Primary Weapon";
        primaryGroup.addUpgrade(damageUpgrade = new DamageUpgrade());
        primaryGroup.addUpgrade(shotRateUpgrade = new ShotRateUpgrade());
        primaryGroup.addUpgrade(extraCannonUpgrade = new ExtraCannonUpgrade());
        specialGroup = new UpgradeGroup();
        specialGroup.name = "Special Weapon";
        specialGroup.addUpgrade(reloadSpeedUpgrade = new ReloadSpeedUpgrade());
        specialGroup.addUpgrade(emWaveUpgrade = new EmWaveUpgrade());
        otherGroup = new UpgradeGroup();
        otherGroup.name = "Other";
        otherGroup.addUpgrade(shieldUpgrade = new ShieldUpgrade());
        otherGroup.addUpgrade(extraLifeUpgrade = new ExtraLifeUpgrade());
        groups = new ArrayList<UpgradeGroup>();
        groups.add(primaryGroup);
        groups.add(specialGroup);
        groups.add(otherGroup);
    }
}
