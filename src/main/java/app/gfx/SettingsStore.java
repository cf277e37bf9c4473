/*
 * Saves and restores game state as one pipe-delimited string. serialize writes a version, the
 * device id, settings flags, orb count, pause flag, upgrade levels, stats and four shots, then
 * appends a hash of all that text. restore reads Storage and recomputes the hash over everything
 * before the last pipe. Only when the hashes match does it apply the tokens, in the same order,
 * through a shared tokenizer. The write and read sequences must stay in lockstep: adding, removing
 * or reordering a field on one side shifts every later value on the other.
 */
package app.gfx;

import app.engine.core.Director;
import app.stage.LevelRegistry;
import app.stage.Shot;
import app.upgrade.UpgradeMenu;
import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.Storage;

/**
 * All members are static, so serialize and restore reuse the same buffer and tokenizer rather than
 * allocating per call.
 */
public class SettingsStore {

    // -------------------------------------------------------------------------
    // Serialization buffer and reusable tokenizer
    // -------------------------------------------------------------------------

    // static StringBuilder used to build the outgoing save string
    public static StringBuilder buffer = new StringBuilder();

    // reusable tokenizer for parsing incoming save string (split on "\\|")
    private static Tokenizer tokens = new Tokenizer("");

    // -------------------------------------------------------------------------
    // Buffer write methods — private static methods that append tokens + '|'
    // -------------------------------------------------------------------------

    private static final void writeFloat(float value) {
        // Uses Java's float text form, so 1.5f becomes 1.5| and readFloat parses it back to the
        // same value.
        buffer.append(value);
        buffer.append('|');
    }

    private static final void writeInt(int value) {
        buffer.append(value);
        buffer.append('|');
    }

    private static final void writeString(String value) {
        buffer.append(value);
        buffer.append('|');
    }

    private static final void writeBoolean(boolean value) {
        // Booleans become a single 1 or 0 token, read back by readBoolean.
        buffer.append(value ? '1' : '0');
        buffer.append('|');
    }

    // -------------------------------------------------------------------------
    // Buffer read methods — public static methods that advance the shared tokenizer
    // -------------------------------------------------------------------------

    public static int readInt() {
        try {
            // A missing token (next returns null) or malformed text makes parseInt throw and the
            // result is 0, so a truncated save fills later ints with 0 instead of failing.
            return Integer.parseInt(tokens.next());
        } catch (Exception ex) {
            return 0;
        }
    }

    public static float readFloat() {
        try {
            // Same fallback: an absent or unparsable token reads as 0.
            return Float.parseFloat(tokens.next());
        } catch (Exception ex) {
            return 0f;
        }
    }

    public static boolean readBoolean() {
        String t = tokens.next();
        // Null at end of input, or any text other than 1, reads as false.
        return "1".equals(t);
    }

    public static String readString() {
        // Returns null once the tokens run out.
        return tokens.next();
    }

    // -------------------------------------------------------------------------
    // Shot serialization helpers
    // -------------------------------------------------------------------------

    // writes the 9 shot fields in stable order
    private static final void writeFields(Shot d) {
        // Order and count here must match readFields exactly, or every later field in the save
        // shifts.
        writeFloat(d.ratio);
        writeInt(d.totalScore);
        writeFloat(d.distance);
        writeInt(d.damage);
        writeBoolean(d.perfect);
        writeBoolean(d.enabled);
        writeBoolean(d.destroyed);
        writeBoolean(d.active);
        writeBoolean(d.initialized);
    }

    // reads the 9 shot fields in the same stable order
    public static void readFields(Shot d) {
        // Reads in writeFields order; the shot objects are updated in place rather than replaced.
        d.ratio = readFloat();
        d.totalScore = readInt();
        d.distance = readFloat();
        d.damage = readInt();
        d.perfect = readBoolean();
        d.enabled = readBoolean();
        d.destroyed = readBoolean();
        d.active = readBoolean();
        d.initialized = readBoolean();
    }

    // -------------------------------------------------------------------------
    // serialize() — build the full save string as a pipe-delimited token stream
    // -------------------------------------------------------------------------

    public static final String serialize() {
        // Clears text left from the previous call, since buffer is a shared static.
        buffer.setLength(0);
        // version
        writeInt(1);
        // device identity guard — ties save to this device
        writeString(GlContext.deviceId());
        // BuildInfo flags
        writeBoolean(Director.BuildInfo.musicEnabled);
        writeBoolean(Director.BuildInfo.soundEnabled);
        writeBoolean(Director.BuildInfo.vibrationEnabled);
        writeBoolean(Director.BuildInfo.fpsDisplayed);
        // Counters
        writeInt(Director.Counters.orbs);
        // Overlays
        writeBoolean(Director.paused);
        // Upgrade levels
        writeInt(UpgradeMenu.damageUpgrade.level);
        writeInt(UpgradeMenu.shotRateUpgrade.level);
        writeInt(UpgradeMenu.extraCannonUpgrade.level);
        writeInt(UpgradeMenu.reloadSpeedUpgrade.level);
        writeInt(UpgradeMenu.emWaveUpgrade.level);
        writeInt(UpgradeMenu.shieldUpgrade.level);
        writeInt(UpgradeMenu.extraLifeUpgrade.level);
        // RenderState
        writeFloat(Director.Stats.playTime);
        writeInt(Director.Stats.kills);
        writeInt(Director.Stats.deaths);
        writeInt(Director.Stats.orbsSpent);
        writeInt(Director.Stats.novasFired);
        writeInt(Director.Stats.hellfirePickups);
        writeInt(Director.Stats.timeWarpPickups);
        writeInt(Director.Stats.superShieldPickups);
        writeInt(Director.Stats.clipHeight);
        writeInt(Director.Stats.textureWidth);
        writeInt(Director.Stats.textureHeight);
        // shots A-D
        writeFields(LevelRegistry.shotA);
        writeFields(LevelRegistry.shotB);
        writeFields(LevelRegistry.shotC);
        writeFields(LevelRegistry.shotD);
        // compute hash over content string + trailing '|', append digest
        String digest = Hashing.hash(buffer.toString());
        buffer.append(digest);
        return buffer.toString();
    }

    // -------------------------------------------------------------------------
    // applyData() — parse the raw save string and restore game state
    // -------------------------------------------------------------------------

    private static final void applyData(String data) {
        // Splits the whole string, digest included; the digest is the last token, and reading
        // stops just before it, after shotD.
        tokens.setText(data, "\\|");
        readInt(); // version (read and advance past)
        String savedDeviceId = readString();
        // On a different device id nothing below is assigned, so current settings and progress
        // stay as they are.
        if (!GlContext.deviceId().equals(savedDeviceId)) {
            return;
        }
        // BuildInfo flags
        Director.BuildInfo.musicEnabled = readBoolean();
        Director.BuildInfo.soundEnabled = readBoolean();
        Director.BuildInfo.vibrationEnabled = readBoolean();
        Director.BuildInfo.fpsDisplayed = readBoolean();
        // Counters
        Director.Counters.orbs = readInt();
        // Overlays
        Director.paused = readBoolean();
        // Upgrade levels
        UpgradeMenu.damageUpgrade.level = readInt();
        UpgradeMenu.shotRateUpgrade.level = readInt();
        UpgradeMenu.extraCannonUpgrade.level = readInt();
        UpgradeMenu.reloadSpeedUpgrade.level = readInt();
        UpgradeMenu.emWaveUpgrade.level = readInt();
        UpgradeMenu.shieldUpgrade.level = readInt();
        UpgradeMenu.extraLifeUpgrade.level = readInt();
        // RenderState
        Director.Stats.playTime = readFloat();
        Director.Stats.kills = readInt();
        Director.Stats.deaths = readInt();
        Director.Stats.orbsSpent = readInt();
        Director.Stats.novasFired = readInt();
        Director.Stats.hellfirePickups = readInt();
        Director.Stats.timeWarpPickups = readInt();
        Director.Stats.superShieldPickups = readInt();
        Director.Stats.clipHeight = readInt();
        Director.Stats.textureWidth = readInt();
        Director.Stats.textureHeight = readInt();
        // shots A-D — overwrite in place (registry instances remain the same references)
        readFields(LevelRegistry.shotA);
        readFields(LevelRegistry.shotB);
        readFields(LevelRegistry.shotC);
        readFields(LevelRegistry.shotD);
    }

    // -------------------------------------------------------------------------
    // restore() — read saved data, verify hash, and apply
    // -------------------------------------------------------------------------

    public static void restore() {
        String rawData = Storage.read();
        // With no stored data the in-memory state is left untouched.
        if (rawData == null || rawData.length() == 0) {
            return;
        }
        try {
            // split off the last token (the digest) from the content
            int lastSep = rawData.lastIndexOf("|");
            String content = rawData.substring(0, lastSep);
            // For 1|dev|...|0|987, content is 1|dev|...|0 and storedDigest is 987.
            String storedDigest = rawData.substring(lastSep + 1);
            // recompute digest over content + the trailing '|' that was present at save time
            String recomputed = Hashing.hash(content + "|");
            if (!recomputed.equals(storedDigest)) {
                // hash mismatch — discard save silently
                return;
            }
            // hash matches — apply the data
            applyData(rawData);
        } catch (Exception ex) {
            // Any exception is printed and swallowed, and values applyData already assigned stay
            // in effect.
            ex.printStackTrace();
        }
    }
}
