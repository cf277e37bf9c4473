/*
 * Primary-weapon cannon upgrade with three levels at 155 orbs each; applyEffect maps the level
 * onto the three static PlayerShip gun flags, and the text methods print the level as a cannon
 * count.
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.entity.PlayerShip;
import app.ui.widget.TextLabel;

final class ExtraCannonUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.extraCannonFont; }

    @Override
    public String getName() { return "Extra Cannon"; }

    @Override
    public int getMaxLevel() { return 3; }

    @Override
    public int getCost() { return 155; }

    @Override
    public int scaleValue(int v) { return v; }

    @Override
    public void applyEffect() {
        // Levels 0 and 1 leave only the center gun on, level 2 turns on left and right with the
        // center off, and level 3 turns all three on.
        int v = getScaledLevel();
        PlayerShip.leftGun = v >= 2;
        PlayerShip.rightGun = v >= 2;
        PlayerShip.centerGun = v != 2;
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("Install one additional");
        dest.newLine();
        dest.setText("cannon to the ship.");
    }

    @Override
    public void writeLevelText(int v) {
        int scaled = scaleValue(v);
        appendNumber(scaled);
        appendText(" cannon");
        // A count above 1 gets the plural, so level 1 shows "1 cannon" and level 3 shows "3
        // cannons".
        if (scaled > 1) appendText("s");
    }

    @Override
    public void writeValueText(int v) {
        appendNumber(scaleValue(v));
    }
}
