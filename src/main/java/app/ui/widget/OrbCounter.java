/*
 * Draws a sprite and a number as one group, scaled by a tween. setSlot rewrites the number and
 * restarts a pop from 2.4 back to 1.0. layoutChildren advances the tween each frame and
 * renderChildren reads it, so the pop only plays while layout runs. reset shows 0 without the pop.
 */
package app.ui.widget;

import app.gfx.Tween;
import com.zallavel.wrap.gl.RenderState;

/**
 * The HUD's orb counter: an orb icon with the count beside it. Both are scaled by a tween that
 * pops on every change of the count.
 */
public class OrbCounter extends WidgetContainer {
	
	TextLabel arm;
	SpriteActor head;
	int slot;
	Tween tween;

	public OrbCounter() {
		arm = new TextLabel(10);
		arm.setAlignment(TextLabel.Alignment.LEFT);

		// The sprite and label are never added as children, so layoutChildren and renderChildren
		// drive them directly.
		head = new SpriteActor();
		slot = 0;
		tween = new Tween();
		reset();
	}

	public void setSlot(int slot) {
		this.slot = slot;
		arm.reset();
		arm.appendInt(this.slot);
		arm.flush();
		// A slot change jumps the scale to 2.4 and eases it back to 1.0 over 4.
		tween.setValue(2.4F);
		tween.setRange(1.0F, 4F);
	}

	@Override
	public void renderChildren() {
		float tweenScale = tween.getValue();
		// The push and pop keep the scale and offsets local to this counter.
		RenderState.pushMatrix();
		RenderState.scale(tweenScale, tweenScale, tweenScale);
		head.renderChildren();
		// The number is drawn 5 units right of the sprite and raised by half its scale4, both
		// inside the tween's scale.
		RenderState.translate(5F, 0.0F, 0.0F);
		RenderState.translate(0.0F, (arm.scale4 * 0.5F), 0.0F);
		arm.renderChildren();
		RenderState.popMatrix();
	}

	@Override
	public void layoutChildren() {
		head.layoutChildren();
		tween.update();
	}

	public void reset() {
		setSlot(0);
		// setSlot has just started the pop. Pinning the tween at 1.0 with zero duration cancels
		// it.
		tween.setValue(1.0F);
		tween.setRange(1.0F, 0.0F);
		head.setSize(7F, 7F);
		arm.setScale(.8f);
		arm.scale4 = 12;
	}

}
