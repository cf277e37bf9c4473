/*
 * Binds level 2's backdrop image, music track and StageScript2.INSTANCE to one shared scene; the
 * private constructor leaves INSTANCE as the only one.
 */
package app.stage;

import app.script.ScriptContext;
import app.util.Audio;

/** Level 2: its background, music and script. */
public class Level2Scene extends BackdropScene {
    public static final Level2Scene INSTANCE = new Level2Scene();

    private Level2Scene() {
        super("img/level2.png");
    }

    @Override
    public Audio.BonusKind getMusicTrack() {
        return Audio.BonusKind.BGM_L2;
    }

    @Override
    protected ScriptContext.ScriptStep getRenderStyle() {
        return StageScript2.INSTANCE;
    }
}
