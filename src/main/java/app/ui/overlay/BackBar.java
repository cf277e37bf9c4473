/*
 * Places the back button along the bottom of the screen, offset by a tween. setOffset places it at
 * once. animate starts a quadratic slide to -30, and layoutChildren steps the tween and moves the
 * bar each frame.
 */
package app.ui.overlay;

import app.engine.core.Viewport;
import app.gfx.Tween;
import app.ui.widget.Widget;
import app.ui.widget.WidgetContainer;

/** The back button along the bottom of a menu screen; animate slides it off the screen. */
public class BackBar extends WidgetContainer {
	private final Button back;
	private final Tween slide = new Tween();
	private boolean leaving;

	public BackBar() {
		back = new Button(4);
		back.label.setAlignment(app.ui.widget.TextLabel.Alignment.CENTER);
		back.label.setText("Back");
		back.label.flush();
		back.setSize(40, 14);
		addWidget(back);
		slide.setEasing(Tween.Easing.QUADRATIC_START);
		slide.setDuration(0.4f);
		setOffset(0);
	}

	public Widget getBackButton() {
		return back;
	}

	/** Puts the bar this far below its place at once. */
	public void setOffset(float offset) {
		slide.setValue(offset);
		leaving = false;
	}

	public void animate() {
		// Time 1 times the 0.4 s duration gives a 0.4 s slide.
		slide.setRange(-30, 1);
		leaving = true;
	}

	/** True once the bar has left. */
	public boolean isAnimating() {
		// The tween's finish sets the value to exactly -30, so the comparison holds once the slide
		// ends.
		return leaving && slide.getValue() <= -30;
	}

	@Override
	public void layoutChildren() {
		slide.update();
		setPosition(Viewport.designWidth * 0.5f, 12 + slide.getValue());
		super.layoutChildren();
	}
}
