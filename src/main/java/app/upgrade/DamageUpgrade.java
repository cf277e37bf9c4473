/*
 * Primary-weapon damage upgrade worth 5 percent per level, up to 15 levels at 30 orbs each;
 * applyEffect turns the level into a damage figure stored in the static BulletImpact.layer, and
 * the text methods write lines such as "+20%" into the inherited buffer.
 */
package app.upgrade;

import app.core.Assets;
import app.core.Texture;
import game.effects.weapon.BulletImpact;
import app.ui.widget.TextLabel;

final class DamageUpgrade extends Upgrade {
    @Override
    public Texture getCategory() { return Assets.damageFont; }

    @Override
    public String getName() { return "Damage"; }

    @Override
    public int getMaxLevel() { return 15; }

    @Override
    public int getCost() { return 30; }

    @Override
    public int scaleValue(int v) { return v * 5; }

    @Override
    public void applyEffect() {
        // The base of 200 grows by the scaled percent: level 4 gives 20, so (1 + 0.2) * 200 = 240;
        // level 0 keeps 200 and level 15 gives 350, with the int cast dropping any fraction.
        BulletImpact.layer = (int) ((1.0f + (float) getScaledLevel() / 100.0f) * 200.0f);
    }

    @Override
    public void describe(TextLabel dest) {
        dest.setText("Each shot fired by the");
        dest.newLine();
        dest.setText("primary weapon will");
        dest.newLine();
        dest.setText("cause greater damage.");
    }

    @Override
    public void writeLevelText(int v) {
        appendText("+");
        appendNumber(scaleValue(v));
        appendText("%");
    }

    /**
     * The value text uses the same "+N%" wording as the level text.
     */
    @Override
    public void writeValueText(int v) { writeLevelText(v); }
}
