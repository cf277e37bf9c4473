/*
 * Registry of shield-type metadata: init builds the three UpgradeInfo subclasses into allInfos and
 * the named static fields, and findInfo looks an entry up by shield kind.
 */
package app.upgrade;

import app.core.Texture;
import app.game.shield.Shield;
import app.ui.widget.TextLabel;
import app.util.Audio;
import java.util.ArrayList;

/** Catalog of shield/bonus type metadata. */
public class UpgradeInfos {
    public static abstract class UpgradeInfo {
        public String displayName;
        public Shield.ShieldType kind;
        public Audio.BonusKind bonus;
        public float red;
        public float green;
        public float blue;

        /**
         * configure runs inside the base constructor, before any subclass field initializers, so
         * subclasses set their values in configure.
         */
        public UpgradeInfo() { configure(); }

        public abstract void configure();
        public abstract TextLabel getIcon();
        public abstract Texture getBonusIcon();
    }

    public static ArrayList<UpgradeInfo> allInfos;

    public static UpgradeInfo timeWarpInfo;
    public static UpgradeInfo hellfireInfo;
    public static UpgradeInfo superShieldInfo;

    /**
     * Linear search that returns the first match, or null when no entry has that kind; init must
     * run first or allInfos is null.
     */
    public static UpgradeInfo findInfo(Shield.ShieldType type) {
        for (int i = 0; i < allInfos.size(); i++) {
            if (allInfos.get(i).kind == type) return allInfos.get(i);
        }
        return null;
    }

    /**
     * Each call builds new instances and replaces both the list and the three static fields.
     */
    public static void init() {
        allInfos = new ArrayList<UpgradeInfo>();
        allInfos.add(timeWarpInfo = new TimeWarpInfo());
        allInfos.add(hellfireInfo = new HellfireInfo());
        allInfos.add(superShieldInfo = new SuperShieldInfo());
    }
}
