/*
 * Builds and drives the credits overlay; initCredits must run first, because every other method
 * reads the static stage, panel, back bar and tween it creates. Each frame, update forwards
 * touches to the stage and lets the menu's world keep updating. render draws the menu underneath,
 * and drawStage adds the credits widgets on top. updateWorld advances the bounce tween and
 * repositions the panel from its value, and both the back button and a consumed touch end in
 * backToMenu.
 */
package app.game.scene;

import app.core.Assets;
import app.engine.core.Director;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.gfx.Tween;
import app.ui.overlay.BackBar;
import app.ui.overlay.Panel;
import app.ui.widget.SpinningSprite;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.ui.widget.WidgetContainer;
import app.util.Audio;
import com.zallavel.wrap.GlContext;

/**
 * Credits screen: a panel that slides in with a bounce over the menu; back or a tap on the back area returns to the menu.
 */
public class CreditsState extends GameState {
    public static CreditsState INSTANCE = new CreditsState();

    public static Tween bounceTween;
    public static float bounceHeight;
    public static WidgetContainer stage;
    public static Panel creditsPanel;
    public static BackBar scroller;
    /**
     * Panel size in layout units; createCreditsPanel derives every row position from the height.
     */
    private static float panelWidth = 85.0F;
    private static float panelHeight = 77.0F;

    /**
     * Creates a centered label with the given capacity and scale and adds it to the panel.
     */
    public static TextLabel buildCreditLabel(int entryCount, float scaleFactor, Panel panel, boolean highlight) {
        TextLabel label = new TextLabel(entryCount);
        panel.addWidget(label);
        label.setAlignment(TextLabel.Alignment.CENTER);
        label.scale4 = scaleFactor;
        label.setScale(0.9F);
        // Highlighted lines are white and the rest pale blue; callers may override the colour
        // afterwards, as the website label does.
        if(!highlight) {
            label.setColor(188, 197, 255);
        } else {
            label.setColor(255, 255, 255);
        }
        return label;
    }

    /**
     * Builds the credits panel: logo, version, website link and author lines.
     */
    public static Panel createCreditsPanel() {
        Panel panel = new Panel();
        panel.init();
        panel.background.setColor(0.43137255F, 0.67058825F, 1.0F);
        panel.textLabel.setText("Credits");
        panel.textLabel.flush();
        panel.setSize(panelWidth, panelHeight);
        // Rows run downward from 77 * 0.5 - 25 = 13.5: logo at 13.5, version at 3.5, website at
        // -6.5, role line and link zone at -16.5, name at -22.
        float cursorY = panelHeight * 0.5F - 25.0F;
        Widget logo = new SpinningSprite();
        logo.setSize(60.0F, 18.0F);
        logo.setPosition(0.0F, cursorY);
        logo.setFont(Assets.font);
        panel.addWidget(logo);
        cursorY -= 10.0F;
        String version = Director.BuildInfo.version + " " + GlContext.platformVersion;
        // Capacity is the text length plus 12 spare characters, while the website label below gets
        // exactly its text length.
        TextLabel versionLabel = buildCreditLabel(version.length() + 12, 5.0F, panel, false);
        versionLabel.setText(version);
        versionLabel.flush();
        versionLabel.setPosition(0.0F, cursorY);
        cursorY -= 10.0F;
        TextLabel websiteLabel = buildCreditLabel("www.gamestudio.example".length(), 6.5F, panel, false);
        websiteLabel.setColor(0.3F, 0.3F, 1.0F);
        websiteLabel.setText("www.gamestudio.example");
        websiteLabel.flush();
        websiteLabel.setPosition(0.0F, cursorY);
        // Invisible strip the full panel width and 30 high, placed on the role line's row, so taps
        // there open the website.
        Widget linkZone = new Widget();
        linkZone.setSize(panelWidth, 30.0F);
        cursorY -= 10.0F;
        linkZone.setPosition(0.0F, cursorY);
        linkZone.setClickListener(new OpenWebsiteListener());
        panel.addWidget(linkZone);
        TextLabel roleLabel = buildCreditLabel(20, 6.5F, panel, false);
        roleLabel.setText("Program, GFX, Design");
        roleLabel.flush();
        roleLabel.setPosition(0.0F, cursorY);
        TextLabel nameLabel = buildCreditLabel(16, 7.0F, panel, true);
        nameLabel.setText("Sam Porter");
        nameLabel.flush();
        nameLabel.setPosition(0.0F, cursorY - 5.5F);
        float translateX = panelWidth;

        return panel;
    }

    /**
     * Builds the credits widgets and the bounce tween that slides the panel in.
     */
    public static void initCredits() {
        stage = new WidgetContainer();
        scroller = new BackBar();
        scroller.getBackButton().setClickListener(new CreditsBackListener());
        creditsPanel = createCreditsPanel();
        creditsPanel.setZoom(1.1F);
        stage.addWidget(creditsPanel);
        stage.addWidget(scroller);

        // Start offset is 0.8 of Viewport.scaleX, so with scaleX 100 the panel begins 80 units off
        // its resting position.
        bounceHeight = Viewport.scaleX * 0.8F;
        bounceTween = new Tween();
        bounceTween.setEasing(Tween.Easing.BACK_START_END);
        bounceTween.setDuration(1.2F);
        bounceTween.setValue(bounceHeight);
        // The tween starts at that offset and runs to 0, where updateWorld leaves the panel at
        // rest.
        bounceTween.setRange(bounceHeight, 0.0F);
    }

    @Override
    public GameState getInstance() {
        return INSTANCE;
    }

    @Override
    public void setActive(boolean active) {
        // The scene switch to this state is requested whether or not active is set; only an active
        // call also resumes the menu scene.
        GameScene.nextScene = this;
        bounceTween.setValue(bounceTween.getValue());
        bounceTween.reset(0.0F, 1.0F, 0.0F);
        scroller.setOffset(0.0F);
        if(active) {
            resume();
        }
    }

    @Override
    public void show() {
        bounceTween.setValue(bounceTween.getValue());
        // Re-arms the tween from its current value over the range bounceHeight to 1.0 and starts
        // the back bar's animation.
        bounceTween.setRange(bounceHeight, 1.0F);
        scroller.animate();
    }

    @Override
    public void unload() {
    }

    @Override
    public void resume() {
        GameScene.INSTANCE.resume();
    }

    @Override
    public void render() {
        this.getMenuState().render();
    }

    @Override
    public void drawStage() {
        // Credits widgets stay hidden while the back bar animates.
        if(scroller.isAnimating()) {
            return;
        }
        stage.renderChildren();
    }

    @Override
    public void update() {
        // Input is handled first, then the menu's world update runs, so the menu keeps moving
        // behind the credits.
        this.handleInput();
        this.getMenuState().updateWorld();
    }

    @Override
    public void updateWorld() {
        bounceTween.update();
        // The panel sits 5 above mid-height plus the tween offset: with scaleX 100 and offset 80,
        // y = 50 + 5 + 80 = 135, settling to 55 as the offset reaches 0.
        creditsPanel.setPosition(Viewport.designWidth * 0.5F, Viewport.scaleX * 0.5F + 5.0F + bounceTween.getValue());
        stage.layoutChildren();
    }

    public void backToMenu() {
        Audio.playClick();
        fadeTo(GameScene.INSTANCE, 0.5F);
    }

    public GameScene getMenuState() {
        return GameScene.INSTANCE;
    }

    public void handleInput() {
        if(GameState.paused) {
            return;
        }

        // A consumed touch leaves the screen and takes precedence; otherwise a changed touch goes
        // to the stage with its position and action.
        if(TouchInput.consumed) {
            this.backToMenu();
        } else if(TouchInput.changed) {
            stage.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
        }
    }
}
