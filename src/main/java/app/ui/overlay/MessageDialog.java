/*
 * Centred panel with a message label above an Ok button. Every resize re-runs layout, so both
 * children follow the panel edges. Set the message before calling fitToContent, which sizes the
 * panel from the label.
 */
package app.ui.overlay;

import app.engine.core.Viewport;
import app.ui.widget.TextLabel;

public class MessageDialog extends Panel {
	public TextLabel messageLabel;
	public Button okButton;
	
	public MessageDialog() {
		super();
		this.okButton = new Button(8);
 		this.okButton.label.setAlignment(TextLabel.Alignment.CENTER);
		this.okButton.label.reset();
		this.okButton.label.setText("Ok");
		this.okButton.label.flush();

		this.messageLabel = new TextLabel(64);
		this.messageLabel.setAlignment(TextLabel.Alignment.CENTER);
		this.messageLabel.setScale(0.8f);
		this.messageLabel.scale4 = 9.0f;

		this.addWidget(messageLabel);
		this.addWidget(okButton);
		this.setPosition(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f);
	}
	
	// writes into the message label, which fitToContent measures
	public void setMessage(String message) {
		this.messageLabel.reset();
		this.messageLabel.setText(message);
		this.messageLabel.flush();
	}

	@Override
	public void setSize(float x, float search) {
		super.setSize(x, search);
		this.layout(x, search);
	}

	@Override
	public void layout(float x, float search) {
		super.layout(x, search);
		// Places the label 18 below the top edge and the button 12 above the bottom edge; a height
		// of 76 gives a label y of 20 and a button y of -26.
		this.messageLabel.setPosition(0.0f, search * 0.5f - 18.0f);
		this.okButton.setSize(38.0f, 15.0f);
		this.okButton.setPosition(0.0f, -search * 0.5f +12.0f);
	}

	public MessageDialog fitToContent() {
		// Pads the panel by 14 in width and 56 in height, so a 100 by 20 label yields a 114 by 76
		// panel.
		this.setSize(this.messageLabel.getWidth() + 14.0f, this.messageLabel.getHeight() + 56.0f);
		return this;
	}
}
