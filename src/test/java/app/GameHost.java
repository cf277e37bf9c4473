/*
 * Shared helpers for every game test: a host that builds the activity and drives the renderer's
 * callbacks by hand, plus static readers of game state. Each frame first moves the main looper's
 * clock 16 ms and then draws, so main-thread work due in that time runs before the frame. Taps go
 * through px and py, which turn design units into screen pixels using the live Viewport values, so
 * they only make sense after the first surface change. Private game state is read by reflection
 * through field, and state() joins it into one line for failure messages.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.engine.core.Director;
import app.engine.core.EntityGroup;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.game.scene.GameScene;
import app.game.scene.GameplayState;
import app.stage.LevelRegistry;
import app.ui.widget.MainScene;
import app.util.Audio;
import app.stage.Shot;

import com.zallavel.exp3d.AndroidActivity;
import com.zallavel.exp3d.R;
import com.zallavel.wrap.GameRenderer;
import com.zallavel.wrap.GameSurfaceView;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part for the game under Robolectric: starts the activity, plays the GL thread
 * (surface created, surface changed to a portrait screen, frames 16 ms apart) and hands touches
 * and the back key to the game view in screen pixels.
 */
public class GameHost {
    /**
     * The portrait size is passed to onSurfaceChanged both at start-up and after a context loss.
     */
    public static final int WIDTH = 480, HEIGHT = 800;
    public final ActivityController<AndroidActivity> controller;
    public final AndroidActivity activity;
    public final GameSurfaceView view;
    /**
     * The host keeps its own renderer and calls its surface and draw callbacks directly with null
     * GL arguments, so no real GL thread runs.
     */
    private final GameRenderer renderer = new GameRenderer();

    public GameHost() {
        // setup() takes the activity through create, start and resume before the surface callbacks
        // below run.
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.game_view);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    /** The app goes to the background and comes back with a new GL context. */
    public GameHost loseContext() {
        // Pause comes first and resume last, so the renderer is given the new surface while the
        // activity is paused.
        controller.pause();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        controller.resume();
        return this;
    }

    /** Draws n frames, 16 ms apart. */
    public GameHost frames(int n) {
        for (int i = 0; i < n; i++) {
            // The looper is idled before drawing, so posted main-thread work that falls due within
            // the 16 ms runs first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            renderer.onDrawFrame(null);
        }
        return this;
    }

    /** Runs frames until the screen is the given one, for at most max frames. */
    public GameHost until(Class<?> screen, int max) {
        // Stops as soon as the scene matches; after max frames it returns anyway, and the caller's
        // next assertion is what fails.
        for (int i = 0; i < max && !(screen.isInstance(Game.currentScene)); i++) frames(1);
        return this;
    }

    /**
     * Down time and event time are the same uptime, meta state is 0, and the event goes straight
     * to the view's onTouchEvent.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap at design coordinates: x from the left, y from the bottom, 100 design units wide. */
    public GameHost tap(float x, float y) {
        // Two frames after each event give the game an update to handle the press before the
        // release arrives.
        return press(x, y).frames(2).release(x, y).frames(2);
    }

    public GameHost press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, px(x), py(y));
        return this;
    }

    public GameHost move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, px(x), py(y));
        return this;
    }

    public GameHost release(float x, float y) {
        touch(MotionEvent.ACTION_UP, px(x), py(y));
        return this;
    }

    public GameHost back() {
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return frames(2);
    }

    /**
     * Both axes divide by scaleY, so a design unit has the same pixel size across and up; with
     * viewX 0 and scaleY 100/480, x = 50 maps to 240 pixels.
     */
    private static float px(float x) {
        return Viewport.viewX + x / Viewport.scaleY;
    }

    /**
     * Screen y grows downward, so the design y, which counts from the bottom, is subtracted from
     * the view's bottom edge, viewY + viewHeight.
     */
    private static float py(float y) {
        return Viewport.viewY + Viewport.viewHeight - y / Viewport.scaleY;
    }

    public static String screen() {
        // Returns "none" before any scene is set, so callers can compare names without a null
        // check.
        return Game.currentScene == null ? "none" : Game.currentScene.getClass().getSimpleName();
    }

    /**
     * Plays on with an unhurt ship that every common enemy falls to at once, until the condition
     * holds; bosses and their minions are left alone.
     */
    public GameHost playUntil(java.util.function.BooleanSupplier condition, int maxFrames) {
        // Each frame refills the ship's health and zeroes the ticks of every object whose class
        // lies in the app.game.coin package; the package name is what sets common enemies apart
        // from bosses.
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            Game.level.ticks = Game.level.maxTicks;
            for (GameObject o : GameHost.<java.util.List<GameObject>>field(Game.effectGroup, EntityGroup.class, "entities")) {
                if (o.getClass().getPackage().getName().equals("app.game.coin")) o.ticks = 0;
            }
            frames(1);
        }
        // The condition is checked again after the loop, so a timeout fails with the readable
        // state line instead of returning silently.
        if (!condition.getAsBoolean()) throw new AssertionError("not reached in " + maxFrames + " frames: " + state());
        return this;
    }

    /** The first live object of the kind in the enemy group, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T enemy(Class<T> kind) {
        // Scans the private entity list of effectGroup in list order and returns the first match.
        for (GameObject o : GameHost.<java.util.List<GameObject>>field(Game.effectGroup, EntityGroup.class, "entities")) {
            if (kind.isInstance(o)) return (T) o;
        }
        return null;
    }

    /** Starts the game and goes on to the menu's level row, with the band settled. */
    public static GameHost menu() {
        // Waits up to 3000 frames for the menu scene, lets it settle for 150 frames, then taps at
        // design y 60 and waits 240 more.
        GameHost host = new GameHost().until(GameScene.class, 3000).frames(150);
        return host.tap(50, 60).frames(240);
    }

    /** The design y of level n's button in the level row. */
    public static float levelY(int n) {
        // Rows step down from the top: half of scaleX twice is scaleX, less 20, less 0.16 times
        // scaleX for each level; for a scaleX of 160, level 1 is at 140 and level 2 at 114.4.
        return Viewport.scaleX * 0.5f + Viewport.scaleX * 0.5f - 20 - (n - 1) * Viewport.scaleX * 0.16f;
    }

    /** How often the sound of the kind has been played. */
    public static int plays(Audio.BonusKind kind) {
        // The pool is private to Audio, so it is read by reflection; the shadow logs plays by file
        // path, and each kind maps to its lower-cased name plus .wav in the cache directory, so
        // BGM_L1 becomes bgm_l1.wav.
        SoundPool pool = field(Audio.class, "pool");
        return shadowOf(pool).getPathPlaybacks(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                kind.name().toLowerCase() + ".wav").getPath()).size();
    }

    /** A private static field of the game's own code. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Class<?> owner, String name) {
        return field(null, owner, name);
    }

    /** A private field of an object of the game's own code. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, Class<?> owner, String name) {
        try {
            // getDeclaredField sees only fields declared on owner itself, so callers must name the
            // declaring class; a null object reads a static field.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so the test stops at once with the
            // cause attached.
            throw new AssertionError(e);
        }
    }

    /** Whether the menu still shows its intro ("Press to play") rather than the level row. */
    public static boolean intro() {
        return GameHost.<Boolean>field(GameScene.class, "showingIntro");
    }

    /** What a player would read off the screen. */
    public static String state() {
        StringBuilder s = new StringBuilder("screen=" + screen());
        // The scene is compared against the singletons, so the extra detail is added only when one
        // of them is current.
        if (Game.currentScene == GameScene.INSTANCE) s.append(intro() ? " intro" : " levels");
        if (Game.currentScene == GameplayState.INSTANCE) {
            GameplayState play = GameplayState.INSTANCE;
            s.append(" level=").append(GameplayState.level.value).append(" lives=").append(Game.level.lives)
                    .append(" health=").append(Game.level.ticks).append(" step=").append(Game.graphics.renderer.step);
            // Each open board or overlay adds its own marker word, and several markers may appear
            // together.
            if (play.primaryBoard.active) s.append(" PAUSE");
            if (play.secondaryBoard.active) s.append(" GAME-OVER");
            if (MainScene.board.isOpen()) s.append(" RESULTS");
            if (play.hud.isVisible()) s.append(" FULL-VERSION-GATE");
        }
        s.append(" orbs=").append(Director.Counters.orbs).append(" records=");
        for (Shot shot : LevelRegistry.shots) {
            // A record prints as a percent when both destroyed and initialized are set, as open
            // when only destroyed is set, and as locked otherwise.
            s.append(shot.destroyed ? (shot.initialized ? shot.getPercent() + "%" : "open") : "locked").append(',');
        }
        s.append(" music=").append(Director.BuildInfo.musicEnabled).append(" sound=").append(Director.BuildInfo.soundEnabled)
                .append(" vibrate=").append(Director.BuildInfo.vibrationEnabled).append(" fps=").append(Director.BuildInfo.fpsDisplayed);
        return s.toString();
    }
}
