/*
 * Metadata for the Time Warp shield type: configure sets its name, shield kind, a light blue tint
 * built from 0 to 255 channel values, and bonus kind, while the getters return shared Assets
 * icons.
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.game.shield.Shield;
import app.ui.widget.TextLabel;
import app.util.Audio;

final class TimeWarpInfo extends UpgradeInfos.UpgradeInfo {
    @Override
    public TextLabel getIcon() { return Assets.timeWarpIcon; }

    @Override
    public Texture getBonusIcon() { return Assets.timeWarpFont; }

    @Override
    public void configure() {
        displayName = "Time Warp";
        kind = Shield.ShieldType.TIME_WARP;
        red = 104f / 255f;
        green = 172f / 255f;
        blue = 1.0f;
        bonus = Audio.BonusKind.BONUS_TIME;
    }
}
