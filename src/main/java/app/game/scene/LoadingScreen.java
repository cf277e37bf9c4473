/*
 * Runs the startup loading sequence as a step machine: update advances one step per call, and
 * render draws a "Loading" label with a ring indicator that shows combined progress. Steps 0 to 5
 * do one-time setup, start music, poll the asset and graphics loaders, and finally build the other
 * screens. After the last step, update fades to the pending scene, or to GameScene if none is
 * pending. resetProgress rewinds the machine, and maxStep keeps the one-time steps from running
 * again.
 */
package app.game.scene;

import app.core.Assets;
import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.gfx.GfxAssets;
import app.stage.LevelRegistry;
import app.ui.widget.RingIndicator;
import app.ui.widget.TextLabel;
import app.upgrade.UpgradeInfos;
import app.upgrade.UpgradeMenu;
import app.util.Audio;
import com.zallavel.wrap.GameTracker;
import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.gl.RenderState;

public class LoadingScreen extends GameState {
    public static LoadingScreen instance = new LoadingScreen();

    /**
     * Highest step reached before the last resetProgress. Guards of the form "maxStep <= n" use it
     * so a rerun skips one-time work. After a full run, step ends at 6 and maxStep becomes 6, so a
     * rerun repeats only the loader steps 2 to 4.
     */
    private static int maxStep = 0;
    private static int step = 0;

    private static int delay = 0;
    private static boolean loaded = false;
    public static boolean paused = false;
    private TextLabel loadingLabel;
    private RingIndicator progressBar;

    /**
     * Keeps the furthest step reached, then rewinds all loading state so the next activation walks
     * the steps again.
     */
    public static void resetProgress() {
        if(step > maxStep) maxStep = step;
        step = 0;
        delay = 0;
        loaded = false;
        paused = false;
    }

    @Override
    public GameState getInstance() {
        return instance;
    }

    @Override
    public void setActive(boolean fromHistory) {
        fadeAmount = 0.0f;
        // Holds off update for 19 render calls, because render alone decrements delay.
        delay = 19;
        loaded = false;

        RenderState.enableRescaleNormal();
        if(loadingLabel == null) {
            loadingLabel = new TextLabel(7);
            loadingLabel.charSpacing *= 0.5f;
            loadingLabel.setAlignment(TextLabel.Alignment.CENTER);
            loadingLabel.setText("Loading");
            loadingLabel.flush();
            progressBar = new RingIndicator();
        }
    }

    @Override
    public void unload() {
    }

    @Override
    public void render() {
        delay--;
        // Clamped so that update's "delay > 0" check stays false once the countdown has finished.
        if(delay < 0) delay = 0;
        RenderState.DepthTestState.disable();
        RenderState.BlendState.enable();
        RenderState.BlendState.setNormalBlend();
        RenderState.clear(false, true);
        RenderState.setOrtho();

        // Lays out the label once per frame, before its position and scale are set below.
        loadingLabel.layoutChildren();

        // Equal-weight average of the three loaders' progress values, passed to the ring as its
        // width.
        float progress = (Assets.getProgress(GlContext.contextId) + GfxAssets.getProgress(GlContext.contextId) + Audio.getProgress())/3;
        // The label is placed 17 units above half of Viewport.scaleX, and the ring sits 21 units
        // below the label.
        float labelY = Viewport.scaleX*0.5f + 17;
        loadingLabel.setPosition(50,labelY);
        loadingLabel.setScale(0.85f);
        loadingLabel.setColor(1f,1f,1f);
        loadingLabel.scale4 = 12.0f;
        loadingLabel.renderChildren();
        progressBar.setWidth(progress);
        progressBar.setBounds(70,10,4);
        progressBar.setPosition(15,(labelY-21));
        progressBar.renderChildren();
    }

    @Override
    public void resume() {

    }

    @Override
    public void update() {
        if(inputLocked) return;
        // No loading step runs until the countdown from setActive reaches zero.
        if(delay > 0) return;

        if(!loaded) {
            int ctx = GlContext.contextId;
            // Each case does its work and falls through to the shared step++ at the end. Cases 4
            // and 5 return early and manage step themselves.
            switch(step) {
                case 0:
                    if(maxStep <=0) {
                        UpgradeMenu.setUp();
                        LevelRegistry.register();
                        UpgradeInfos.init();
                    }
                    break;
                case 1:
                    if(maxStep <= 1)
                    Audio.playMusic();
                    break;
                case 2:
                    Assets.loadStep(ctx);
                    break;
                case 3:
                    Assets.loadStep(ctx);
                    GfxAssets.loadStep(ctx);
                    break;
                case 4:
                    // The &= operator does not short-circuit, so both loaders and the audio check
                    // run on every call, even after an earlier one returns false. The step stays
                    // at 4 until all three report true.
                    boolean ok = GfxAssets.loadStep(ctx);
                    ok &= Assets.loadStep(ctx);
                    ok &= Audio.isReady();
                    if (ok) {
                        step++;
                        GameTracker.logActivityCreated();
                        GameTracker.dispatchPending();
                        GlContext.flush();
                    }
                    // Returns rather than breaks, so the shared step++ below does not add a second
                    // increment.
                    return;
                case 5:
                    if(maxStep <= 5) {
                        Assets.loadAll();
                        Director.resetState();
                        GameScene.setUp();
                        SettingsScreen.initScreen();
                        SoundManager.load();
                        CreditsState.initCredits();
                        GameplayState.initBoards();
                        Navigator.reset();
                    }
                    // The step is advanced even when the guarded block was skipped, so loading
                    // always finishes here.
                    step++;
                    loaded = true;
                    return;
                default:
                    return;
            }
            step++;
            return;
        }
        // The pending scene is read on every update after loading. If one exists and loading is
        // not paused, skipRequested is set, and the fade targets that scene.
        GameState next = Game.pendingScene;
        if(next != null && !paused) {
            GameState.skipRequested = true;
        }

        fadeTo(next == null ? GameScene.INSTANCE : next, 0f, 0f, 0f,0.7f, 0f, 2f);
    }
}
