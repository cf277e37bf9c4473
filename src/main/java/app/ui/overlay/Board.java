/*
 * Shows four lines of level results, an Ok button and a Retry button in a framed panel. refresh
 * reads the gameplay ShotCounter, rewrites each line and opens the board by setting its scale to
 * 1. reset closes it with scale 0. Touches reach the buttons only while the board is open.
 */
package app.ui.overlay;

import app.engine.core.TouchInput;
import app.engine.core.Viewport;
import app.game.scene.GameplayState;
import app.stage.ShotCounter;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;

/** The results board at the end of a level: orbs, bonuses, time and damage; Ok closes it. */
public class Board extends Panel {
	private final TextLabel[] lines = new TextLabel[4];
	private boolean open;

	public Board() {
		// init must run before the title is set, because it creates textLabel.
		init();
		textLabel.setText("RESULTS");
		textLabel.flush();
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new TextLabel(24);
			lines[i].setAlignment(TextLabel.Alignment.CENTER);
			lines[i].scale4 = 6;
			// The lines sit at y 18, 9, 0 and -9 from the centre.
			lines[i].setPosition(0, 18 - i * 9);
			addWidget(lines[i]);
		}
		Button ok = new Button(2);
		ok.label.setAlignment(TextLabel.Alignment.CENTER);
		ok.label.setText("Ok");
		ok.label.flush();
		ok.setSize(30, 12);
		ok.setPosition(-18, -28);
		ok.setClickListener(new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				app.util.Audio.playClick();
				reset();
			}
		});
		addWidget(ok);
		Button retry = new Button(5);
		retry.label.setAlignment(TextLabel.Alignment.CENTER);
		retry.label.setText("Retry");
		retry.label.flush();
		retry.setSize(30, 12);
		retry.setPosition(18, -28);
		// The listener is given this board.
		retry.setClickListener(new RestartClickListener(this));
		addWidget(retry);
		setSize(80, 80);
		setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f);
		// The board starts closed, so nothing shows until refresh.
		reset();
	}

	public boolean isOpen() {
		return open;
	}

	/** Empties the result lines. */
	public void clear() {
		for (TextLabel line : lines) line.reset();
	}

	/** Fills in the level's results and opens the board. */
	public void refresh() {
		ShotCounter counter = GameplayState.INSTANCE.scoreCounter;
		write(0, "Orbs " + counter.mOrbs + " of " + counter.bonusValue());
		// isPerfect picks the bonus text; otherwise the damage count shows.
		write(1, counter.isPerfect() ? "No damage +5" : "Damage " + counter.mDamage);
		write(2, counter.isActive() ? "No nova +5" : "Nova used");
		write(3, "Time " + (int) counter.mTraversed + " s");
		open = true;
		// The board opens at full size at once, with no animation.
		setUnitScale(1);
	}

	private void write(int line, String text) {
		lines[line].reset();
		lines[line].setText(text);
		lines[line].flush();
	}

	/** Closed. */
	public void reset() {
		open = false;
		setUnitScale(0);
	}

	/** Plays the level again from its start. */
	public void restart() {
		reset();
		// The board is closed before the fade starts, so its scale is already 0 when the state is
		// faded into itself.
		GameplayState.INSTANCE.fadeTo(GameplayState.INSTANCE, 0, 0, 0, 1, 0);
	}

	@Override
	public void onTouch(float x, float y, TouchInput.TouchAction ev) {
		// While closed, the board swallows touches without passing them to its buttons.
		if (open) super.onTouch(x, y, ev);
	}
}
