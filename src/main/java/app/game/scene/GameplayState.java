/*
 * Runs one level: setActive(false) starts it afresh, while setActive(true) returns to it and, if
 * the player was steering, opens the pause board. Each update adds play time, handles touches and
 * lays out the pause, game-over and hud boards, then stops if inputBlocked is set. Otherwise it
 * advances the tweens, score counter and delay timer, updates the level groups with a scaled frame
 * time and checks collisions. pauseGame, resumeInput, startLevel, continueGame, gameOver and
 * lockSecondaryBoard flip the shared inputBlocked and steering flags. initBoards must run first,
 * since update, render and input use the boards.
 */
package app.game.scene;

import app.engine.core.Config;
import app.engine.core.Director;
import app.engine.core.Game;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.entity.layer.Canvas2;
import app.entity.layer.RenderContext;
import app.gfx.Tween;
import app.stage.LevelRegistry;
import app.stage.Scene;
import app.stage.ShotCounter;
import app.ui.overlay.GameMenu;
import app.ui.overlay.Hud;
import app.ui.widget.MainScene;
import app.util.Audio;
import com.zallavel.wrap.GameTracker;
import com.zallavel.wrap.Session;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

/**
 * Gameplay state: updates and draws the current level, handles touch input and the in-game boards.
 *
 * @see LevelRegistry
 */
public class GameplayState extends GameState {
    public static GameplayState INSTANCE = new GameplayState();
    /**
     * Static, so the chosen level persists across entries; initLevel, startLevel and the start log
     * all read it.
     */
    public static Scene.Level level = Scene.Level.Level1;
    /**
     * Pause board from createPauseMenu; it, the game-over board and the hud stay null until
     * initBoards.
     */
    public GameMenu primaryBoard;
    public GameMenu secondaryBoard;
    public Hud hud;
    public ShotCounter scoreCounter;
    public Tween sineTween;
    public Tween linearTween;
    /**
     * Seconds left before resetDelay restores linearTween; 0 means no delay is running.
     */
    public float delayTimer;
    public boolean gameOverActive;
    public boolean inputBlocked = false;
    /**
     * Counts down from 1.5 after gameOver; once it drops below 0, update shows the game-over
     * board.
     */
    public float gameOverTimer = 0.0F;
    private boolean steering;
    /**
     * Set by a press that begins in the nova corner; while it is set, touches stop moving the
     * ship's target.
     */
    public boolean buttonHeld = false;
    public boolean exitPressed = false;

    public GameplayState() {
        this.sineTween = new Tween();
        this.sineTween.setEasing(Tween.Easing.SINUSOIDAL_SLOW_START);
        this.scoreCounter = new ShotCounter();
        this.linearTween = new Tween();
        this.linearTween.setEasing(Tween.Easing.LINEAR_TIMED);
    }

    /**
     * With true, the player steers the ship, whose target starts at its current position. hidden
     * is always the inverse of the flag.
     */
    public static void setSteering(boolean steering) {
        INSTANCE.steering = steering;
        Game.level.setDocked(!steering);
        if(steering) {
            Game.level.setTarget(Game.level.x, Game.level.y);
        }
        Game.level.hidden = !steering;
    }

    public static void initBoards() {
        MainScene.init();

        INSTANCE.primaryBoard = GameMenu.createPauseMenu();
        INSTANCE.secondaryBoard = GameMenu.createGameOverMenu();
        INSTANCE.hud = new Hud();
    }

    /**
     * Locks gameplay input behind the pause board.
     */
    public void pauseGame() {
        // While inputBlocked is true, update returns right after board layout, so the world
        // freezes and touches go to the boards. Clearing steering stops it in handleInput.
        this.inputBlocked = true;
        this.primaryBoard.show();
        this.steering = false;
    }

    public void startDelay(float duration) {
        // The time scale retargets from its current value over the range 0.4 to 0.7 until update
        // counts delayTimer down to zero and calls resetDelay.
        this.delayTimer = duration;
        this.linearTween.setValue(this.linearTween.getValue());
        this.linearTween.setRange(0.4F, 0.7F);
    }

    @Override
    public GameState getInstance() {
        return INSTANCE;
    }

    @Override
    public void setActive(boolean active) {
        if(active) {
            Game.graphics.unload();
            Game.graphics.drawOverlay();
            resume();
        } else {
            // initLevel runs before resetAll, so the ship is reset and centred before resetAll
            // clears the groups and registers it again.
            GameTracker.logLevelStarted(level.value);
            this.steering = true;
            initLevel();
            resetAll();
            this.delayTimer = 0.0F;
            this.linearTween.setValue(1.0F);
            this.linearTween.setRange(1.0F, 0.0F);
            playBackgroundMusic();
        }
    }

    @Override
    public void unload() {
        Game.graphics.update();
    }

    @Override
    public void resume() {
        // Returning while the player was steering drops the player onto the pause board instead.
        if(this.steering) {
            pauseGame();
        }
        playBackgroundMusic();
    }

    @Override
    public void render() {
        // Draw order is fixed: effect and background groups with depth test and lighting, then
        // game and ui groups additively (ui under a white custom colour), then the shield and hud
        // with normal blending, sprites with the explosion mode, and finally the overlays.
        RenderState.clear(true, false);
        RenderState.DepthTestState.enable();
        RenderState.LightingState.disable();
        Game.graphics.onEnter();
        RenderState.setOrtho();
        RenderState.BlendState.disable();
        RenderState.LightingState.enable();
        Game.effectGroup.draw();
        RenderState.LightingState.enable();
        Game.backgroundGroup.draw();
        RenderState.setOrtho();
        RenderState.DepthTestState.disable();
        RenderState.LightingState.disable();
        RenderState.BlendState.enable();
        RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
        RenderState.unbindBuffers();
        Game.gameGroup.draw();
        RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
        RenderState.setCustomColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderState.unbindBuffers();
        Game.uiGroup.draw();
        RenderState.resetCustomColor();
        RenderState.BlendState.setNormalBlend();
        Game.level.drawShield();
        RenderState.unbindBuffers();
        Game.hudGroup.draw();
        RenderState.BlendState.setNormalBlend();
        RenderState.BlendState.setBlendMode(RenderState.BlendMode.EXPLOSION);
        RenderState.unbindBuffers();
        Game.spriteGroup.draw();
        // The postDraw pass, which draws the collision bounds, runs only when Config.drawBounds is
        // set.
        if(Config.drawBounds) {
            RenderState.BlendState.setNormalBlend();
            Game.backgroundGroup.postDraw();
            Game.effectGroup.postDraw();
            Game.gameGroup.postDraw();
            Game.uiGroup.postDraw();
            Game.hudGroup.postDraw();
        }

        MainScene.draw();
        this.primaryBoard.renderChildren();
        this.secondaryBoard.renderChildren();
        this.hud.renderChildren();
        RenderState.BlendState.setNormalBlend();
    }

    @Override
    public void update() {
        // Play time and board layout run before the inputBlocked return, so they continue while
        // play is blocked.
        Director.Stats.playTime += FrameTimer.deltaTime;
        handleInput();
        this.primaryBoard.layoutChildren();
        this.secondaryBoard.layoutChildren();
        this.hud.layoutChildren();
        if(this.gameOverActive) {
            // Example: at 60 frames a second the 1.5 s timer runs out after about 90 frames, and
            // then the game-over board blocks input.
            this.gameOverTimer -= FrameTimer.deltaTime;
            if(this.gameOverTimer < 0.0F) {
                this.gameOverActive = false;
                lockSecondaryBoard();
            }
        }

        if(this.inputBlocked) {
            return;
        }

        this.sineTween.update();
        this.scoreCounter.advance();
        if(this.delayTimer > 0.0F) {
            this.delayTimer -= FrameTimer.deltaTime;
            // resetDelay runs on the frame the timer reaches or passes zero and sets the
            // time-scale range back to 1.
            if(this.delayTimer <= 0.0F) {
                resetDelay();
            }
        }

        this.linearTween.update();
        // The level groups update with the frame time scaled by linearTween, then it is restored.
        float dt = FrameTimer.deltaTime;
        // Example: a tween value of 0.5 turns a 0.016 s frame into 0.008 s for these groups.
        FrameTimer.deltaTime *= this.linearTween.getValue();
        Game.graphics.endScene();
        Game.backgroundGroup.update();
        Game.gameGroup.update();
        Game.effectGroup.update();
        Game.uiGroup.update();
        // Restored before the hud, sprite and MainScene updates, which therefore see the real
        // frame time.
        FrameTimer.deltaTime = dt;
        if(Config.collisionsOn) {
            Game.gameGroup.attach(Game.effectGroup);
            Game.uiGroup.attach(Game.backgroundGroup);
            Game.backgroundGroup.attach(Game.effectGroup);
            boolean hidden = Game.level.hidden;
            // The ship is unhidden only for the hud-to-background check and its flag is restored
            // right after, so that check sees it even while docked.
            Game.level.hidden = false;
            Game.hudGroup.attach(Game.backgroundGroup);
            Game.level.hidden = hidden;
        }

        Game.hudGroup.update();
        Game.spriteGroup.update();
        MainScene.updateAll();
    }

    public void resetAll() {
        // Clears all six groups, then adds a fresh render context to the sprite group and a fresh
        // camera to the ui group, and registers the ship.
        Game.backgroundGroup.reset();
        Game.gameGroup.reset();
        Game.effectGroup.reset();
        Game.uiGroup.reset();
        Game.hudGroup.reset();
        Game.spriteGroup.reset();
        Game.renderContext = RenderContext.create();
        Game.spriteGroup.add(Game.renderContext);
        Game.camera = Canvas2.create();
        Game.uiGroup.add(Game.camera);
        Game.level.registerInLayer2();
    }

    public void startLevel() {
        // Applies only when the game is not paused and the level's registry entry is not yet
        // active: input locks and the hud shows that level until continueGame.
        if(!Director.paused && !LevelRegistry.get(level).active) {
            this.inputBlocked = true;
            this.hud.setLevel(LevelRegistry.get(level));
            this.hud.show();
            this.steering = false;
        }
    }

    public void resumeInput() {
        // Undoes pauseGame: unlocks input, hides the pause board and gives steering back.
        this.inputBlocked = false;
        this.primaryBoard.hide();
        this.steering = true;
    }

    public void resetDelay() {
        this.linearTween.setValue(this.linearTween.getValue());
        this.linearTween.setRange(1.0F, 1.0F);
        this.delayTimer = 0.0F;
    }

    public void goToMenu() {
        fadeTo(GameScene.INSTANCE, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
    }

    public void continueGame() {
        // Does nothing until the hud reports it has finished.
        if(!this.hud.isFinished()) {
            return;
        }

        this.hud.hide();
        this.inputBlocked = false;
        this.steering = true;
    }

    public void gameOver() {
        // Docks and hides the ship before the 1.5 s countdown that update turns into the game-over
        // board.
        setSteering(false);
        this.gameOverActive = true;
        this.gameOverTimer = 1.5F;
        Audio.playMusic(Audio.BonusKind.BGM_GAME_OVER);
    }

    public final void playBackgroundMusic() {
        Audio.playMusic(Game.graphics.getMusicTrack());
    }

    public void initLevel() {
        RenderState.loadIdentity();
        Game.graphics = Scene.forLevel(level);
        Game.graphics.enter();
        Game.level.reset();
        this.scoreCounter.start(LevelRegistry.get(level));
        MainScene.reset();
        this.inputBlocked = false;
        this.primaryBoard.resetState();
        this.secondaryBoard.resetState();
        this.hud.reset();
        Session.reset();
        this.gameOverActive = false;
        this.gameOverTimer = 0.0F;
        // Ship position and target both start at the centre: with designWidth 160 and scaleX 100,
        // at (80, 50).
        Game.level.x = Game.level.targetX = Viewport.designWidth / 2.0F;
        Game.level.y = Game.level.targetY = Viewport.scaleX / 2.0F;
    }

    public void handleInput() {
        if(GameState.paused) {
            return;
        }

        if(TouchInput.consumed) {
            // A consumed touch toggles pause unless MainScene's board is open: unblocked play
            // pauses and the pause board resumes, while a block from the hud or game-over board
            // stays.
            if(!MainScene.board.isOpen()) {
                if(!this.inputBlocked) {
                    INSTANCE.pauseGame();
                } else if(this.primaryBoard.active) {
                    INSTANCE.resumeInput();
                }
            }
        } else {
            if(TouchInput.changed) {
                if(MainScene.isSlideOpen()) {
                    // A press in the far corner of the screen pauses the game.
                    boolean overExit = TouchInput.lastX > Viewport.designWidth - 20.0F && TouchInput.lastY > Viewport.scaleX - 20.0F;
                    if(!overExit) {
                        this.exitPressed = false;
                    }

                    // Pausing needs downPending inside the corner while play is unblocked.
                    if(!this.inputBlocked && TouchInput.downPending && overExit) {
                        this.exitPressed = true;
                        Audio.playClick();
                        pauseGame();
                    }
                }

                if(this.steering) {
                    Game.level.firing = true;
                    // A press in the origin corner fires the nova instead of steering the ship.
                    boolean overNova = TouchInput.lastX <= 25.0F && TouchInput.lastY <= 25.0F;
                    if(!overNova) {
                        this.buttonHeld = false;
                    }

                    if(TouchInput.downPending && overNova) {
                        Game.level.fireNova();
                        this.buttonHeld = true;
                    }

                    if(!this.buttonHeld) {
                        // The target sits 20 units past the touch in y: a touch at (100, 50) aims
                        // the ship at (100, 70).
                        Game.level.setTarget(TouchInput.lastX, TouchInput.lastY + 20.0F);
                    }

                    if(TouchInput.upPending) {
                        this.buttonHeld = false;
                    }
                }

                // MainScene receives every changed touch; the boards and hud get it only while
                // input is blocked.
                MainScene.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
                if(this.inputBlocked) {
                    this.primaryBoard.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
                    this.secondaryBoard.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
                    this.hud.onTouch(TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction);
                }
            }

            if(TouchInput.released) {
                // A release fires the nova whether or not the player is steering.
                Game.level.fireNova();
            }

        }
    }

    public void lockSecondaryBoard() {
        // Blocks input and shows the game-over board; update calls it once the game-over timer
        // expires.
        this.inputBlocked = true;
        this.secondaryBoard.show();
    }
}
