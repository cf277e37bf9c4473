/*
 * Clears touch state in three steps: one input update, then a reset, then pressed forced to false,
 * so touches from before the call do not carry over.
 */
package com.zallavel.wrap;

import app.engine.core.TouchInput;

/** A level's session of input: what was touched before the level began does not reach it. */
public class Session {
    public static void reset() {
        TouchInput.update();
        TouchInput.reset();
        TouchInput.pressed = false;
    }
}
