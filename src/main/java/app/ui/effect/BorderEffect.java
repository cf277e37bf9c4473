/*
 * Draws a tinted, pulsing copy of a label's text, offset and enlarged, in additive blend. layout
 * advances time each frame, and render sizes and places the copy from the label's current scale
 * and position.
 */
package app.ui.effect;

import app.ui.widget.TextLabel;
import app.ui.widget.actor.Body;

import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

/** A glowing border behind a label: a larger copy of its text, pulsing, drawn first. */
public class BorderEffect extends Body {
	private final TextLabel label;
	private final TextLabel glow;
	private float thickness, offset, speed, phase, time;

	public BorderEffect(TextLabel label, String text) {
		super(0, 0, 0, 0);
		this.label = label;
		glow = TextLabel.create(text);
	}

	/** Thickness of the border, its x offset, pulse speed and start phase. */
	public void configure(float thickness, float offset, float speed, float phase) {
		this.thickness = thickness;
		this.offset = offset;
		this.speed = speed;
		this.phase = phase;
	}

	@Override
	public void layout() {
		time += FrameTimer.deltaTime;
	}

	@Override
	public void render() {
		// Pulse runs from 0 to 1, so green goes from 0.3 to 0.6 and shifts the glow from red
		// toward orange.
		float pulse = 0.5f + 0.5f * (float) Math.sin(time * speed + phase);
		// Thickness 5 enlarges the copy by 40%.
		glow.scale4 = label.scale4 * (1 + thickness * 0.08f);
		glow.setPosition(label.getX() + offset, label.getY() + thickness * 0.5f);
		glow.setColor(1f, 0.3f + 0.3f * pulse, 0.2f);
		RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
		glow.renderChildren();
		// Normal blending is put back so later drawing is not additive.
		RenderState.BlendState.setNormalBlend();
	}

	@Override
	protected void apply(float value) {
	}
}
