/*
 * Full-screen overlay menu, built by its factories as a game-over or a pause variant, that fades
 * in a tinted backdrop, scales itself up and slides its buttons in from the sides. show, hide and
 * resetState only set values and targets on three tweens. layoutChildren advances the tweens on
 * each pass and applies their values to the menu and its buttons, and renderChildren draws the
 * backdrop from the fade value. A factory must assign the buttons before the first layout pass,
 * because layoutChildren positions them without checks.
 */
package app.ui.overlay;

import app.core.Assets;
import app.engine.core.Viewport;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import app.ui.effect.BorderEffect;
import app.ui.widget.TextLabel;
import app.ui.widget.WidgetContainer;
import com.zallavel.wrap.gl.RenderState;

public class GameMenu extends WidgetContainer {
	public Button primaryButton;
	public Button quitButton;
	public Button retryButton;
	
	public boolean active = false;
	/**
	 * Chooses the slide layout in layoutChildren: false moves two buttons, true moves three and
	 * needs retryButton set.
	 */
	private boolean pauseMode = false;

	/**
	 * Handed to scaleTween and bounceTween by show; the factories override these per variant.
	 */
	public float targetScale = 0.7f;
	public float targetSpeed = 4.0f;

	public Tween scaleTween;
	public Tween bounceTween;
	public Tween fadeTween;

	/**
	 * Backdrop tint used by renderChildren, whose alpha comes from fadeTween rather than from
	 * these fields.
	 */
	public float backgroundBlue;
	public float backgroundGreen;
	public float backgroundRed;
	/**
	 * fadeAlpha is the backdrop opacity show fades toward; fadeSpeed is the value paired with it
	 * in both show and hide.
	 */
	public float fadeAlpha;
	public float fadeSpeed;

	public GameMenu() {
		this(false);
	}

	public GameMenu(boolean page) {
		super();
		
		pauseMode = page;
		setSize(Viewport.designWidth, Viewport.scaleX);
		// Centres the menu on the viewport, so every child position set below is an offset from
		// screen centre.
		setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f);

		//button slide tween which snaps out
		scaleTween = new Tween();
		scaleTween.setEasing(Tween.Easing.BACK_END);
		scaleTween.setOvershoot(1.4f);

		//scales the whole menu
		bounceTween = new Tween();
		fadeTween = new Tween();

		backgroundRed = backgroundGreen 
			= backgroundBlue = 0.0f;
		fadeAlpha = 0.8f;
		fadeSpeed = 3.0f;

		// Starts hidden: with fade at 0, renderChildren draws nothing until show is called.
		resetState();
	}

	/**
	 * Builds a 48 by 14 button with the shared blue colours and centred text; callers may recolour
	 * it afterwards.
	 */
	public static Button createButton(String text) {
		Button button = new Button(text.length());
		button.setNormalColor(0.5f, 0.6f, 0.9f);
		button.setHoverColor(0.5f, 0.8f, 1.0f);
		button.setSize(48.0f, 14.0f);	
		button.label.setAlignment(TextLabel.Alignment.CENTER);
		button.label.setText(text);
		button.label.flush();

		return button;
	}

	public static GameMenu createGameOverMenu() {
		GameMenu menu = new GameMenu();

		//red transparent background
		menu.backgroundRed = 0.2f;
		menu.backgroundBlue = menu.backgroundGreen = 0.0f;
		menu.fadeAlpha = 0.6f;

		// These values are only used by show(), for the slide and bounce tweens.
		menu.targetScale = 2.0f;
		menu.targetSpeed = 1.0f;
		menu.fadeSpeed = 1.0f;

		//game over text
		TextLabel gameLabel = TextLabel.create("GAME");
		// Each word gets its own border effect with the same settings, and GAME sits 10 units
		// above OVER.
		BorderEffect g = new BorderEffect(gameLabel, "GAME");
		g.configure(1.4f, -0.0f, 1.5f, 0.0f);
		gameLabel.addComponent(g);
		menu.addWidget(gameLabel);

		gameLabel.setY(50.0f);
		gameLabel.scale4 = 13.0f;
		gameLabel.setScale(0.8f);

		TextLabel overLabel = TextLabel.create("OVER");
		BorderEffect ov = new BorderEffect(overLabel, "OVER");
		ov.configure(1.4f, -0.0f, 1.5f, 0.0f);
		overLabel.addComponent(ov);
		menu.addWidget(overLabel);
		overLabel.setY(40.0f);
		overLabel.scale4 = 13.0f;
		overLabel.setScale(0.8f);


		//add retry button
	    menu.primaryButton = GameMenu.createButton("Retry");
		menu.primaryButton.setNormalColor(1.0f, 0.1f, 0.1f);
		menu.primaryButton.setHoverColor(1.0f, 0.5f, 0.5f);
		// Only the game-over buttons call init, after their colours have been changed.
		menu.primaryButton.init();
	    menu.primaryButton.setClickListener(new GameRetryHandler());
		menu.addWidget(menu.primaryButton);

		//and quit button
		menu.quitButton = GameMenu.createButton("Quit");
		menu.quitButton.setNormalColor(1.0f, 0.0f, 0.0f);
		menu.quitButton.setHoverColor(1.0f, 0.5f, 0.5f);
		menu.quitButton.init();
	    menu.quitButton.setClickListener(new GameQuitHandler());
		menu.addWidget(menu.quitButton);

		return menu;
	}

	public static GameMenu createPauseMenu() {
		// true selects the three-button pause layout; the backdrop keeps the default alpha of 0.8.
		GameMenu menu = new GameMenu(true);
		
		//black transparent background	
		menu.backgroundRed = menu.backgroundGreen = menu.backgroundBlue = 0.0f;
		menu.fadeSpeed = 3.0f;

		//Pause label
		TextLabel label = TextLabel.create("PAUSE");
		BorderEffect e = new BorderEffect(label, "PAUSE");
		e.configure(1.0f, -0.0f, 3.5f, 0.0f);
		label.addComponent(e);
		menu.addWidget(label);

		label.setY(40.0f);
		label.scale4 = 13.0f;
		label.setScale(0.8f);


		//add resume button
	    menu.primaryButton = GameMenu.createButton("Resume");
	    menu.primaryButton.setClickListener(new PauseResumeHandler());
		menu.addWidget(menu.primaryButton);

		//add retry button
	    menu.retryButton = GameMenu.createButton("Retry");
	    menu.retryButton.setClickListener(new PauseRetryHandler());
		menu.addWidget(menu.retryButton);

		//and quit button
		menu.quitButton = GameMenu.createButton("Quit");
	    menu.quitButton.setClickListener(new PauseQuitHandler());
		menu.addWidget(menu.quitButton);

		return menu;
	}

	@Override
	public void renderChildren() {
		// Below 0.05 alpha the menu counts as hidden, and the return also skips
		// super.renderChildren, so labels and buttons vanish together with the backdrop.
		if (this.fadeTween.getValue() < 0.05f) return;

		RenderState.setCustomColor(backgroundRed, backgroundGreen, 
			backgroundBlue, fadeTween.getValue());

		Assets.GlState.apply();
		RenderState.pushMatrix();

		// Centres a unit quad on the viewport and stretches it to 110% of the screen, so the
		// backdrop covers every edge.
		RenderState.translate(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f, 0.0f);
		RenderState.scale(Viewport.designWidth * 1.1f, Viewport.scaleX * 1.1f, 1.0f);
		
		QuadRenderer.draw();

		// Pops the matrix and resets the colour before drawing children, so neither the tint nor
		// the transform reaches them.
		RenderState.popMatrix();
		RenderState.resetCustomColor();
		super.renderChildren();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();

		// The tweens advance once per layout pass, so animation speed follows how often layout
		// runs.
		fadeTween.update();
		scaleTween.update();
		bounceTween.update();
		
		// bounceTween scales the whole menu: it is 0 after resetState, heads toward 1 after show
		// and back toward 0 after hide.
		setUnitScale(bounceTween.getValue());

		//slide buttons by the tween value
		if (!pauseMode) {
			primaryButton.setPosition(this.scaleTween.getValue(), 10.0f);
			quitButton.setPosition(-this.scaleTween.getValue(), -10.0f);
		} else {
			// Resume and quit come in from the left and retry from the right, spaced 17 units
			// apart.
			primaryButton.setPosition(-this.scaleTween.getValue(), 17.0f);
			retryButton.setPosition(this.scaleTween.getValue(), 0.0f);
			quitButton.setPosition(-this.scaleTween.getValue(), -17.0f);
		}
	}

	public void hide() {
		active = false;
		// Fade and scale head back to 0 while the buttons slide back out toward designWidth.
		fadeTween.setRange(0.0f, fadeSpeed);
		scaleTween.setValue(scaleTween.getValue());
		scaleTween.setRange(Viewport.designWidth, 1.0f);
		bounceTween.setRange(0.0f, 10.0f);
	}

	//set state to default
	public void resetState() {
		// Sets the values directly, not just the targets, so the menu jumps straight to hidden
		// with its buttons off to the sides and no animation.
		active = false;
		fadeTween.setValue(0.0f);
		fadeTween.setRange(0.0f, 0.0f);
		bounceTween.setValue(0.0f);
		bounceTween.setRange(0.0f, 0.0f);
		scaleTween.setValue(Viewport.designWidth);
		scaleTween.setRange(Viewport.designWidth, 0.0f);
	}

	//start animation
	public void show() {
		// active changes as soon as show or hide is called, not when the animation ends.
		active = true;
		fadeTween.setRange(fadeAlpha, fadeSpeed);
		postRenderChildren();
		scaleTween.setValue(scaleTween.getValue());
		scaleTween.setRange(0.0f, targetScale);
		bounceTween.setRange(1.0f, targetSpeed);
	}
}
