package app.game.scene;

import app.core.Assets;
import app.core.ShaderStates;
import com.zallavel.wrap.gl.RenderState;

/**
 * First state: clears the screen for a few frames, then moves on to {@link LoadingScreen} once assets are ready.
 */
public class SplashState extends GameState {
    public static SplashState INSTANCE = new SplashState();
    /**
     * Advanced only in render, so update counts drawn frames.
     */
    public static int frameCount = 0;

    public static void resetFrameCount() {
        frameCount = 0;
    }

    @Override
    public GameState getInstance() {
        return INSTANCE;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void unload() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void update() {
        // Waits for at least 5 drawn frames before moving on.
        if(frameCount < 5) {
            return;
        }
        // Also waits for asset set 0 and for the game to be unpaused.
        if(!Assets.isReady(0) || GameState.paused) {
            return;
        }
        ShaderStates.build();
        fadeTo(LoadingScreen.instance, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.3F);
    }

    @Override
    public void render() {
        ++frameCount;
        RenderState.setClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        RenderState.clear(true, true);
    }
}
