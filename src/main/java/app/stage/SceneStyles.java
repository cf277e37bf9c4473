/*
 * A shared handle on StageScript3.INSTANCE, read once when this class loads.
 */
package app.stage;

import app.script.ScriptContext;

/** The script that level 3's RingScene runs. */
public class SceneStyles {
    public static final ScriptContext.ScriptStep style = StageScript3.INSTANCE;
}
