/*
 * Runs a title and level-select scene. Static setUp builds a shared widget tree: a stage holding
 * hills, a title banner and a hud, and the hud holds a boundary body, a player bird and one
 * Obstacle per registered shot; setUp also creates a Shaker, a bounce Tween and a decor entity
 * group. Each update runs updateInput and then updateWorld, which advance the clock, the flash
 * phase countdown and the terrain scroll, and, once the intro is dismissed, the banner bounce and
 * stage layout. render draws a perspective 3D pass (scrolling terrain, additive ground decor, a
 * flickering glow quad and the ship), then switches to ortho for the ground sprite, the pulsing
 * prompt and, after the intro, the stage. The scene state lives in static fields that setUp
 * creates, so setUp must run before setActive, update or render.
 */
package app.game.scene;

import app.core.Assets;
import app.engine.core.Config;
import app.engine.core.EntityGroup;
import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.entity.PlayerShip;
import app.entity.SparkBurst;
import app.gfx.GfxAssets;
import app.gfx.MathUtil;
import app.gfx.QuadRenderer;
import app.gfx.Shaker;
import app.gfx.Tween;
import app.gfx.Tween.Easing;
import app.stage.LevelRegistry;
import app.stage.Shot;
import app.ui.overlay.Banner;
import app.ui.overlay.Hills;
import app.ui.overlay.Obstacle;
import app.ui.overlay.Scroller;
import app.ui.widget.SpinningSprite;
import app.ui.widget.TextLabel;
import app.ui.widget.TextLabel.Alignment;
import app.ui.widget.WidgetContainer;
import app.ui.widget.actor.Bird;
import app.ui.widget.actor.Body;
import app.ui.widget.actor.Bounds;
import app.ui.widget.actor.Gravity;
import app.util.Audio;
import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.MaterialState;
import com.zallavel.wrap.gl.RenderState;
import com.zallavel.wrap.gl.RenderState.BlendMode;
import java.util.ArrayList;

public class GameScene extends GameState{
	public static GameScene INSTANCE = new GameScene();
	public static Shaker backdrop;
	private static EntityGroup decor;
	/**
	 * True from setUp until a touch in handleTouch clears it; while true only ground and pressText
	 * are laid out and drawn, and the stage, bounce and banner are skipped.
	 */
	private static boolean showingIntro;
	private static SpinningSprite ground;
	private static TextLabel pressText;
	public static WidgetContainer stage;
	public static WidgetContainer hud;
	public static Body player;
	public static Body boundary;
	private static ArrayList<Obstacle> obstacles;
	public static Hills hills;
	public static Tween bounce;
	public static Banner titleBanner;
    public static float bounceHeight = 40.0f;
    /**
     * Counts down by frame delta in updateWorld; when it reaches zero or less, render moves to the
     * next phase and adds that phase's duration, so any overshoot carries into the next phase.
     */
    public static float phaseTimer = 0;
    public static boolean flash = false;
    /**
     * Starts at -1 so the first advance in render lands on phase 0 and its 10 second duration.
     */
    public static int phase = -1;
    /**
     * Seconds per flash phase, cycled in order; the sequence is one long 10 second phase followed
     * by six short ones.
     */
    public static float[] phaseDurations = new float[]{10, 0.5f, 0.5f, 0.1f, 0.2f, 0.1f, 0.1f};
    
    
	public static GameState nextScene = null;
	public float time;
	
	
	/**
	 * One terrain tile spans tileWidth*scale = 23*10 = 230 world units; offset starts at one full
	 * tile and is scrolled down by updateWorld.
	 */
	static float 	tileWidth = 23,
			 		scale = 10,
			 		offset = tileWidth*scale;
    
    /**
     * Four x,y pairs handed to QuadRenderer.drawBatch for the glow quad in render; x runs from 0.3
     * to 0.45 and y from 0.4 to 0.999 before the scale and translate applied there.
     */
    final static float[] 	outlineCoords = new float[]{ 
					0.3f,		0.999f,
					0.45f,	0.999f,
					0.3f,		0.4f,
					0.45f,	0.4f
		};
	
	/**
	 * id is 1-based and follows LevelRegistry order, so obstacles and the hud gain entries in the
	 * same order as the shots. With Viewport.scaleX = 480, id 1 sits at y 220 and id 2 at 143.2,
	 * because each id moves the obstacle down by 16% of scaleX. sizeInfluence grows 0.22 per id,
	 * giving 0.32 for id 1 and 0.54 for id 2.
	 */
	private static void addObstacle( int id, Shot mode ){
		
		Obstacle bird = new Obstacle( mode );
		bird.reset();
		float designWidth = Viewport.scaleX;
		bird.setPosition( 0, designWidth*0.5f - 20 - (id-1)*designWidth*0.16f );
		float sizeInfluence = 0.1f + id * 0.22f;
		Body cfg = new Gravity( 0,1,3.5f, sizeInfluence );
		bird.addComponent( cfg );
		cfg = new Bounds( 2.5f,1,3.5f, sizeInfluence );
		bird.addComponent( cfg );
		Bird sub = new Bird(Viewport.designWidth * 2, bird.getX(), 1.9f, sizeInfluence );
		sub.setMirrored( true );
		// Both Bird components get elastic easing but different tween ranges: 1.1 to 0.8 for this
		// one and 1 to 2.2 for the flying one below.
		Tween cfgElastic = sub.tween;
		cfgElastic.setEasing( Easing.ELASTIC);
		cfgElastic.setRange( 1.1f, 0.8f );
		bird.addComponent( sub );
        sub = new Bird( bird.getY() - 100, bird.getY(), 2.2f, sizeInfluence );
        sub.setFlying( true );
		cfgElastic = sub.tween;
		cfgElastic.setEasing( Easing.ELASTIC);
		cfgElastic.setRange( 1, 2.2f );
        bird.addComponent( sub );
        
        ObstacleDecor decor = new ObstacleDecor( bird );
        bird.addComponent( decor );
        
		hud.addWidget(bird);
		obstacles.add(bird);
		
	}
	
	/**
	 * Adds six SparkBursts at fixed x,y,z points to decor. The first and fifth take reverse as
	 * their spread, and the other four take its opposite. render calls this twice when entering
	 * phase 2 (twelve bursts) and once when entering phase 3.
	 */
	private void spawnDecor( boolean reverse ){
		SparkBurst cmp = app.entity.SparkBurst.obtain();
		cmp.setSpread( reverse );
		cmp.x = -3;
		cmp.y = 6.5f;
		cmp.z = 5;
		decor.add( cmp );
		
		cmp = app.entity.SparkBurst.obtain();
		cmp.setSpread( !reverse );
		cmp.x = 1;
		cmp.y = 5;
		cmp.z = 8;
		decor.add( cmp );
		
		cmp = app.entity.SparkBurst.obtain();
		cmp.setSpread( !reverse );
		cmp.x = -7;
		cmp.y = 8.5f;
		cmp.z = 2;
		decor.add( cmp );
		
		cmp = app.entity.SparkBurst.obtain();
		cmp.setSpread( !reverse );
		cmp.x = -8;
		cmp.y = -3;
		cmp.z = -5;
		decor.add( cmp );
		
		cmp = app.entity.SparkBurst.obtain();
		cmp.setSpread( reverse );
		cmp.x = -3;
		cmp.y = -6;
		cmp.z = -3;
		decor.add( cmp );	
		
		cmp = app.entity.SparkBurst.obtain();
		cmp.setSpread( !reverse );
		cmp.x = 1;
		cmp.y = -7.5f;
		cmp.z = 3;
		decor.add( cmp );	
		
	}
	
	public static void setUp(){
		showingIntro = true;
				
		ground = new SpinningSprite();
		// The value named text is the sprite width, 95% of the design width; the height is 30% of
		// that width.
		float text = Viewport.designWidth * 0.95f;
		ground.setSize( text, text*0.3f );
		ground.setPosition(50, Viewport.scaleX - 20 );
		ground.setFont( Assets.mainFont );
		
		Body cfg = new Gravity( 1,0,3, 0.6f );
		ground.addComponent( cfg );
		cfg = new Bounds( 1,1.8f,3, 0.6f );
		ground.addComponent( cfg );
		
		pressText = new TextLabel( 13 );
		pressText.setAlignment( Alignment.CENTER );
		pressText.setText( "Press to play" );
		pressText.flush();
		cfg = new Gravity( 1,0,3, 0.6f );
		pressText.addComponent( cfg );
		cfg = new Bounds( 1,1.8f,3, 0.6f );
		pressText.addComponent( cfg );
		
		stage = new WidgetContainer();
		stage.fitToScreen();
		
		Bird sub = new Bird(Viewport.designWidth * 0.5f, Viewport.designWidth * 1.5f, 0.6f );
		sub.setMirrored( true );
		player = sub;
		player.tween.setEasing( Easing.SINUSOIDAL_SLOW_START );
		// boundary is added to the hud before player, so it comes first in the hud's widget order.
		boundary = new Gravity( 1, 0, 2 );
		
		hud = new WidgetContainer();
		hud.fitToScreen();
		// Centres the hud on the screen; setActive(false) restores this x after any change.
		hud.setPosition( Viewport.designWidth * 0.5f, Viewport.scaleX*0.5f );
		hud.addWidget( boundary );
		hud.addWidget( player );
		
		obstacles = new ArrayList<Obstacle>();
		
		// Creates one obstacle per shot with ids 1 to n; an empty registry leaves obstacles empty.
		for ( int i = 0; i < LevelRegistry.shots.size(); i++ ){
			int id = i+1;
			Shot mode = LevelRegistry.shots.get(i);
			addObstacle( id, mode );
		}
		
		hills = new Hills();
		Scroller scroller = hills.layer1();
		scroller.configure( Assets.hillsA, 14, 14, 0.9f );
		scroller.addComponent( new NearHillsEffect() );
		scroller = hills.layer2();
		scroller.configure( Assets.hillsB, 12, 12, 0.9f );
		scroller.addComponent( new FarHillsEffect() );
		
		// BACK_START_END easing over 2.5 s from bounceHeight (40) down to 0. updateWorld places
		// the banner at y = 25 - value, so a value of 40 puts it at -15 and a value of 0 puts it
		// at 25.
		bounce = new Tween();
		Tween cfgElastic = bounce;
		cfgElastic.setEasing( Easing.BACK_START_END );
		cfgElastic.setDuration( 2.5f );
		cfgElastic.setValue( bounceHeight );
		cfgElastic.setRange( bounceHeight, 0 );
	
		// Banner width is the design width minus 35.
		float speed = Viewport.designWidth - 45 + 10;
		titleBanner = new Banner();
		titleBanner.setSize(speed, 25);
		titleBanner.setPosition( Viewport.designWidth * 0.5f, 10 );
		titleBanner.addComponent( new BannerEffect() );
		
		stage.addWidget( hills );
		stage.addWidget( titleBanner );
		stage.addWidget( hud );
		
		// These shake settings are only initial values; render overwrites duration, rangeY and
		// speedY on every frame before each shake.
		backdrop = new Shaker();
		Shaker cfgShaker = backdrop;
		cfgShaker.duration = 4;
		cfgShaker.duration = 4;
		cfgShaker.rangeX = 0.6f;
		cfgShaker.speedX = 40;
		cfgShaker.rangeY = 0.5f;
		cfgShaker.speedY = 30;
		
		decor = new EntityGroup();
	}
	
	/**
	 * Draws the ring model, then scales and rotates only the decor sparks. The push/pop pair
	 * leaves the caller's matrix unchanged, so drawBackground can call this twice in a row.
	 */
	private void drawGroundDecor(){
		RenderState.pushMatrix();
		Assets.ringModel.draw();
		RenderState.scale( scale, scale, scale );
		RenderState.rotate( -85, 1,0,0 );
		RenderState.rotate( -30, 1,0,1 );
		RenderState.rotate( 40, 0,0,1 );
		RenderState.rotate( 40, 0,1,0 );
		decor.draw();
		RenderState.unbindBuffers();
		RenderState.popMatrix();
	}
	
	private static void clearScreen() {
		MaterialState.setLightPosition( 0, 0, 1, 0 );
		MaterialState.apply();
	}
	
	/**
	 * Does nothing for an inactive obstacle. Otherwise it fades the audio out, hands the
	 * obstacle's shot source to GameplayState as its level, and fades to that state.
	 */
	public void drawSprite( Obstacle s ){
		if ( s.isActive() ){
			Audio.fadeOut();
			GameplayState.level = s.shot.source;
			fadeTo( GameplayState.INSTANCE, 1.0f, 1.0f, 1.0f, 1.0f, 0.5f );
		}
	}
	
	@Override
	public GameState getInstance(){
		return INSTANCE;
	}

	/**
	 * Every call resets all obstacles and clears their highlight before branching on p.
	 */
	@Override
	public void setActive( boolean p ){
		GameScene.clearScreen();
		for ( int i = 0; i < obstacles.size(); i++ ){
			obstacles.get(i).reset();
			obstacles.get(i).highlighted = false;
		}
		if ( !p ){
			hud.setZoom( 1 );
			hud.setUnitScale( 1 );
			hud.setX( Viewport.designWidth * 0.5f );
			resetScene();
			
			
	
			// Highlight the first obstacle whose shot is not yet initialized
			int index = 0;
			for ( int i = 0; i < obstacles.size(); i++ ){
				if ( !obstacles.get( i ).shot.initialized ){
					break;
				}
				index++;
			}
			
			
			if ( index >= obstacles.size() ){
				index = obstacles.size() - 1;
			}
			
			obstacles.get( index ).highlighted = true;
			// Music keeps playing when the queued state is the settings, sound or credits screen;
			// any other queued state stops it.
			if ( queued == SettingsScreen.instance || 
				 queued == SoundManager.instance ||
				 queued == CreditsState.INSTANCE ){
			}
			else {
				Audio.stopMusic();
			}
		}
		else {
			resume();
		}
	}
	
	@Override
	public void show() {
		// Post-renders the boundary and player, advances the hills and sets the bounce range to
		// bounceHeight..1.
		boundary.postRender(); player.postRender();
		hills.advance();
		Tween boucer = bounce;
		boucer.setValue( boucer.getValue() );
		bounce.setRange( bounceHeight, 1 );
		
	}

	@Override
	public void unload() { }

	@Override
	public void resume() {
		GameScene.clearScreen();
		Audio.stopMusic();
	}

	@Override
	public void render() {
		
    	float terrainZ = -280;
    	float plathZ = -155;
    	float playerZ = -85;
    	
    	RenderState.setClearColor( 0,0,0,1 );
    	RenderState.clear( true, false );
    	
    	// The near/far range of 100..500 covers the terrain pushed back to z -280.
    	RenderState.setPerspective(100,500);
    	RenderState.DepthTestState.enable();
    	RenderState.pushMatrix();
    	RenderState.setCustomColor(1,1,1,1);
    	
    	Shaker cfg = backdrop;
    	cfg.duration = 1;
    	cfg.rangeY = 4;
    	cfg.speedY = 30;
    	cfg.shake();
    	RenderState.translate( 0, 0, terrainZ );
    	RenderState.rotate( -40, 0,1,0 );
    	RenderState.rotate( -40, 0,0,1 );
    	RenderState.rotate( 30, 1,0,1 );
    	
    	
    	RenderState.translate( offset, 0, 0 );
    	RenderState.rotate( 85, 1,0,0 );
    	RenderState.translate( 0, scale * 2, 0);
    	int cycle = (int)time;
    	int tick = (int)time / 4 * 4;
    	int cmp = (int)time%4;
    	
	    // Advance to the next flash phase once the current one has run out
	    if ( phaseTimer <= 0  ){
	        // Flash toggles on every phase change but is forced on when leaving phase 0. Trace
	        // from a false start: entering phase 0 sets it true for 10 s, and phase 1 stays true
	        // because it was forced. After that it alternates false, true, false, true, false.
	        // Leaving phase 6 wraps back to phase 0 with flash true.
	        flash = !flash;
	        if ( phase == 0 || phase == 0 ){
	            flash = true;
	        }
	        
	        phase++;
	        if ( phase >= phaseDurations.length ){
	            phase = 0;
	        }
	        phaseTimer+= phaseDurations[phase];
	        // Entering phase 1 or phase 2 restarts the backdrop shake.
	        if ( phase == 1 || phase == 2 ){
	            GameScene.backdrop.restart();
	        }
	        
	        if ( phase == 2 ){
	            spawnDecor( true );
	            spawnDecor( false );
	        }
	        if ( phase == 3 ){
	            spawnDecor( true );
	        }
	    }
	    
	    // Flash phases draw the terrain at full colour, with lightmaps bound when
	    // Config.lightmapsOn is set; other phases tint it to 0.65 grey.
	    if ( flash){
	    	if ( Config.lightmapsOn ){
	    		RenderState.bindLightmap( Assets.terrainModel.material, GfxAssets.lightmapA.texture, GfxAssets.lightmapB.material, Assets.lightTexture );
	    		drawLayer();
	    		RenderState.unbindAllTextures();
	    	}
	    	else {
	    		Assets.terrainModel.draw();
	    		drawLayer();
	    	}
	        
	    }
	    else {
	        RenderState.setCustomColor( 0.65f, 0.65f, 0.65f, 1 );
	        Assets.terrainModel.draw();
	    	drawLayer();
	    	RenderState.resetCustomColor();
	    }
	    
		RenderState.unbindBuffers();
		RenderState.BlendState.enable();
		RenderState.BlendState.setBlendMode( BlendMode.ADDITIVE );

		
		// Depth writes are off only while the background is drawn.
		RenderState.DepthTestState.setDepthReadOnly(true);
		drawBackground();
		RenderState.DepthTestState.setDepthReadOnly( false );
		RenderState.popMatrix();
		RenderState.resetCustomColor();
		RenderState.BlendState.setNormalBlend();
		// Clears depth so the terrain pass cannot hide the glow and the ship, which are drawn with
		// their own near plane of 1.
		RenderState.clearDepth();
		RenderState.setPerspective( 1, 1000 );
		RenderState.LightingState.enable();
		RenderState.pushMatrix();
		
		cfg = backdrop;
    	cfg.rangeY = 1;
    	cfg.speedY = 30;
		cfg.shake();	
		
		RenderState.pushMatrix();
		RenderState.translate( 0, 0, plathZ );
	
		RenderState.rotate( 30, 1,0,0 );
		RenderState.rotate( 40 + (float)Math.cos( time*0.4f )*15, 0,1,0 );
		RenderState.rotate( 90, 1,0,0 );
		RenderState.unbindBuffers();
		RenderState.LightingState.disable();
		RenderState.BlendState.enable();
		RenderState.BlendState.setBlendMode( BlendMode.ADDITIVE );
		RenderState.DepthTestState.disable();
		RenderState.setCustomColor( 1, 0.6f, .5f, 1 );
		Assets.glowModel.draw();
		// Multiplies several oscillations at different rates and scales the result by 9. This
		// becomes the glow quad's y scale, which makes it flicker.
		float animation = MathUtil.oscillate( 0.5f, 1, time*10.0f );
		animation += MathUtil.oscillate( 0.5f, 1, time*23.0f );
		animation *= MathUtil.oscillate( 0.7f, 1, time*40.0f );
		animation *= MathUtil.oscillate( 1.0f, 1.5f, time*6.0f );
		animation *= 9;
		
		RenderState.translate( 0, -12.5f, 0 );
		RenderState.scale( 6.5f, animation, 1 );
		RenderState.translate( 0, -0.5f, 0 );
		
		QuadRenderer.drawBatch( outlineCoords );
		RenderState.resetCustomColor();

		RenderState.BlendState.disable();
		RenderState.DepthTestState.enable();

		RenderState.popMatrix();
		// Outside flash phases the ship is drawn unlit and tinted 0.4 grey instead of lit.
		if ( flash ){
			RenderState.LightingState.enable();
		}
		else {
			RenderState.setCustomColor( 0.4f,0.4f,0.4f,1 );
		}
		RenderState.pushMatrix();
		RenderState.translate( 0, 0, playerZ );
	
		RenderState.rotate( 30, 1,0,0 );
		RenderState.rotate( 40 + (float)Math.cos( time*0.4f )*15, 0,1,0 );
		RenderState.rotate( (float)Math.cos( time*2 )*5, 0,0,1 );
		RenderState.scale( 1, 1, 1 );
		Assets.shipModel.draw();
		
		// Turns 180 degrees about y so PlayerShip's material is drawn facing opposite to
		// shipModel.
		RenderState.rotate( 180, 0,1,0 );
		
		PlayerShip.getMaterial().draw();
		
		RenderState.popMatrix();
		// Two pops match the two outer pushes after the terrain pass; the inner push and pop
		// around the ship are already balanced.
		RenderState.popMatrix();
		RenderState.unbindBuffers();
		// Switches to orthographic projection for the 2D widgets drawn below.
		RenderState.setOrtho();
		
		RenderState.resetCustomColor();
		
		if ( flash ){
			RenderState.LightingState.disable();
		}
		
		RenderState.DepthTestState.disable();
		RenderState.BlendState.enable();
		RenderState.BlendState.setNormalBlend();
		RenderState.DitherState.enable();
		ground.renderChildren();
		RenderState.DitherState.disable();
		
		// The prompt pulses in only after the first quarter turn
		if ( time > 0.7853982f ){
			// amount is (cos(4t)+1)/2, which stays between 0 and 1. At t = 0.7853982, cos(4t) =
			// -1, so the prompt starts at scale 0 the moment it first appears.
			float amount = (float)(Math.cos( time*4 )+1)*0.5f;
			TextLabel label = pressText;
			label.setScale( amount );
			label.setPosition( Float.NEGATIVE_INFINITY, Viewport.scaleX * 0.25f );
			label.scale4 = 10;
			label.renderChildren();
		}
		// The stage, and the next scene's stage when one is set, are drawn only after the intro is
		// dismissed.
		if ( !showingIntro ){
			stage.renderChildren();
			if ( GameScene.nextScene != null ){
				GameScene.nextScene.drawStage();	
			}
		}
	}
	
    @Override
    public void update() {
		updateInput();
    	updateWorld();
		
    }
	
	@Override
	public void updateWorld(){
		
		time += FrameTimer.deltaTime;
		phaseTimer-= FrameTimer.deltaTime;
		backdrop.advance();
		decor.update();
		
		// Scrolls at scale*12 = 120 units per second. The wrap keeps offset in [13.8, 243.8): for
		// example, 13.0 becomes 243.0, because one tile is 230 and the threshold is 0.06*230.
		offset -= FrameTimer.deltaTime*scale*12;
		
        // Wrap the scrolling terrain back by one tile
        if ( offset < 0.06f * tileWidth * scale ){
            offset += tileWidth * 1 * scale;
        }
        
        ground.layoutChildren();
        pressText.layoutChildren();
        if ( !showingIntro ){
      	
        	bounce.update();
        	titleBanner .setPosition( Viewport.designWidth * 0.5f, 25 - bounce.getValue() );
    		stage.layoutChildren();
    	
    		if ( GameScene.nextScene != null ){
    			GameScene.nextScene.updateWorld();
    		}
        }

	}
    
	/**
	 * Despite its name, this fades the audio out and goes to CreditsState with 0.3 as the fade
	 * argument.
	 */
	public void fadeToGameScene(){
    	Audio.fadeOut();
    	fadeTo(CreditsState.INSTANCE,0.3f);
    }
    
	
	public void fadeToMenuScene() {
		Audio.fadeOut();
		fadeTo( SettingsScreen.instance, 0.3f );
	}

	public void fadeToScoreScene() {
		Audio.fadeOut();
		fadeTo( SoundManager.instance, 0.3f );
	}
	
    /**
     * A consumed touch quits the app. Otherwise touches are ignored until time reaches 0.7853982,
     * the same moment the prompt appears, and then the first changed touch during the intro
     * dismisses it and resets the scene.
     */
    public void handleTouch(){
		if ( TouchInput.consumed ){
			GlContext.quit();
		}
		else {
			if ( time < 0.7853982f ){
				return;
			}
			if ( showingIntro ){
		        if ( TouchInput.changed) {
		        	Audio.fadeOut();
		        	showingIntro = false;
		        	resetScene();
		        }
			}
		}
		
    }

    
    /**
     * Binds lightmapA at the current tile and again one tile to the left; the inner pushes confine
     * the scale and the outer pop undoes the tile shift.
     */
    public void drawLayer(){
    	RenderState.pushMatrix();
    	RenderState.pushMatrix();
    	
		RenderState.scale( scale, scale, scale );		
    	GfxAssets.lightmapA.texture.bind();
		RenderState.popMatrix();
		RenderState.translate( -tileWidth*scale, 0, 0 );
		RenderState.pushMatrix();
		
		RenderState.scale( scale, scale, scale );		
    	GfxAssets.lightmapA.texture.bind();
    	RenderState.popMatrix();
    	RenderState.popMatrix();
	}
    
    /**
     * Draws ground decor at the current tile and at one tile to the left, so the wrap in
     * updateWorld leaves no gap on screen.
     */
    public void drawBackground(){
		RenderState.pushMatrix();
		drawGroundDecor();
		RenderState.translate( -tileWidth*scale, 0, 0 );
		drawGroundDecor();
		RenderState.popMatrix();
	}

	/**
	 * Called when the scene is deactivated and when the intro is dismissed; it post-renders the
	 * hud, sets the hills speed to 0.5 and restarts the bounce tween.
	 */
	public void resetScene(){
    	hud.postRenderChildren();
    	hills.setSpeed( 0.5f );
    	bounce.setValue( bounce.getValue() );
    	bounce.reset( 0, 1, 0.5f );
	}

	/**
	 * Touch handling runs only while the scene is not paused. During the intro the ground and
	 * prompt are post-rendered; afterwards, changed touches are forwarded to the stage with their
	 * last position and frame action.
	 */
	public void updateInput() {
		if ( !paused ){
			handleTouch();
		}
		if ( showingIntro ){
			
			ground.postRenderChildren();
			pressText.postRenderChildren();
		}
		else {
	        if ( TouchInput.changed && !GameScene.paused ) {
	        	GameScene.stage.onTouch( TouchInput.lastX, TouchInput.lastY, TouchInput.frameAction );
	        }
		}
		
	}
}
