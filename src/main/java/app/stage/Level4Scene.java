/*
 * Binds level 4's backdrop image, music track and BossScript.instance to one shared scene; the
 * private constructor leaves INSTANCE as the only one.
 */
package app.stage;

import app.script.ScriptContext;
import app.util.Audio;

/** Level 4: its background, music and script. */
public class Level4Scene extends BackdropScene {
    public static final Level4Scene INSTANCE = new Level4Scene();

    private Level4Scene() {
        super("img/level4.png");
    }

    @Override
    public Audio.BonusKind getMusicTrack() {
        return Audio.BonusKind.BGM_L4;
    }

    @Override
    protected ScriptContext.ScriptStep getRenderStyle() {
        return BossScript.instance;
    }
}
