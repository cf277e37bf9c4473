/*
 * Settings menu made of one static widget container holding a panel and a back bar. The panel has
 * four label-and-checkbox rows for music, sound, vibration and FPS display. initScreen must run
 * before activation, and LoadingScreen step 5 calls it. Each checkbox listener calls a toggle
 * method here, which flips a Director.BuildInfo flag and then repaints every checkbox from those
 * flags. A Tween supplies the vertical offset that updateWorld adds to the panel's position, which
 * produces the slide animation.
 */
package app.game.scene;

import app.engine.core.Director;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.gfx.Tween;
import app.ui.overlay.BackBar;
import app.ui.overlay.Panel;
import app.ui.overlay.PlayScreen;
import app.ui.widget.TextLabel;
import app.ui.widget.WidgetContainer;
import app.util.Audio;

public class SettingsScreen extends GameState {
    public static WidgetContainer stage;
    public static BackBar mainMenu;
    public static Panel settingsPanel;
    public static Tween transition;

    /**
     * Starting offset for the slide, 0.8 of Viewport.scaleX. It is set in initScreen and reused as
     * the range start in show.
     */
    public static float panelOffset;

    private static TextLabel musicLabel;
    private static TextLabel soundLabel;
    private static TextLabel vibrateLabel;
    private static TextLabel fpsLabel;

    private static PlayScreen musicCheck;
    private static PlayScreen soundCheck;
    private static PlayScreen vibrateCheck;
    private static PlayScreen fpsCheck;

    public static SettingsScreen instance = new SettingsScreen();

    /**
     * Panel size. The row and column positions in buildSettingsPanel are computed from these two
     * values.
     */
    private static float panelWidth = 85.0f;
    private static float panelHeight = 70.0f;

    /**
     * Creates a 10 by 10 checkbox with a white background and adds it to the panel. Its colours
     * are set later by setCheckboxState.
     */
    public static PlayScreen createCheckbox(Panel panel) {
        PlayScreen checkbox = new PlayScreen();
        panel.addWidget(checkbox);
        checkbox.background.setColor(1f,1f,1f);
        checkbox.background.setScale(1);
        checkbox.radius = 5.0f;
        checkbox.speed = 1.2f;
        checkbox.setSize(10.0f, 10.0f);
        return checkbox;
    }

    public static TextLabel createLabel(String text, Panel panel) {
        // The label's capacity is the text length, so the label is sized exactly for the text
        // given.
        TextLabel label = new TextLabel(text.length());
        panel.addWidget(label);
        styleLabel(label);
        label.setAlignment(TextLabel.Alignment.LEFT);
        label.setText(text);
        label.flush();
        return label;
    }

    /**
     * Checked boxes are drawn cyan and unchecked ones dark grey. apply() pushes the new fill and
     * stroke colours.
     */
    public static void setCheckboxState(PlayScreen checkbox, boolean checked) {
        if(checked) {
            checkbox.setFillColor(0.0f, 0.9f, 0.9f);
            checkbox.setStrokeColor(0.0f, 0.9f, 0.9f);
        } else {
            checkbox.setFillColor(0.2f, 0.2f, 0.2f);
            checkbox.setStrokeColor(0.2f, 0.2f, 0.2f);
        }
        checkbox.apply();
    }

    public static void styleLabel(TextLabel label) {
        label.scale4 = 10.0f;
        label.setScale(0.9f);
        label.setColor(218, 227, 255);
    }

    public static Panel buildSettingsPanel() {
        Panel panel = new Panel();
        panel.init();
        panel.background.setColor(0.43137255f, 0.67058825f, 1.0f);
        panel.textLabel.setText("Settings");
        panel.textLabel.flush();
        panel.setSize(panelWidth, panelHeight);

        // With the panel at 85 by 70, labels sit at x -32.5 and checkboxes at x 28.5. The first
        // row is at y 20.
        float labelX = -panelWidth * 0.5f + 10;
        float checkboxX = panelWidth * 0.5f - 14;
        float rowY = panelHeight * 0.5f - 15;

        musicLabel = createLabel("Music", panel);
        musicLabel.setPosition(labelX, rowY);
        musicCheck = createCheckbox(panel);
        // Each checkbox sits 5 units below its label's row y.
        musicCheck.setPosition(checkboxX, rowY - 5);
        musicCheck.setClickListener(new MusicToggleListener());
        // Each row is 12 units below the previous one, so the rows are at y 20, 8, -4 and -16.
        rowY -= 12;

        soundLabel = createLabel("Sound", panel);
        soundLabel.setPosition(labelX, rowY);
        soundCheck = createCheckbox(panel);
        soundCheck.setPosition(checkboxX, rowY -5);
        soundCheck.setClickListener(new SoundToggleListener());
        rowY -= 12;

        vibrateLabel = createLabel("Vibrate", panel);
        vibrateLabel.setPosition(labelX, rowY);
        vibrateCheck = createCheckbox(panel);
        vibrateCheck.setPosition(checkboxX, rowY - 5);
        vibrateCheck.setClickListener(new VibrateToggleListener());
        rowY -= 12;

        fpsLabel = createLabel("Display FPS", panel);
        fpsLabel.setPosition(labelX, rowY);
        fpsCheck = createCheckbox(panel);
        fpsCheck.setPosition(checkboxX, rowY - 5);
        fpsCheck.setClickListener(new FpsToggleListener());

        // The initial colours match the current flags, so the panel is correct before any toggle.
        refreshCheckboxes();
        return panel;
    }

    /**
     * Order matters: buildSettingsPanel fills the static checkbox fields, and the settings panel
     * is added before the back bar. panelOffset is set before the tween starts there.
     */
    public static void initScreen() {
        stage = new WidgetContainer();
        mainMenu = new BackBar();
        mainMenu.getBackButton().setClickListener(new SettingsBackListener());
        settingsPanel = buildSettingsPanel();
        stage.addWidget(settingsPanel);
        stage.addWidget(mainMenu);
        panelOffset = Viewport.scaleX * 0.8f;
        transition = new Tween();
        transition.setEasing(Tween.Easing.BACK_START_END);
        transition.setDuration(1.5f);
        transition.setValue(panelOffset);
        // The tween starts at the off-screen offset and targets 0, so the panel begins displaced
        // by panelOffset.
        transition.setRange(panelOffset, 0.0f);
    }

    public static void refreshCheckboxes() {
        setCheckboxState(musicCheck, Director.BuildInfo.musicEnabled);
        setCheckboxState(soundCheck, Director.BuildInfo.soundEnabled);
        setCheckboxState(vibrateCheck, Director.BuildInfo.vibrationEnabled);
        setCheckboxState(fpsCheck, Director.BuildInfo.fpsDisplayed);
    }

    @Override
    public GameState getInstance() {
        return instance;
    }

    @Override
    public void setActive(boolean fromHistory) {
        GameScene.nextScene = this;
        // A fresh entry restarts the slide tween and clears the back bar offset. Returning from
        // history instead runs resume, which resumes GameScene.
        if(!fromHistory) {
            transition.setValue(transition.getValue());
            transition.reset(0.0f, 1.0f, 0.0f);
            mainMenu.setOffset(0.0f);
        } else resume();
    }

    @Override
    public void show() {
        transition.setValue(transition.getValue());
        // Retargets the tween from panelOffset to 1.0 and starts the back bar's animation.
        transition.setRange(panelOffset, 1.0f);
        mainMenu.animate();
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
        getMainScreen().render();
    }

    @Override
    public void drawStage() {
        // The stage is not drawn while the back bar is animating.
        if(mainMenu.isAnimating()) return;
        stage.renderChildren();
    }
    @Override
    public void update() {
        // Handles input first, then lets GameScene advance its world.
        handleBack();
        getMainScreen().updateWorld();
    }

    @Override
    public void updateWorld() {
        transition.update();
        // The panel is centred horizontally. Vertically, the tween value is added to half of
        // scaleX, so it drops to zero as the slide settles.
        settingsPanel.setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f + transition.getValue());
        stage.layoutChildren();
    }

    public void returnToMainMenu() {
        Audio.playClick();
        fadeTo(GameScene.INSTANCE, 0.5f);
    }

    public void toggleFps() {
        Audio.playClick();
        Director.BuildInfo.fpsDisplayed = !Director.BuildInfo.fpsDisplayed;
        refreshCheckboxes();
    }

    public void toggleMusic() {
        Audio.playClick();
        Director.BuildInfo.musicEnabled = !Director.BuildInfo.musicEnabled;
        // Music is stopped or resumed to match the new flag, before the checkboxes are repainted.
        if(!Director.BuildInfo.musicEnabled) Audio.stopMusic();
        else Audio.resumeMusic();
        refreshCheckboxes();
    }

    public void toggleSound() {
        // Unlike the other toggles, this one flips the flag and repaints before playing the click.
        Director.BuildInfo.soundEnabled = !Director.BuildInfo.soundEnabled;
        refreshCheckboxes();
        Audio.playClick();
    }

    public void toggleVibrate() {
        Audio.playClick();
        Director.BuildInfo.vibrationEnabled = !Director.BuildInfo.vibrationEnabled;
        refreshCheckboxes();
    }

    public GameScene getMainScreen() {
        return GameScene.INSTANCE;
    }

    /**
     * When TouchInput.consumed is set, the screen goes back to the main menu. Otherwise, a changed
     * touch state is passed to the stage, which reaches the checkbox listeners. Nothing happens
     * while input is locked.
     */
    public void handleBack() {
        if(inputLocked) return;
        if (TouchInput.consumed) {
            this.returnToMainMenu();
        } else if(TouchInput.changed) {
            stage.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
        }
    }
}
