/*
 * Builds a coloured band with three buttons spaced 21 units apart around the centre. Each button
 * plays a click before calling a GameScene transition. Listeners are fixed at construction, and
 * setSize resizes the band to match.
 */
package app.ui.overlay;

import app.game.scene.GameScene;
import app.ui.widget.NineSlicePanel;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.ui.widget.WidgetContainer;
import app.util.Audio;

/** The band along the bottom of the menu: the ways to the shop, the settings and the credits. */
public class Banner extends WidgetContainer {
	private final NineSlicePanel band = new NineSlicePanel(0.5f, 0.5f, 0.5f, 0.5f);

	public Banner() {
		band.setColor(0.25f, 0.35f, 0.6f);
		addWidget(band);
		// The labels and GameScene methods do not share names: Shop calls fadeToScoreScene,
		// Settings calls fadeToMenuScene and Credits calls fadeToGameScene.
		button("Shop", -21, new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				Audio.playClick();
				GameScene.INSTANCE.fadeToScoreScene();
			}
		});
		button("Settings", 0, new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				Audio.playClick();
				GameScene.INSTANCE.fadeToMenuScene();
			}
		});
		button("Credits", 21, new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				Audio.playClick();
				GameScene.INSTANCE.fadeToGameScene();
			}
		});
	}

	private void button(String text, float x, Widget.PointerListener listener) {
		// The label holds exactly as many characters as the text has.
		Button button = new Button(text.length());
		button.label.setAlignment(TextLabel.Alignment.CENTER);
		button.label.scale4 = 4.5f;
		button.label.setText(text);
		button.label.flush();
		button.setSize(20, 12);
		button.setPosition(x, 0);
		button.setClickListener(listener);
		addWidget(button);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// The band's 7-unit borders follow the new size, so sizing the banner is what sizes the
		// band.
		band.setMargins(width, height, 7, 7, 7, 7);
	}
}
