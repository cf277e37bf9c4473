/*
 * Extra-life upgrade with five levels at 120 orbs each; applyEffect writes the level straight into
 * PlayerShip.START_LIVES, and the text methods print it as a count of lives.
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.entity.PlayerShip;
import app.ui.widget.TextLabel;

final class ExtraLifeUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.extraLifeFont; }

    @Override
    public String getName() { return "Extra Life"; }

    @Override
    public int getMaxLevel() { return 5; }

    @Override
    public int getCost() { return 120; }

    @Override
    public int scaleValue(int v) { return v; }

    @Override
    public void applyEffect() {
        // The scale is 1:1, so level 3 sets START_LIVES to 3, and level 0 sets it back to 0.
        PlayerShip.START_LIVES = getScaledLevel();
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("Grants one additional");
        dest.newLine();
        dest.setText("life at the start of");
        dest.newLine();
        dest.setText("each chapter.");
    }

    @Override
    public void writeLevelText(int v) {
        int scaled = scaleValue(v);
        appendNumber(scaled);
        // Only a count of exactly 1 takes the singular, so 0 reads "0 lives".
        if (scaled == 1) {
            appendText(" life");
        } else {
            appendText(" lives");
        }
    }

    @Override
    public void writeValueText(int v) {
        // This reads the current level rather than the argument v, so the value text does not
        // change with the level it is passed.
        appendNumber(getScaledLevel());
    }
}
