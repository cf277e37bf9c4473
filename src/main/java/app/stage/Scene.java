/*
 * Base class for the per-level backdrop scenes, with a map from Level to each level's shared
 * scene. Subclasses add their models and textures to the two lists, which the base class
 * refreshes, releases and marks unloaded together. Subclasses also override the style, music,
 * drawing and material methods, which throw NullPointerException here. enter restarts the script
 * context with the subclass style, resets the camera, releases the assets and then applies the
 * material. endScene updates the context and advances the camera.
 */
package app.stage;

import app.core.Texture;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.gfx.Model;
import app.gfx.Shaker;
import app.script.ScriptContext;
import app.util.Audio;

import java.util.ArrayList;

public class Scene {
    public ScriptContext renderer;
    protected Shaker camera;
    protected ArrayList<Texture> sprites;
    protected ArrayList<Model> models;

    /**
     * Returns the shared instance for a level; a null level makes the switch throw
     * NullPointerException.
     */
    public static Scene forLevel(Level level) {
        switch (level) {
            case Level1:
                return Level1Scene.INSTANCE;
            case Level2:
                return Level2Scene.INSTANCE;
            case Level3:
                return RingScene.INSTANCE;
            case Level4:
                return Level4Scene.INSTANCE;
            default:
                return null;
        }
    }

    public enum Level {
        Level1(1),
        Level2(2),
        Level3(3),
        Level4(4);

        public final int value;

        Level(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; returns null for any value outside 1 to 4, so
         * Level4.next() is null.
         */
        public static Level fromValue(int value) {
            for (int i = 0; i < Level.values().length; i++) {
                Level item = Level.values()[i];
                if (item.value == value)
                    return item;
            }
            return null;
        }

        public Level next() {
            return Level.fromValue(value + 1);
        }
    }

    public Scene() {
        renderer = new ScriptContext();
        camera = new Shaker();

        sprites = new ArrayList<Texture>();
        models = new ArrayList<Model>();
    }

    public void clearLoadedFlags() {
        for (int i = 0; i < models.size(); i++) {
            Model mesh = models.get(i);
            mesh.loaded = false;
        }

        for (int i = 0; i < sprites.size(); i++) {
            Texture texture = sprites.get(i);
            texture.loaded = false;
        }
    }

    /**
     * throw null raises NullPointerException, so a subclass must override this before enter runs.
     */
    protected ScriptContext.ScriptStep getRenderStyle() {
        throw null;
    }

    public Audio.BonusKind getMusicTrack() {
        throw null;
    }

    /**
     * Zero when the ship's x sits at half the design width. With x 10 past that point, the result
     * is -(10) * 0.2 = -2.
     */
    public float computeSpin() {
        return -(Game.level.x - Viewport.designWidth / 2.0f) * 0.2f;
    }

    public void update() {
        for (int i = 0; i < models.size(); i++) {
            Model mesh = models.get(i);
            mesh.refresh();
        }

        for (int i = 0; i < sprites.size(); i++) {
            Texture texture = sprites.get(i);
            texture.refresh();
        }
    }

    /**
     * drawOverlay runs last, so the material it applies is set after the release and
     * garbage-collection request.
     */
    public void enter() {
        renderer.clear();
        renderer.start(getRenderStyle());
        applyCamera();
        unload();
        drawOverlay();
    }

    public void onEnter() { throw null; }

    /**
     * Releases every registered asset, then asks the JVM for a garbage collection, which is only a
     * request.
     */
    public void unload() {
        for (int i = 0; i < models.size(); i++) {
            Model mesh = models.get(i);
            mesh.release();
        }

        for (int i = 0; i < sprites.size(); i++) {
            Texture texture = sprites.get(i);
            texture.release();
        }

        System.gc();
    }

    public void drawOverlay() { throw null; }

    public void beginScene() {
        camera.restart();
    }

    public void applyCamera() {
        camera.reset();
    }

    /**
     * Subclasses call this first and then advance their own animation.
     */
    public void endScene() {
        renderer.update();
        camera.advance();
    }
}
