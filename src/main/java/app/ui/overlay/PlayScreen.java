/*
 * Draws a checkbox as two nine-slice panels, a frame and an inner fill, added in that order so the
 * fill lies on top. The two setters only stage colours in arrays, and the panels see them when
 * apply is called. setSize pushes the sizes and corner margins.
 */
package app.ui.overlay;

import app.ui.widget.NineSlicePanel;
import app.ui.widget.WidgetContainer;

/** A checkbox: a frame with a filled square inside, in colours that apply() sets. */
public class PlayScreen extends WidgetContainer {
	public NineSlicePanel background;
	private final NineSlicePanel fill;
	/** Corner size of the frame. */
	public float radius;
	/** Scale of the inner square within the frame. */
	public float speed = 1;
	private final float[] fillColor = new float[3], strokeColor = new float[3];

	public PlayScreen() {
		background = new NineSlicePanel(0.5f, 0.5f, 0.5f, 0.5f);
		fill = new NineSlicePanel(0.5f, 0.5f, 0.5f, 0.5f);
		addWidget(background);
		addWidget(fill);
	}

	public void setFillColor(float r, float g, float b) {
		fillColor[0] = r;
		fillColor[1] = g;
		fillColor[2] = b;
	}

	public void setStrokeColor(float r, float g, float b) {
		strokeColor[0] = r;
		strokeColor[1] = g;
		strokeColor[2] = b;
	}

	public void apply() {
		background.setColor(strokeColor);
		fill.setColor(fillColor);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		background.setMargins(width, height, radius, radius, radius, radius);
		// The inner square is 60% of the width divided by speed, so width 20 with speed 2 gives 6.
		// radius must be set before setSize, because both margin calls read it.
		float inner = width * 0.6f / speed;
		fill.setMargins(inner, inner, radius * 0.5f, radius * 0.5f, radius * 0.5f, radius * 0.5f);
	}
}
