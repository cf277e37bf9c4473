/*
 * Widget wrapper that forwards position, size and zoom to an OrbShield sprite and drives the
 * sprite's update and render from the widget's layout and render passes.
 */
package app.ui.widget;

import app.game.shield.OrbShield;

public class SpriteActor extends Widget {
	public OrbShield sprite;

	public SpriteActor() {
		sprite = new OrbShield();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		sprite.x = x;
		sprite.y = y;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		sprite.setSize(width, height);
	}

	@Override
	public void setZoom(float value) {
		super.setZoom(value);
		sprite.scale2 = value;
	}

	@Override
	public void renderChildren() {
		// Each frame, the sprite's alpha2 is set from the widget's absolute scale times its own
		// scale.
		sprite.alpha2 = getAbsoluteScale() * scale;
		sprite.render2();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		sprite.update2();
	}
}
