/*
 * Metadata for the Hellfire shield type: configure, called by the UpgradeInfo constructor, sets
 * its name, shield kind, the red tint (1.0, 0.3, 0.3) and bonus kind, and the getters return
 * shared Assets icons.
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.game.shield.Shield;
import app.ui.widget.TextLabel;
import app.util.Audio;

final class HellfireInfo extends UpgradeInfos.UpgradeInfo {
    @Override
    public TextLabel getIcon() { return Assets.hellfireIcon; }

    @Override
    public Texture getBonusIcon() { return Assets.hellfireFont; }

    @Override
    public void configure() {
        displayName = "Hellfire";
        kind = Shield.ShieldType.HELLFIRE;
        red = 1.0f;
        green = 0.3f;
        blue = 0.3f;
        bonus = Audio.BonusKind.BONUS_HELLFIRE;
    }
}
