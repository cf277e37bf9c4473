/*
 * Single-level special-weapon upgrade costing 130 orbs; applyEffect sets the static
 * PlayerShip.pulseEnabled flag from the level, and the level text reads either "None" or
 * "Equiped".
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.entity.PlayerShip;
import app.ui.widget.TextLabel;

final class EmWaveUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.emWaveFont; }

    @Override
    public String getName() { return "EM Wave"; }

    @Override
    public int getMaxLevel() { return 1; }

    @Override
    public int getCost() { return 130; }

    @Override
    public int scaleValue(int v) { return v; }

    @Override
    public void applyEffect() {
        // Only a level of exactly 1 sets the flag, and level 0 clears it, so applyEffect can also
        // reset the flag.
        PlayerShip.pulseEnabled = getScaledLevel() == 1;
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("When firing the special");
        dest.newLine();
        dest.setText("weapon, an EM Wave will");
        dest.newLine();
        dest.setText("disable enemy bullets.");
    }

    @Override
    public void writeLevelText(int v) {
        // Any nonzero level prints the same word, so the preview for level 1 reads "Equiped".
        appendText(v == 0 ? "None" : "Equiped");
    }

    @Override
    public void writeValueText(int v) { writeLevelText(v); }
}
