/*
 * Combines a nine-slice frame and a text label. Each render recolours the frame from the pressed
 * state and lifts the label by 0.35 of its scale. Use setSize to size it, because that also sets
 * the frame's 5-unit borders.
 */
package app.ui.overlay;

import app.ui.widget.NineSlicePanel;
import app.ui.widget.TextLabel;
import app.ui.widget.WidgetContainer;

/** A pressable frame with a centred label, drawn in its hover colour while pressed. */
public class Button extends WidgetContainer {
	public TextLabel label;
	private final NineSlicePanel frame;
	/**
	 * Colour triples changed in place by the setters; setColor gets whichever array matches
	 * pressed.
	 */
	private final float[] normal = {0.5f, 0.6f, 0.9f};
	private final float[] hover = {0.5f, 0.8f, 1.0f};

	public Button(int maxChars) {
		frame = new NineSlicePanel(0.5f, 0.5f, 0.5f, 0.5f);
		addWidget(frame);
		label = new TextLabel(maxChars);
		addWidget(label);
	}

	public void setNormalColor(float r, float g, float b) {
		normal[0] = r;
		normal[1] = g;
		normal[2] = b;
	}

	public void setHoverColor(float r, float g, float b) {
		hover[0] = r;
		hover[1] = g;
		hover[2] = b;
	}

	/** Sizes the label to the button's height. */
	public void init() {
		// Uses the current height, so call it after setSize. A height of 14 gives a scale of 8.4.
		label.scale4 = height * 0.6f;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		frame.setMargins(width, height, 5, 5, 5, 5);
	}

	@Override
	public void renderChildren() {
		frame.setColor(pressed ? hover : normal);
		label.setPosition(0, label.scale4 * 0.35f);
		super.renderChildren();
	}
}
