/*
 * Shows one of two prebuilt panels on a black screen and, on the back input, fades to the screen
 * chosen by transitionTo. transitionTo stores that screen with the fade colour and time and picks
 * the page. render scales every panel to zero except the chosen one, so only it is visible. The
 * pages share one static container built by reset, which must run before the first render.
 */
package app.game.scene;

import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.ui.overlay.Button;
import app.ui.overlay.Panel;
import app.ui.widget.TextLabel;
import app.ui.widget.WidgetContainer;

import com.zallavel.wrap.gl.RenderState;

/** A page between a level and the menu: the extra cannon that level 1 gives, or the game cleared. */
public class Navigator extends GameState {
    public static final Navigator INSTANCE = new Navigator();

    /** The pages; show puts one on screen, exit takes it off. */
    public enum Screen {
        /**
         * Text order is title, two body lines, then the button label; reset reads indices 0 to 3.
         */
        EXTRA_CANNON("EXTRA CANNON", "Your ship now fires", "from two more cannons", "Continue"),
        GAME_CLEARED("CONGRATULATIONS", "You have cleared", "all four levels", "Menu");

        final String[] text;
        Panel panel;

        Screen(String... text) {
            this.text = text;
        }

        public void show() {
            INSTANCE.page = this;
        }

        public void exit() {
            // Clears the page only when this page is the one shown, so exiting another page leaves
            // the current one up.
            if (INSTANCE.page == this) INSTANCE.page = null;
        }
    }

    private static WidgetContainer stage;
    private Screen page;
    private GameState after = GameScene.INSTANCE;
    private float red, green, blue, time;

    /** Builds the pages once. */
    public static void reset() {
        stage = new WidgetContainer();
        stage.fitToScreen();
        for (Screen screen : Screen.values()) {
            Panel panel = new Panel();
            panel.init();
            panel.textLabel.setText(screen.text[0]);
            panel.textLabel.flush();
            panel.setSize(90, 70);
            panel.setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f);
            for (int i = 1; i <= 2; i++) {
                TextLabel line = TextLabel.create(screen.text[i]);
                line.scale4 = 6;
                // Body lines land at y 9 and 0 inside the panel, above the button at -22.
                line.setPosition(0, 18 - i * 9);
                panel.addWidget(line);
            }
            Button button = new Button(screen.text[3].length());
            button.label.setAlignment(TextLabel.Alignment.CENTER);
            button.label.setText(screen.text[3]);
            button.label.flush();
            button.setSize(48, 14);
            button.setPosition(0, -22);
            // EXTRA_CANNON's button gets a GameStartListener; every other page gets a
            // LevelExitListener.
            button.setClickListener(screen == Screen.EXTRA_CANNON ? new GameStartListener(screen) : new LevelExitListener(screen));
            panel.addWidget(button);
            screen.panel = panel;
            stage.addWidget(panel);
        }
    }

    /** Chooses the page to show and the screen that follows it, with the fade to that screen. */
    public void transitionTo(GameState after, float r, float g, float b, float time, Screen page) {
        this.after = after;
        red = r;
        green = g;
        blue = b;
        this.time = time;
        page.show();
    }

    @Override
    public GameState getInstance() {
        return INSTANCE;
    }

    @Override
    public void setActive(boolean restored) {
    }

    /**
     * After a GL restart the screen stored by transitionTo is shown instead, GameScene until one
     * is set.
     */
    @Override
    public GameState getNext() {
        return after;
    }

    @Override
    public void render() {
        RenderState.setClearColor(0, 0, 0, 1);
        RenderState.clear(true, true);
        RenderState.setOrtho();
        RenderState.BlendState.enable();
        RenderState.BlendState.setNormalBlend();
        for (Screen screen : Screen.values()) screen.panel.setUnitScale(screen == page ? 1 : 0);
        stage.renderChildren();
    }

    @Override
    public void update() {
        stage.layoutChildren();
        // Layout still runs every step, but touches are ignored while a transition runs.
        if (paused) return;
        if (TouchInput.consumed) {
            // The colour and time from transitionTo become the fade-out, with no hold or fade-in.
            fadeTo(after, red, green, blue, time, 0);
        } else if (TouchInput.changed) {
            stage.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
        }
    }
}
