/*
 * Drives the running game from a script of actions and only prints what happens, asserting
 * nothing. Each action is split on whitespace, its first word picks the case, and the rest are
 * parsed as numbers. The screen name is compared with the last one printed, so only changes are
 * printed.
 */
package app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the game under Robolectric and plays the actions of the
 * -Dactions property, separated by ';': "frames N", "tap X Y", "press X Y", "move X Y",
 * "release X Y" (design units, x from the left, y from the bottom, 100 wide) and "back". It prints
 * each change of screen, and after each action what a player would read off the screen. Not run
 * by the default test command.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {
    @Test
    public void play() {
        GameHost host = new GameHost();
        String last = "";
        // Without the property the script is a single "frames 300". Trailing empty pieces are
        // dropped by split, but two ';' in a row leave an empty action, which ends in the
        // unknown-action exception.
        for (String action : System.getProperty("actions", "frames 300").split(";")) {
            String[] word = action.trim().split("\\s+");
            switch (word[0]) {
                case "frames":
                    // Steps one frame at a time so that a screen passed through within the count
                    // is still printed.
                    for (int i = Integer.parseInt(word[1]); i > 0; i--) {
                        host.frames(1);
                        if (!GameHost.screen().equals(last)) System.out.println("screen: " + (last = GameHost.screen()));
                    }
                    break;
                case "tap": host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                // press, move and release each run one frame afterwards, so the game sees the
                // event before the next action. tap and back get no extra frame here.
                case "press": host.press(Float.parseFloat(word[1]), Float.parseFloat(word[2])).frames(1); break;
                case "move": host.move(Float.parseFloat(word[1]), Float.parseFloat(word[2])).frames(1); break;
                case "release": host.release(Float.parseFloat(word[1]), Float.parseFloat(word[2])).frames(1); break;
                case "back": host.back(); break;
                default: throw new IllegalArgumentException("Unknown action: " + action);
            }
            if (!GameHost.screen().equals(last)) System.out.println("screen: " + (last = GameHost.screen()));
            System.out.println("after " + action.trim() + ": " + GameHost.state());
        }
        // Checked only once, after the whole script.
        if (host.activity.isFinishing()) System.out.println("the activity finished");
    }
}
