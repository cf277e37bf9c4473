/*
 * Builds a frame and a centred title on init. setSize then lays both out, the frame with 7-unit
 * borders and the title 3 units below the top edge.
 */
package app.ui.overlay;

import app.ui.widget.NineSlicePanel;
import app.ui.widget.TextLabel;
import app.ui.widget.WidgetContainer;

/** A framed panel with a title at its top; init builds its parts. */
public class Panel extends WidgetContainer {
	public NineSlicePanel background;
	public TextLabel textLabel;

	public void init() {
		background = new NineSlicePanel(0.5f, 0.5f, 0.5f, 0.5f);
		addWidget(background);
		textLabel = new TextLabel(16);
		textLabel.setAlignment(TextLabel.Alignment.CENTER);
		textLabel.scale4 = 9.0f;
		addWidget(textLabel);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		layout(width, height);
	}

	public void layout(float width, float height) {
		// The null checks let setSize run before init. init does not lay anything out, so size the
		// panel after init.
		if (background != null) background.setMargins(width, height, 7, 7, 7, 7);
		if (textLabel != null) textLabel.setPosition(0, height * 0.5f - 3);
	}
}
