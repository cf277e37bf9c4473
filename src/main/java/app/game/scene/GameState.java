/*
 * Screen changes run as a small state machine kept in static fields, so one transition at a time
 * spans all screens. fadeTo stores the target and timings and sets paused. Each step of the
 * current screen then advances the phase by frame time: 0 waits delay and switches, 1 fades the
 * colour in and switches, 2 holds, 3 fades out on the new screen. switchTo hands Game.currentScene
 * to the target. enter draws the screen, then a full-screen quad of the fade colour at alpha
 * fadeAmount.
 */
package app.game.scene;

import app.core.Assets;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.gfx.QuadRenderer;

import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

/**
 * Base of every screen. Game calls enter() to draw a frame and step() for each simulation step;
 * a fade between screens runs here, across the two screens, and calls the hooks of each.
 */
public abstract class GameState {
    /** A transition is running: screens ignore input and no new transition starts. */
    public static boolean paused;
    /** The next screen is entered as restored (it was current before a GL restart). */
    public static boolean skipRequested;

    /**
     * Shared transition state, meaningful only while paused is true.
     */
    private static GameState target;
    private static float red, green, blue;
    private static float fadeOut, hold, fadeIn, delay;
    private static float fadeTime;
    private static int phase;

    /** Alpha of the fade colour drawn over this screen. */
    public float fadeAmount;
    /** Set while this screen's outgoing transition runs. */
    public boolean inputLocked;
    /** The screen that was current before this one was entered. */
    public GameState queued;

    public abstract GameState getInstance();

    /** Entered; restored is true when it comes back after a GL restart. */
    public abstract void setActive(boolean restored);

    /** Left. */
    public void unload() {
    }

    /** The app came back from the background. */
    public void resume() {
    }

    /** Draws a frame. */
    public abstract void render();

    /** One logic step. */
    public abstract void update();

    /** The leave animation, when a transition to another screen starts. */
    public void show() {
    }

    /** Draws this screen over the menu, when the menu hosts it. */
    public void drawStage() {
    }

    /** Advances this screen over the menu, when the menu hosts it. */
    public void updateWorld() {
    }

    /** A screen that cannot be rebuilt after a GL restart names the screen to show instead. */
    public GameState getNext() {
        return null;
    }

    /** Makes this the current screen at once. */
    public void start() {
        Game.currentScene = this;
        inputLocked = false;
        fadeAmount = 0;
        setActive(false);
    }

    /** Fades out to the colour over out seconds, switches, holds, then fades in over in seconds. */
    public void fadeTo(GameState next, float r, float g, float b, float out, float hold, float in) {
        // A second fadeTo during a running transition is ignored, so the first target and timings
        // stand.
        if (paused) return;
        paused = true;
        inputLocked = true;
        target = next;
        red = r;
        green = g;
        blue = b;
        fadeOut = out;
        GameState.hold = hold;
        fadeIn = in;
        delay = 0;
        fadeTime = 0;
        phase = 1;
        // show runs after the state is set, so the leave animation already sees paused and
        // inputLocked true.
        show();
    }

    public void fadeTo(GameState next, float r, float g, float b, float out, float in) {
        fadeTo(next, r, g, b, out, 0, in);
    }

    /** Plays the leave animation for delay seconds, then switches with no fade. */
    public void fadeTo(GameState next, float delay) {
        // The full call sets paused and the target; forcing phase 0 afterwards makes
        // advanceTransition wait delay seconds and switch without any fade.
        fadeTo(next, 0, 0, 0, 0, 0, 0);
        GameState.delay = delay;
        phase = 0;
    }

    public final void enter() {
        render();
        if (fadeAmount > 0) {
            RenderState.setOrtho();
            Assets.GlState.apply();
            RenderState.BlendState.enable();
            RenderState.BlendState.setNormalBlend();
            RenderState.setCustomColor(red, green, blue, fadeAmount);
            QuadRenderer.drawRect(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f, Viewport.designWidth, Viewport.scaleX);
            RenderState.resetCustomColor();
        }
    }

    public final void step() {
        // Only the current screen advances the transition, so after switchTo the new screen
        // carries the hold and fade-in; update runs every step regardless.
        if (paused && Game.currentScene == this) advanceTransition();
        update();
    }

    private void advanceTransition() {
        float dt = FrameTimer.deltaTime;
        fadeTime += dt;
        switch (phase) {
            case 0:
                if (fadeTime >= delay) switchTo();
                break;
            case 1:
                // fadeOut 0.5 at fadeTime 0.25 gives alpha 0.5; a zero fadeOut jumps straight to
                // full colour and switches on the first step.
                fadeAmount = fadeOut > 0 ? Math.min(fadeTime / fadeOut, 1) : 1;
                if (fadeTime >= fadeOut) switchTo();
                break;
            case 2:
                if (fadeTime >= hold) {
                    phase = 3;
                    fadeTime = 0;
                }
                break;
            default:
                // Alpha falls from 1 to 0 over fadeIn; reaching fadeIn clears paused and ends the
                // transition.
                fadeAmount = fadeIn > 0 ? Math.max(1 - fadeTime / fadeIn, 0) : 0;
                if (fadeTime >= fadeIn) {
                    fadeAmount = 0;
                    paused = false;
                }
        }
    }

    private void switchTo() {
        // skipRequested is read once and cleared, so only the first screen entered after it is set
        // sees restored true.
        boolean restored = skipRequested;
        skipRequested = false;
        unload();
        fadeAmount = 0;
        GameState next = target;
        Game.currentScene = next;
        next.queued = this;
        next.inputLocked = false;
        // A faded switch starts the new screen fully covered for the hold and fade-in; a delayed
        // switch shows it at once.
        next.fadeAmount = phase == 0 ? 0 : 1;
        fadeTime = 0;
        // Without a fade the transition ends here; otherwise it continues in the hold phase on the
        // new screen.
        if (phase == 0) paused = false;
        else phase = 2;
        // setActive comes last, so the new screen is already current with queued set when it runs.
        next.setActive(restored);
    }
}
