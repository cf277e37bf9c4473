/*
 * Sizes a page and adds two small arrow buttons 6 units in from its right and left edges, both
 * hidden at scale 0 for other code to show.
 */
package app.ui.overlay;

import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.ui.widget.WidgetContainer;

/** A page of a carousel, with arrows to the next page (button) and the one before (frame). */
public class Item extends WidgetContainer {
	public final Widget button;
	public final Widget frame;

	public Item(float width, float height) {
		setSize(width, height);
		// button holds the '>' arrow and frame holds the '<' arrow.
		button = arrow(">", width * 0.5f - 6, height);
		frame = arrow("<", -width * 0.5f + 6, height);
	}

	private Widget arrow(String text, float x, float height) {
		Button arrow = new Button(1);
		arrow.label.setAlignment(TextLabel.Alignment.CENTER);
		arrow.label.setText(text);
		arrow.label.flush();
		arrow.setSize(10, 14);
		arrow.setPosition(x, 0);
		arrow.setUnitScale(0);
		addWidget(arrow);
		return arrow;
	}
}
