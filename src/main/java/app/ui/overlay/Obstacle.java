/*
 * Shows one level's title and saved result in a 60 by 18 frame whose colour reflects its locked,
 * highlighted or open state. reset refreshes the result text from the Shot, renderChildren picks
 * the colour each frame, and a tap hands this entry to GameScene.drawSprite.
 */
package app.ui.overlay;

import app.game.scene.GameScene;
import app.stage.Shot;
import app.ui.widget.NineSlicePanel;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.ui.widget.WidgetContainer;

/** One level of the level row: its number and best result; a tap on an unlocked one starts it. */
public class Obstacle extends WidgetContainer {
	public final Shot shot;
	public boolean highlighted;
	private final NineSlicePanel frame;
	private final TextLabel title;
	private final TextLabel result;

	public Obstacle(final Shot shot) {
		this.shot = shot;
		setSize(60, 18);
		frame = new NineSlicePanel(0.5f, 0.5f, 0.5f, 0.5f);
		frame.setMargins(60, 18, 6, 6, 6, 6);
		addWidget(frame);
		title = new TextLabel(7);
		title.setAlignment(TextLabel.Alignment.CENTER);
		title.setText("Level " + shot.source.value);
		title.flush();
		title.scale4 = 8;
		title.setPosition(0, 6);
		addWidget(title);
		result = new TextLabel(6);
		result.setAlignment(TextLabel.Alignment.CENTER);
		result.scale4 = 6;
		result.setPosition(0, -2);
		addWidget(result);
		setClickListener(new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				// The listener does not check isActive, so locked entries are passed on too.
				GameScene.INSTANCE.drawSprite(Obstacle.this);
			}
		});
	}

	/** An unlocked level. */
	public boolean isActive() {
		// The unlocked test reads shot.destroyed.
		return shot.destroyed;
	}

	/** Shows the record as it stands now. */
	public void reset() {
		result.reset();
		// An unlocked level with no saved record shows empty text, because result was reset and
		// nothing is set on it.
		if (!isActive()) result.setText("Locked");
		else if (shot.initialized) result.setText(shot.getPercent() + "%");
		result.flush();
	}

	@Override
	public void renderChildren() {
		// Locked is checked before highlighted, so a locked level stays grey.
		if (!isActive()) frame.setColor(0.3f, 0.3f, 0.35f);
		else if (highlighted) frame.setColor(1.0f, 0.8f, 0.3f);
		else frame.setColor(0.4f, 0.6f, 1.0f);
		super.renderChildren();
	}
}
