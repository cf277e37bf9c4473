/*
 * Drives each frame from tick. The first call only builds the shared layers, camera and player
 * ship and starts the splash state. Every later call applies a queued scene change, advances the
 * simulation in bounded slices, prepares the viewport and lets the current scene draw through
 * enter. The scene, layer groups and frame counters are static and shared with the rest of the
 * engine; TouchInput is latched around each step, and the FPS overlay is drawn last, on top of the
 * scene.
 */
package app.engine.core;

import app.entity.PlayerShip;
import app.entity.layer.Canvas2;
import app.entity.layer.RenderContext;
import app.game.scene.GameState;
import app.game.scene.LoadingScreen;
import app.game.scene.SplashState;
import app.gfx.QuadRenderer;
import app.gfx.Resources;
import app.prefs.Preferences;
import app.stage.Scene;
import app.ui.widget.TextLabel;
import app.util.Audio;

import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class Game {
    public static Game instance;
    public static GameState currentScene;
    public static GameState pendingScene;
    public static boolean sceneChangePending;
    public static RenderContext renderContext;
    public static Canvas2 camera;
    public static Scene graphics;
    public static TextLabel debugText;
    public static EntityGroup backgroundGroup = new EntityGroup();
    public static EntityGroup gameGroup = new EntityGroup();
    public static EntityGroup effectGroup = new EntityGroup();
    public static EntityGroup uiGroup = new EntityGroup();
    public static EntityGroup hudGroup = new EntityGroup();
    public static EntityGroup spriteGroup = new EntityGroup();
    public static int lastFrameCount = 0;
    public static int frameCount = 0;
    private static boolean initialized = false;
    public static PlayerShip level = null;
    public static int steps = 9;

    public static void tick() {
        FrameTimer.updateDeltaTime();
        if (!initialized) {
            initialized = true;
            FrameTimer.updateDeltaTime();
            init();
        } else {
            if (sceneChangePending) {
                applyPendingChanges();
                sceneChangePending = false;
            }
            if (currentScene != SplashState.INSTANCE && currentScene != LoadingScreen.instance) {
                Resources.update();
            }
            stepSimulation();
            // When the view is letterboxed, the scissor is first widened to the whole surface so
            // clearColor wipes the bars, then narrowed back to the view rectangle before the scene
            // draws.
            if (!Viewport.exactFit) {
                Viewport.applyScissor();
                RenderState.clearColor();
                Viewport.applyViewport();
            }
            currentScene.enter();
            if (Director.BuildInfo.fpsDisplayed && currentScene != SplashState.INSTANCE && currentScene != LoadingScreen.instance) {
                drawFps();
                RenderState.setOrtho();
                RenderState.unbindTexture();
                debugText.scale4 = 5.0f;
                debugText.setPosition(0.0f, Viewport.scaleX + 1.0f);
                debugText.setColor(0.0f, 1.0f, 1.0f);
                debugText.renderChildren();
            }
        }
    }

    public static void applyPendingChanges() {
        // A dirty preferences flag rebuilds the quad renderer and restarts from the splash state;
        // the scene to return to is kept in pendingScene, and if it has a next scene it is
        // unloaded and that next scene is kept instead, with the loading screen paused.
        if (Preferences.dirty) {
            Preferences.dirty = false;
            QuadRenderer.init();
            SplashState.resetFrameCount();
            LoadingScreen.resetProgress();
            // If the splash or loading screen was current, pendingScene keeps whatever value it
            // already had.
            if (currentScene != SplashState.INSTANCE && currentScene != LoadingScreen.instance) {
                pendingScene = currentScene;
                if (pendingScene != null && pendingScene.getNext() != null) {
                    pendingScene.unload();
                    pendingScene = pendingScene.getNext();
                    LoadingScreen.paused = true;
                }
            }
            currentScene = null;
            GameState.paused = false;
            SplashState.INSTANCE.start();
        } else {
            // Without a preference change the current scene just resumes and any pending music
            // request is cleared.
            if (currentScene != null) {
                currentScene.resume();
            }
            Audio.pendingMusic = false;
        }
    }

    public static void init() {
        instance = new Game();
        renderContext = RenderContext.create();
        spriteGroup.add(renderContext);
        camera = Canvas2.create();
        uiGroup.add(camera);
        level = PlayerShip.obtain();
        PlayerShip.createGlows();
        level.registerInLayer2();
        QuadRenderer.init();
        SplashState.INSTANCE.start();
    }

    public static void createDebugText() {
        debugText = new TextLabel(40);
        debugText.scale4 = 10.0f;
        debugText.setPosition(Viewport.designWidth * 0.5f - 10.0f, Viewport.scaleX * 0.5f);
    }

    public static void drawFps() {
        if (debugText == null) {
            createDebugText();
        }
        // The label is rebuilt only when frameCount has changed since the last rebuild, so frames
        // with an unchanged count reuse the existing text.
        if (frameCount != lastFrameCount) {
            debugText.reset();
            debugText.setText("FPS: ");
            debugText.appendInt(frameCount);
            debugText.flush();
            lastFrameCount = frameCount;
        }
    }

    // Long frames are split into 0.02s steps; splash and loading screens just clamp the step instead.
    public static void stepSimulation() {
        // Example: a dt of 0.05 runs two steps of 0.02 and leaves 0.01 for the final step, three
        // in all; on the splash or loading screen the same dt gives a single step of 0.016. The
        // number of slices grows with dt/0.02.
        float dt = FrameTimer.deltaTime;
        if ((currentScene == SplashState.INSTANCE || currentScene == LoadingScreen.instance) && dt > 0.02f) {
            dt = 0.016f;
        } else {
            while (dt > 0.02f) {
                FrameTimer.deltaTime = 0.02f;
                renderFrame();
                dt -= 0.02f;
            }
        }
        FrameTimer.deltaTime = dt;
        renderFrame();
    }

    // One scene step with the touch state latched around it.
    private static void renderFrame() {
        TouchInput.update();
        currentScene.step();
        TouchInput.reset();
    }
}
