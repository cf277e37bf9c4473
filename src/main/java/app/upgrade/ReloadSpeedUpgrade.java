/*
 * Special-weapon reload upgrade worth 10 percent per level, with 50 levels at 50 orbs each;
 * applyEffect shrinks PlayerShip.maxCharge from PlayerShip.moveSpeed by that percent, and the text
 * methods print "+N% faster" or "+N%".
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import app.entity.PlayerShip;
import app.ui.widget.TextLabel;

final class ReloadSpeedUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.reloadSpeedFont; }

    @Override
    public String getName() { return "Reload Speed"; }

    @Override
    public int getMaxLevel() { return 50; }

    @Override
    public int getCost() { return 50; }

    @Override
    public int scaleValue(int v) { return v * 10; }

    @Override
    public void applyEffect() {
        // The int scaled level is widened to float, so the division below is not truncated.
        float pct = getScaledLevel();
        // Values of 100 and above are capped, down to 99.
        if (pct >= 100.0f) pct = 99.0f;
        // Level 3 gives 30, so maxCharge = moveSpeed * 0.7; from level 10 on, the cap holds the
        // result at moveSpeed * 0.01, which keeps it above zero.
        PlayerShip.maxCharge = PlayerShip.moveSpeed * (1.0f - pct / 100.0f);
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("Special weapon will take");
        dest.newLine();
        dest.setText("less time to reload");
        dest.newLine();
        dest.setText("between 2 shots.");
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
