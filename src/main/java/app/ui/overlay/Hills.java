/*
 * Holds two Scroller layers, with far added before near. speed is only stored here for other code
 * to read, and advance sets it to 2.
 */
package app.ui.overlay;

import app.ui.widget.WidgetContainer;

/** The menu's two parallax hill layers; their effects scroll them at the set speed. */
public class Hills extends WidgetContainer {
	private final Scroller near = new Scroller();
	private final Scroller far = new Scroller();
	public float speed = 0.5f;

	public Hills() {
		addWidget(far);
		addWidget(near);
	}

	public Scroller layer1() {
		return near;
	}

	public Scroller layer2() {
		return far;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** Speeds the hills up as the menu is left. */
	public void advance() {
		speed = 2;
	}
}
