/*
 * Metadata for the Super Shield type: configure, run from the base constructor, sets its name,
 * shield kind, a green tint and bonus kind, and the getters return shared Assets icons.
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.game.shield.Shield;
import app.ui.widget.TextLabel;
import app.util.Audio;

final class SuperShieldInfo extends UpgradeInfos.UpgradeInfo {
    @Override
    public TextLabel getIcon() { return Assets.superShieldIcon; }

    @Override
    public Texture getBonusIcon() { return Assets.superShieldFont; }

    @Override
    public void configure() {
        displayName = "Super Shield";
        kind = Shield.ShieldType.SUPER_SHIELD;
        red = 0.0f;
        // The color channels are floats from 0 to 1, so 204 on the 0 to 255 scale is written as
        // 204f / 255f.
        green = 204f / 255f;
        blue = 0.3f;
        bonus = Audio.BonusKind.BONUS_SUPER_SHIELD;
    }
}
