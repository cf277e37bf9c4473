/*
 * load builds the shop once, then the screen delegates its render, resume and per-step world
 * update to GameScene and points GameScene.nextScene here on entry. The panel's vertical offset is
 * a Tween: setActive aims it at 0 and show aims it back at Viewport.scaleX as the leave animation.
 * Three carousels, one per upgrade group, share one spot; showGroup makes one visible and enabled
 * and hides the rest. load must run before setActive, which uses backBar and slide.
 */
package app.game.scene;

import app.engine.core.Director;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.gfx.Tween;
import app.ui.overlay.BackBar;
import app.ui.overlay.Button;
import app.ui.overlay.Panel;
import app.ui.overlay.Panel2;
import app.ui.widget.Carousel;
import app.ui.widget.NumberLabel;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.ui.widget.WidgetContainer;
import app.upgrade.Upgrade;
import app.upgrade.UpgradeGroup;
import app.upgrade.UpgradeMenu;
import app.util.Audio;

import com.zallavel.wrap.billing.BillingManager;

/**
 * The upgrade shop, over the menu like Settings: the orb balance, one tab per upgrade group, the
 * group's upgrades to page through and buy, and orb packs from the store.
 */
public class SoundManager extends GameState {
    public static final SoundManager instance = new SoundManager();

    private static WidgetContainer stage;
    private static BackBar backBar;
    private static Panel panel;
    private static NumberLabel orbs;
    private static TextLabel fullVersion;
    /**
     * One carousel per group, indexed like UpgradeMenu.groups; load fills all three.
     */
    private static final Carousel[] carousels = new Carousel[3];
    private static Tween slide;

    /** Builds the shop once. */
    public static void load() {
        stage = new WidgetContainer();
        panel = new Panel();
        panel.init();
        panel.textLabel.setText("Upgrades");
        panel.textLabel.flush();
        panel.setSize(96, 130);
        orbs = new NumberLabel(6);
        orbs.scale4 = 7;
        orbs.setPosition(35, 52);
        panel.addWidget(orbs);
        fullVersion = TextLabel.create("Full version");
        fullVersion.scale4 = 5;
        fullVersion.setPosition(-28, 52);
        panel.addWidget(fullVersion);
        Widget.PointerListener[] toggles = {new SecondaryToggleBListener(), new SecondaryToggleCListener(), new SecondaryToggleDListener()};
        for (int i = 0; i < 3; i++) {
            UpgradeGroup upgrades = UpgradeMenu.groups.get(i);
            // Tabs sit at x -32, 0 and 32 along y 40; the tab for group i gets toggles[i].
            panel.addWidget(button(upgrades.name, -32 + i * 32, 40, toggles[i]));
            Carousel carousel = new Carousel();
            carousel.setSize(84, 70);
            carousel.itemSpacing = 90;
            carousel.setPosition(0, -5);
            for (Upgrade upgrade : upgrades.upgrades) carousel.attachItem(new Panel2(upgrade));
            carousels[i] = carousel;
            panel.addWidget(carousel);
        }
        panel.addWidget(button("Get orbs", 0, -52, new Widget.PointerListener() {
            public void onPointer(float x, float y) {
                Audio.playClick();
                BillingManager.showPackDialog();
            }
        }));
        stage.addWidget(panel);
        backBar = new BackBar();
        backBar.getBackButton().setClickListener(new SecondaryBackListener());
        stage.addWidget(backBar);
        slide = new Tween();
        slide.setEasing(Tween.Easing.BACK_START_END);
        slide.setDuration(1.5f);
        // Starts a full Viewport.scaleX away from the resting place, the same offset show slides
        // back to.
        slide.setValue(Viewport.scaleX);
        showGroup(0);
    }

    private static Button button(String text, float x, float y, Widget.PointerListener listener) {
        Button button = new Button(text.length());
        button.label.setAlignment(TextLabel.Alignment.CENTER);
        button.label.scale4 = 4.5f;
        button.label.setText(text);
        button.label.flush();
        button.setSize(30, 10);
        button.setPosition(x, y);
        button.setClickListener(listener);
        return button;
    }

    private static void showGroup(int index) {
        for (int i = 0; i < carousels.length; i++) {
            // A hidden carousel is scaled to 0 and disabled, so only the chosen group is drawn.
            carousels[i].setUnitScale(i == index ? 1 : 0);
            carousels[i].enabled = i == index;
        }
    }

    /** The full-version flag changed. */
    public static void setPaused(boolean owned) {
        // Skipped until load has built the label.
        if (fullVersion != null) fullVersion.setUnitScale(owned ? 1 : 0);
    }

    /** Shows the balance and every upgrade as they stand now. */
    public void refresh() {
        // Does nothing before load.
        if (stage == null) return;
        // The balance label is aimed at the current orb count.
        orbs.animation.setRange(Director.Counters.orbs, 1);
        UpgradeMenu.updateAll();
    }

    public void toggleB() {
        showGroup(0);
    }

    public void toggleC() {
        showGroup(1);
    }

    public void toggleD() {
        showGroup(2);
    }

    public void close() {
        Audio.playClick();
        // Leaves after 0.5 s with no fade colour, giving show's slide time to play.
        fadeTo(GameScene.INSTANCE, 0.5f);
    }

    @Override
    public GameState getInstance() {
        return instance;
    }

    @Override
    public void setActive(boolean restored) {
        GameScene.nextScene = this;
        setPaused(Director.paused);
        refresh();
        backBar.setOffset(0);
        // The current value is written back before the new range, here and in show, so each slide
        // starts from the panel's present offset.
        slide.setValue(slide.getValue());
        slide.setRange(0, 1);
        GameScene.INSTANCE.resume();
    }

    @Override
    public void show() {
        slide.setValue(slide.getValue());
        slide.setRange(Viewport.scaleX, 1);
        backBar.animate();
    }

    @Override
    public void resume() {
        GameScene.INSTANCE.resume();
    }

    @Override
    public void render() {
        GameScene.INSTANCE.render();
    }

    @Override
    public void drawStage() {
        // Nothing is drawn while the back bar animates.
        if (backBar.isAnimating()) return;
        stage.renderChildren();
    }

    @Override
    public void update() {
        // inputLocked is set once fadeTo starts the leave, so input can't start it twice; the
        // world still updates.
        if (!inputLocked) {
            if (TouchInput.consumed) close();
            else if (TouchInput.changed) stage.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
        }
        GameScene.INSTANCE.updateWorld();
    }

    @Override
    public void updateWorld() {
        slide.update();
        // Rest is the screen centre raised by 8; slide adds 0 at rest up to Viewport.scaleX away.
        panel.setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f + 8 + slide.getValue());
        stage.layoutChildren();
    }
}
