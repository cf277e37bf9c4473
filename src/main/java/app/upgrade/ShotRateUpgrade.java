/*
 * Primary-weapon fire-rate upgrade worth 10 percent per level, with 10 levels at 30 orbs each;
 * applyEffect shortens PlayerShip.fireInterval from a base of 0.12, and the text methods print
 * "+N% faster" or "+N%".
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.entity.PlayerShip;
import app.ui.widget.TextLabel;

final class ShotRateUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.shotRateFont; }

    @Override
    public String getName() { return "Shot Rate"; }

    @Override
    public int getMaxLevel() { return 10; }

    @Override
    public int getCost() { return 30; }

    @Override
    public int scaleValue(int v) { return v * 10; }

    @Override
    public void applyEffect() {
        // The float copy lets pct / 100 keep its fraction.
        float pct = getScaledLevel();
        // Values of 100 and above are capped, down to 99.
        if (pct >= 100.0f) pct = 99.0f;
        // Level 5 gives 50, so the interval is 0.5 * 0.12 = 0.06; at level 10 the percent of 100
        // is capped at 99, giving 0.0012 rather than zero.
        PlayerShip.fireInterval = (1.0f - pct / 100.0f) * 0.12f;
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("Primary weapon shots");
        dest.newLine();
        dest.setText("will be fired at a");
        dest.newLine();
        dest.setText("faster rate.");
    }

    @Override
    public void writeLevelText(int v) {
        appendText("+");
        appendNumber(scaleValue(v));
        appendText("% faster");
    }

    @Override
    public void writeValueText(int v) {
        appendText("+");
        appendNumber(scaleValue(v));
        appendText("%");
    }
}
