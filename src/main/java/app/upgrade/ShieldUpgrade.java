/*
 * Damage-reduction upgrade worth 10 percent per level, with 10 levels at 15 orbs each; applyEffect
 * writes the remaining damage share into PlayerShip.damagePercent, and the text methods print the
 * reduction as "-N% damage" or "-N%".
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.entity.PlayerShip;
import app.ui.widget.TextLabel;

final class ShieldUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.shieldFont; }

    @Override
    public String getName() { return "Shield"; }

    @Override
    public int getMaxLevel() { return 10; }

    @Override
    public int getCost() { return 15; }

    @Override
    public int scaleValue(int v) { return v * 10; }

    @Override
    public void applyEffect() {
        // Level 4 gives 40, leaving damagePercent at 60; at the top level of 10 it reaches 0.
        PlayerShip.damagePercent = 100 - getScaledLevel();
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("The shield will lower");
        dest.newLine();
        dest.setText("damage taken from");
        dest.newLine();
        dest.setText("enemy bullets.");
    }

    @Override
    public void writeLevelText(int v) {
        appendText("-");
        appendNumber(scaleValue(v));
        appendText("% damage");
    }

    @Override
    public void writeValueText(int v) {
        appendText("-");
        appendNumber(scaleValue(v));
        appendText("%");
    }
}
