/*
 * Slides a purchase panel with a level line and Buy and Menu buttons vertically on a BACK_END
 * tween. show and hide set the tween's target to 0 or scaleX, and reset jumps to scaleX.
 * layoutChildren steps the tween and places the panel each frame. Touches pass only when the panel
 * is near centre and at rest.
 */
package app.ui.overlay;

import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.game.scene.GameplayState;
import app.gfx.Tween;
import app.stage.Shot;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.util.Audio;

import com.zallavel.wrap.billing.BillingManager;

/**
 * The purchase gate: the free version ends here. It offers the full version, or the menu.
 */
public class Hud extends Panel {
	private final TextLabel level;
	private final Tween slide = new Tween();
	private float target;

	public Hud() {
		init();
		textLabel.setText("FULL VERSION");
		textLabel.flush();
		level = new TextLabel(24);
		level.setAlignment(TextLabel.Alignment.CENTER);
		level.scale4 = 6;
		level.setPosition(0, 10);
		addWidget(level);
		Button buy = button("Buy", 0, -6);
		buy.setClickListener(new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				Audio.playClick();
				BillingManager.buyVibrate();
			}
		});
		Button menu = button("Menu", 0, -24);
		menu.setClickListener(new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				Audio.playClick();
				GameplayState.INSTANCE.goToMenu();
			}
		});
		setSize(80, 70);
		// BACK_END overshoots the target before settling, so the panel passes its resting place
		// and comes back.
		slide.setEasing(Tween.Easing.BACK_END);
		reset();
	}

	private Button button(String text, float x, float y) {
		Button button = new Button(text.length());
		button.label.setAlignment(TextLabel.Alignment.CENTER);
		button.label.setText(text);
		button.label.flush();
		button.setSize(48, 14);
		button.setPosition(x, y);
		addWidget(button);
		return button;
	}

	/** Names the level that the full version unlocks. */
	public void setLevel(Shot shot) {
		level.reset();
		// shot.source must already be set, as LevelRegistry.register sets it.
		level.setText("Level " + shot.source.value + " and on");
		level.flush();
	}

	public void show() {
		// Time 1 with the default duration of 1 gives a one-second slide.
		slide.setRange(target = 0, 1);
	}

	public void hide() {
		slide.setRange(target = Viewport.scaleX, 1);
	}

	@Override
	public boolean isVisible() {
		// The panel counts as visible once it is less than half of scaleX away from centre.
		return slide.getValue() < Viewport.scaleX * 0.5f;
	}

	/** The panel has arrived or left. */
	public boolean isFinished() {
		// Exact equality works because the tween's finish and setValue copy the target value in.
		return slide.getValue() == target;
	}

	public void reset() {
		// Places the panel at the hidden position with no motion; the constructor also runs this.
		slide.setValue(target = Viewport.scaleX);
	}

	@Override
	public void layoutChildren() {
		slide.update();
		setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f + slide.getValue());
		super.layoutChildren();
	}

	@Override
	public void onTouch(float x, float y, TouchInput.TouchAction ev) {
		// Taps during a slide are dropped, so Buy cannot fire while the panel is moving.
		if (isVisible() && isFinished()) super.onTouch(x, y, ev);
	}
}
