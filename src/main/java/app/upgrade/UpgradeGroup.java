/*
 * Named list of upgrades that applies every member's effect, or refreshes every member's panel, in
 * insertion order.
 */
package app.upgrade;

import java.util.ArrayList;

/** A named collection of upgrades. */
public class UpgradeGroup {
    public ArrayList<Upgrade> upgrades = new ArrayList<Upgrade>();
    public String name;

    public void addUpgrade(Upgrade u) { upgrades.add(u); }

    public void applyAll() {
        for (int i = 0; i < upgrades.size(); i++) upgrades.get(i).applyEffect();
    }

    public void updateAll() {
        for (int i = 0; i < upgrades.size(); i++) upgrades.get(i).updatePanel();
    }
}
