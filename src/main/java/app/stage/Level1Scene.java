/*
 * Binds level 1's backdrop image, music track and StageScript.instance to one shared scene; the
 * private constructor leaves INSTANCE as the only one.
 */
package app.stage;

import app.script.ScriptContext;
import app.util.Audio;

/** Level 1: its background, music and script. */
public class Level1Scene extends BackdropScene {
    public static final Level1Scene INSTANCE = new Level1Scene();

    private Level1Scene() {
        super("img/level1.png");
    }

    @Override
    public Audio.BonusKind getMusicTrack() {
        return Audio.BonusKind.BGM_L1;
    }

    @Override
    protected ScriptContext.ScriptStep getRenderStyle() {
        return StageScript.instance;
    }
}
