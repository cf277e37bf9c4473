/*
 * Base class for a purchasable upgrade: subclasses supply cost, maximum level, scaling and effect,
 * while this class holds the level and the orb purchase logic, and it builds display text into a
 * reused char buffer. A purchase subtracts orbs, raises the level and reapplies the effect; the
 * build methods clear the buffer, let the subclass append, and return the length to read from
 * buffer.
 */
package app.upgrade;

import app.core.Texture;
import app.engine.core.Director;
import app.ui.overlay.Panel2;
import app.ui.widget.TextLabel;

public abstract class Upgrade {
    public int level = 0;
    /**
     * Holds the text of one build call; appendChar does no bounds check, so text past 128
     * characters throws ArrayIndexOutOfBoundsException.
     */
    public char[] buffer = new char[128];
    public int textLength = 0;
    public Panel2 panel;

    /**
     * Scratch space for appendNumber; any non-negative int has at most 10 decimal digits.
     */
    private char[] digits = new char[32];

    public abstract Texture getCategory();
    public abstract String getName();
    public abstract int getMaxLevel();
    public abstract int getCost();
    public abstract void applyEffect();
    public abstract void describe(TextLabel label);
    public abstract void writeLevelText(int v);
    public abstract void writeValueText(int v);

    public int scaleValue(int v) { return v; }
    public int getScaledLevel() { return scaleValue(level); }
    /**
     * Allowed while Director.Counters.orbs is at least the cost.
     */
    public boolean canAfford() { return Director.Counters.orbs >= getCost(); }

    /**
     * This does not check canAfford, so callers check it first; the clamp only stops the orb count
     * going below zero, while orbsSpent still grows by the full cost.
     */
    public void purchase() {
        Director.Counters.orbs -= getCost();
        Director.Stats.orbsSpent += getCost();
        if (Director.Counters.orbs < 0) Director.Counters.orbs = 0;
        levelUp();
    }

    /**
     * The effect is not reapplied here, so after loading levels the caller runs applyEffect, for
     * example through UpgradeMenu.applyAll.
     */
    public void setLevel(int level) { this.level = level; }

    public void levelUp() { level++; applyEffect(); }
    public boolean isMaxed() { return level >= getMaxLevel(); }

    public Upgrade clearText() { textLength = 0; return this; }

    public void appendChar(char c) { buffer[textLength++] = c; }

    public Upgrade appendText(String s) {
        for (int k = 0; k < s.length(); k++) appendChar(s.charAt(k));
        return this;
    }

    public Upgrade appendNumber(int n) {
        // collect the decimal digits in reverse order, then append them most significant first
        int digitCount = 0;
        // The digitCount check makes 0 still print "0"; for 407 the loop stores 7, 0, 4 and the
        // loop below appends them as "407".
        while (n > 0 || digitCount < 1) {
            int gap = n % 10;
            digits[digitCount++] = (char) (48 + gap);
            n /= 10;
        }
        for (int z = digitCount - 1; z >= 0; z--) {
            appendChar(digits[z]);
        }
        return this;
    }

    public int buildLevelText() { clearText(); writeLevelText(level); return textLength; }
    /**
     * Previews the next level by passing level + 1 without changing the stored level.
     */
    public int buildNextLevelText() { clearText(); writeLevelText(level + 1); return textLength; }
    public int buildValueText() { clearText(); writeValueText(level); return textLength; }

    /**
     * Upgrades without an attached panel are skipped.
     */
    public void updatePanel() {
        if (panel == null) return;
        panel.refresh();
    }
}
