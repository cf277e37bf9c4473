/*
 * Shows one line of hint text, centred on the design width 30 units up, and scales it in and out
 * with a sine-eased tween. useSpecial only changes the text. finishSpecial and clearSpecial aim
 * the tween at 1 or 0 over 0.5, and layoutChildren applies its value each frame as the unit scale.
 * init must run first because it creates the label.
 */
package app.ui.widget;

import app.engine.core.Viewport;
import app.gfx.Tween;

/** The tutorial hints of level 1: one hint at a time fades in at the bottom of the screen. */
public class Scene extends WidgetContainer {
	public enum Special {
		GRAB_ORB("Catch the orbs"),
		FIRE_SPECIAL("Tap the corner for a Nova"),
		RELOAD_SPECIAL("The Nova is charging");

		final String hint;

		Special(String hint) {
			this.hint = hint;
		}
	}

	private TextLabel label;
	private final Tween fade = new Tween();

	public void init() {
		label = new TextLabel(32);
		label.setAlignment(TextLabel.Alignment.CENTER);
		label.scale4 = 6;
		addWidget(label);
		setPosition(Viewport.designWidth * 0.5f, 30);
		fade.setEasing(Tween.Easing.SINUSOIDAL);
		reset();
	}

	/** Chooses the hint that finishSpecial shows. */
	public void useSpecial(Special special) {
		label.reset();
		label.setText(special.hint);
		label.flush();
	}

	/** Shows the chosen hint. */
	public void finishSpecial() {
		fade.setRange(1, 0.5f);
	}

	/** Hides the hint. */
	public void clearSpecial() {
		fade.setRange(0, 0.5f);
	}

	public void reset() {
		// Jumps straight to hidden, with no easing.
		fade.setValue(0);
	}

	@Override
	public void layoutChildren() {
		fade.update();
		// The tween is updated before its value sets the unit scale, and both happen before the
		// children lay out.
		setUnitScale(fade.getValue());
		super.layoutChildren();
	}
}
