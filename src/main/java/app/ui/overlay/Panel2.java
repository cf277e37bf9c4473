/*
 * Builds the shop page of one upgrade inside an 84 by 70 item, and keeps its texts and buy button
 * in step with the upgrade. The constructor links the upgrade back to this panel and lays out the
 * icon, name, three centred labels and the button. It then calls refresh once, so the page shows
 * real values from the start. A click on the button goes to buy, which spends orbs through the
 * upgrade, and refresh rebuilds every label from the upgrade each time it runs.
 */
package app.ui.overlay;

import app.engine.core.Director;
import app.game.scene.SoundManager;
import app.ui.widget.SpinningSprite;
import app.ui.widget.TextLabel;
import app.ui.widget.Widget;
import app.upgrade.Upgrade;
import app.util.Audio;

import com.zallavel.wrap.GameTracker;

/**
 * The shop page of one upgrade: its icon, name, level, what it does, what the next level gives
 * and costs, and the button that buys it while the orbs suffice and the top level is not reached.
 */
public class Panel2 extends Item {
	private final Upgrade upgrade;
	private final TextLabel level, next, description;
	private final Button buy;

	public Panel2(final Upgrade upgrade) {
		super(84, 70);
		this.upgrade = upgrade;
		upgrade.panel = this;
		SpinningSprite icon = new SpinningSprite();
		icon.setFont(upgrade.getCategory());
		icon.setSize(12, 12);
		icon.setPosition(-28, 24);
		addWidget(icon);
		TextLabel name = TextLabel.create(upgrade.getName());
		name.scale4 = 7;
		name.setPosition(6, 27);
		addWidget(name);
		// The labels stack by y, all centred on x 0: level at 17, description at 6 and next at
		// -16.
		level = label(17);
		description = label(6);
		next = label(-16);
		buy = new Button(12);
		buy.label.setAlignment(TextLabel.Alignment.CENTER);
		buy.setSize(50, 13);
		buy.setPosition(0, -28);
		buy.setClickListener(new Widget.PointerListener() {
			public void onPointer(float x, float y) {
				buy();
			}
		});
		addWidget(buy);
		refresh();
	}

	/**
	 * Makes a centred label at height y, adds it to the panel and returns it, so the fields only
	 * keep references for later text updates.
	 */
	private TextLabel label(float y) {
		TextLabel label = new TextLabel(128);
		label.setAlignment(TextLabel.Alignment.CENTER);
		label.scale4 = 5;
		label.setPosition(0, y);
		addWidget(label);
		return label;
	}

	/** Buys the next level when the orbs suffice and the top level is not reached. */
	public void buy() {
		// Does nothing, not even the click sound, when the top level is reached or the orbs fall
		// short; refresh uses the same test to colour the button.
		if (upgrade.isMaxed() || !upgrade.canAfford()) return;
		Audio.playClick();
		upgrade.purchase();
		GameTracker.logShopItem(upgrade.getName(), upgrade.level);
		Director.submitStats();
		SoundManager.instance.refresh();
	}

	/** Shows the upgrade as it stands now. */
	public void refresh() {
		// Each label follows the same order: reset, then its text, then flush.
		level.reset();
		level.setText("Level " + upgrade.level + ": ");
		level.appendChars(upgrade.buffer, upgrade.buildValueText());
		level.flush();
		description.reset();
		upgrade.describe(description);
		description.flush();
		next.reset();
		buy.label.reset();
		if (upgrade.isMaxed()) {
			next.setText("Top level");
			buy.label.setText("-");
		} else {
			next.setText("Next: ");
			next.appendChars(upgrade.buffer, upgrade.buildNextLevelText());
			buy.label.setText(upgrade.getCost() + " orbs");
		}
		next.flush();
		buy.label.flush();
		// A buyable upgrade gets a green button (0.3, 0.8, 0.35); any other state gets grey (0.35,
		// 0.35, 0.35).
		boolean buyable = upgrade.canAfford() && !upgrade.isMaxed();
		buy.setNormalColor(buyable ? 0.3f : 0.35f, buyable ? 0.8f : 0.35f, 0.35f);
	}
}
