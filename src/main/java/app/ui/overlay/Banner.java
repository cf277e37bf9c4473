package app.ui.overlay;

import app.ui.widget.NineSlicePanel;

/** The band across the bottom of the menu under the level row. */
public class Banner extends NineSlicePanel {
	public Banner() {
		super(0.5f, 0.5f, 0.5f, 0.5f);
		setColor(0.25f, 0.35f, 0.6f);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		setMargins(width, height, 7, 7, 7, 7);
	}
}
