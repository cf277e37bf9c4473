/*
 * Holds the game's HUD and overlay widgets in static fields and drives them as one unit. init must
 * run first, because every other method uses fields that it creates. After init, reset restores
 * the starting values, updateAll advances the tweens, the shaker and the layouts each frame, and
 * draw renders them. Two tweens carry the shared state: tween slides the HUD in and out, and
 * barTween decides through isBarLow whether the timer bar is laid out and drawn. Other game code
 * calls the show, toggle and set methods to change what the next frame shows.
 */
package app.ui.widget;

import app.core.Assets;
import app.engine.core.Game;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.game.scene.GameplayState;
import app.gfx.QuadRenderer;
import app.gfx.Shaker;
import app.gfx.Tween;
import app.ui.overlay.Board;
import com.zallavel.wrap.gl.RenderState;

public class MainScene {
    public static Board board;
    public static Scene scene;
    private static ProgressRing scorePanel;
    private static RoundGlassProgress infoPanel;
    private static DigitSprite counter;
    private static LifeBar healthBar;

    public static OrbCounter orbCounter;
    public static GlowSprite spawner;
    public static LevelBanner pauseMenu;
    public static Pulse startMenu;
    public static HudOverlay background;

    public static float[] gradientStops = new float[]{0.0f, 0.36f, 0.566f, 0.85f};
    private static LifeBar timerBar;
    private static Shaker style;
    private static Tween tween;
    private static Tween barTween;
    private static Tween colorRamp;
    private static boolean flipped;

    /**
     * The bar tween rests at -30 when the HUD is hidden and at 0 when it is shown, so -15 is the
     * halfway point between them.
     */
    public static boolean isSlideOpen() {
        return tween.getValue() > -15.0f;
    }

    public static void draw() {
        // Dithering is turned on for the whole frame and turned off at the end, so every early
        // exit added here must turn it off.
        RenderState.DitherState.enable();
        spawner.renderChildren();
        scene.renderChildren();
        RenderState.BlendState.setNormalBlend();
        // full-screen color flash
        if (colorRamp.getValue() >= 0.05f) {
            RenderState.setCustomColor(colorRamp.component(0), colorRamp.component(1), colorRamp.component(2), colorRamp.component(3));
            Assets.defaultFont.bind();
            RenderState.pushMatrix();
            // The quad is centered on the screen and scaled to 1.1 times designWidth by scaleX, so
            // the tint spills past every edge.
            RenderState.translate(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f, 0.0f);
            RenderState.scale(Viewport.designWidth * 1.1f, Viewport.scaleX * 1.1f, 1.0f);
            QuadRenderer.draw();
            RenderState.popMatrix();
            RenderState.resetCustomColor();
        }
        // This outer push is popped only after the timer bar. The shake applied below therefore
        // moves the orb counter, the bar group and the timer bar. It does not move the background,
        // which is popped before the shake, or the menus and board drawn after the outer pop.
        RenderState.pushMatrix();
        RenderState.pushMatrix();
        // At tween -30 the x is designWidth + 22, and at 0 it is designWidth - 8, so the
        // background slides with the HUD.
        RenderState.translate(Viewport.designWidth - 8.0f - tween.getValue(), Viewport.scaleX - 6.72f, 0.0f);
        background.render();
        RenderState.popMatrix();
        style.shake();
        RenderState.pushMatrix();
        // The orb counter follows the same tween in the opposite direction. At -30 the first argument
        // is -20; at 0 it is 10.
        RenderState.translate(tween.getValue() + 10.0f, Viewport.scaleX - 7.0f, 0.0f);
        orbCounter.renderChildren();
        RenderState.popMatrix();
        RenderState.pushMatrix();
        // The health, score, digit and info widgets shift in y by the tween value: -30 when
        // hidden, none when shown.
        RenderState.translate(0.0f, tween.getValue(), 0.0f);
        healthBar.renderChildren();
        scorePanel.renderChildren();
        counter.renderChildren();
        infoPanel.renderChildren();
        RenderState.popMatrix();
        if (isBarLow()) {
            timerBar.renderChildren();
        }
        RenderState.popMatrix();
        RenderState.BlendState.setNormalBlend();
        startMenu.renderChildren();
        pauseMenu.renderChildren();
        board.renderChildren();
        RenderState.DitherState.disable();
    }

    public static void showOrbCount() {
        orbCounter.setSlot(GameplayState.INSTANCE.scoreCounter.mOrbs);
    }

    public static void toggleSpawner(boolean on) {
        if (on) {
            spawner.fadeIn();
        } else {
            spawner.fadeOut();
        }
    }

    public static void enterBoard() {
        board.clear();
        board.refresh();
        GameplayState.INSTANCE.scoreCounter.commit();
    }

    public static void setHealthBarY(float v) {
        healthBar.setLife(v);
    }

    public static void setPanelY(float v) {
        infoPanel.setProgress(v);
    }

    private static boolean isBarLow() {
        // barTween moves between 20 (timer bar hidden) and 0 (shown), so the threshold of 18 lets
        // the bar appear as soon as the value starts falling from 20.
        return barTween.getValue() < 18.0f;
    }

    public static void updateAll() {
        healthBar.layoutChildren();
        tween.update();
        counter.layoutChildren();
        infoPanel.layoutChildren();
        startMenu.layoutChildren();
        pauseMenu.layoutChildren();
        barTween.update();
        if (isBarLow()) {
            // The y is scaleX - 13 plus the tween value. At 0 the bar sits at scaleX - 13, and at
            // 17 it is 17 units higher, just before it stops being drawn.
            timerBar.setPosition((Viewport.designWidth - 50.0f) * 0.57f, Viewport.scaleX - 13.0f + barTween.getValue());
            timerBar.layoutChildren();
        }
        spawner.layoutChildren();
        orbCounter.layoutChildren();
        board.layoutChildren();
        style.advance();
        colorRamp.update();
        scene.layoutChildren();
    }

    public static void showHud() {
        // showHud and hideHud differ only in the first setRange argument: 0 for shown and -30 for
        // hidden, the two rest values that isSlideOpen splits at -15.
        tween.setValue(tween.getValue());
        tween.setRange(0.0f, 3.0f);
    }

    public static void hideHud() {
        tween.setValue(tween.getValue());
        tween.setRange(-30.0f, 3.0f);
    }

    public static void resetGradient() {
        style.restart();
        // Restarts the shake and sets a half-transparent red flash, then asks the ramp to reach
        // transparent red with 2 as the last argument. draw keeps showing the flash until getValue
        // drops under its 0.05 cut-off.
        colorRamp.setColor(1.0f, 0.0f, 0.0f, 0.5f);
        colorRamp.setColorOver(1.0f, 0.0f, 0.0f, 0.0f, 2.0f);
    }

    public static void setScore(int score) {
        counter.setDigit(score, true);
    }

    public static void setFlipped(boolean flipped2) {
        // true snaps barTween to 20 and targets 0, so a full timer bar slides in. false keeps the
        // current value and targets 20, so the bar slides back until isBarLow turns false at 18.
        float end = 20.0f;
        flipped = flipped2;
        if (flipped) {
            setTimerY(1.0f);
            barTween.setValue(20.0f);
            end = 0.0f;
        } else {
            barTween.setValue(barTween.getValue());
        }
        barTween.setRange(end, 3.0f);
    }

    public static void setTimerY(float v) {
        timerBar.setLife(v);
    }

    public static void reset() {
        healthBar.resetFlash();
        // Starts the slide at -50, further out than the hidden rest of -30, with 1 as the second
        // range argument instead of the 3 used by showHud and hideHud.
        tween.setValue(-50.0f);
        tween.setRange(-30.0f, 1.0f);
        setTimerY(1.0f);
        setHealthBarY(1.0f);
        flipped = false;
        // Holding barTween at 20 as both value and target keeps the timer bar hidden until
        // setFlipped(true) is called.
        barTween.setValue(20.0f);
        barTween.setRange(20.0f, 1.0f);
        startMenu.reset();
        pauseMenu.reset();
        pauseMenu.level = GameplayState.level;
        spawner.hide();
        board.reset();
        // Zeroing colorRamp keeps the flash below draw's threshold, so no flash is drawn.
        colorRamp.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        colorRamp.setColorOver(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        scene.reset();
        showOrbCount();
    }

    public static void onTouch(float touchX, float touchY, TouchInput.TouchAction action) {
        board.onTouch(touchX, touchY, action);
    }

    public static void toggleStartMenu(boolean on) {
        if (on) {
            startMenu.start();
        } else {
            startMenu.fadeOut();
        }
    }

    public static void togglePauseMenu(boolean on) {
        if (on) {
            pauseMenu.start();
        } else {
            pauseMenu.fadeOut();
        }
    }

    public static void init() {
        // Positions are in design units. The digit counter shares the score ring's position (89,
        // 11) and is drawn after it, so it appears on top of the ring.
        healthBar = new LifeBar();
        healthBar.setLayout(60.0f, 12.0f, 4.0f);
        healthBar.setPosition(26.0f, 5.0f);
        tween = new Tween();
        scorePanel = ProgressRing.create();
        scorePanel.setSize(15.0f, 15.0f);
        scorePanel.setPosition(89.0f, 11.0f);
        infoPanel = new RoundGlassProgress();
        infoPanel.setSize(20.0f, 20.0f);
        infoPanel.setPosition(13.0f, 11.0f);
        counter = new DigitSprite();
        counter.setSize(7.0f, 7.0f);
        counter.setPosition(89.0f, 11.0f);
        style = new Shaker();
        // The shake has wider, faster x motion (range 4, speed 50) than y motion (range 3, speed
        // 30).
        Shaker shaker = style;
        shaker.duration = 4.0f;
        shaker.rangeX = 4.0f;
        shaker.speedX = 50.0f;
        shaker.rangeY = 3.0f;
        shaker.speedY = 30.0f;
        // The four components are read back in draw as the red, green, blue and alpha of the
        // flash.
        colorRamp = new Tween(4);
        colorRamp.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        colorRamp.setColorOver(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        barTween = new Tween();
        timerBar = new LifeBar();
        // The timer bar is designWidth - 50 wide. updateAll sets its position every frame while it
        // is visible.
        timerBar.setLayout(Viewport.designWidth - 50.0f, 12.0f, 5.0f);
        startMenu = new ScrollingStrip();
        pauseMenu = new LevelBanner();
        spawner = new GlowSprite();
        background = new HudOverlay();
        orbCounter = new OrbCounter();
        board = new Board();
        scene = new Scene();
        scene.init();
    }
}
