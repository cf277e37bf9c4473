/*
 * Implements the GLSurfaceView renderer callbacks. Surface creation records the renderer name and
 * counts contexts, a size change resizes the viewport, and each frame runs one game tick.
 */
package com.zallavel.wrap;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.engine.core.Game;
import app.engine.core.Viewport;
import app.prefs.Preferences;

/** Drives the game from the GL thread: context set-up, screen size, and one game tick per frame. */
public class GameRenderer implements GLSurfaceView.Renderer {
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With no GL object or no name, the renderer is recorded as Android.
        String renderer = gl == null ? null : gl.glGetString(GL10.GL_RENDERER);
        GlContext.rendererName = renderer == null ? "Android" : renderer;
        // A context after the first means the old one was lost with all its GL data.
        if (GlContext.contextId > 0) {
            Preferences.dirty = true;
        }
        // The id is bumped after the check, so the first context gets 1 and a zero id means none
        // has been made yet.
        GlContext.contextId++;
        // Every quad is drawn textured: flat colours come from a white texture.
        Gles1.enable(3553); // GL_TEXTURE_2D
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Viewport.resize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Game.tick();
    }
}
