/*
 * Draws one textured strip across the full design width, at the widget's y and configured height,
 * tinted grey by brightness. configure must run before the first draw, since it supplies the
 * texture and tileWidth.
 */
package app.ui.overlay;

import app.core.Texture;
import app.engine.core.Viewport;
import app.gfx.QuadRenderer;
import app.ui.widget.Widget;

import com.zallavel.wrap.gl.RenderState;

/** One layer of hills along the bottom of the menu, its texture tiled and scrolled in u. */
public class Scroller extends Widget {
	/** Texture offset in tiles; its effect advances it. */
	public float scroll;
	private float tileWidth;
	private float brightness;
	private final float[] uvs = new float[8];

	public void configure(Texture texture, float height, float tileWidth, float brightness) {
		setFont(texture);
		this.height = height;
		this.tileWidth = tileWidth;
		this.brightness = brightness;
	}

	@Override
	public void renderChildren() {
		super.renderChildren();
		// The texture repeats designWidth / tileWidth times across the strip. With width 480 and
		// tile 120, u runs from scroll to scroll + 4, so changing scroll slides the tiles.
		float repeats = Viewport.designWidth / tileWidth;
		uvs[0] = uvs[4] = scroll;
		uvs[2] = uvs[6] = scroll + repeats;
		uvs[1] = uvs[3] = 1;
		uvs[5] = uvs[7] = 0;
		font.bind();
		RenderState.setCustomColor(brightness, brightness, brightness, 1);
		QuadRenderer.drawRectWithUvs(Viewport.designWidth * 0.5f, y + height * 0.5f, Viewport.designWidth, height, uvs);
		// The tint is cleared so later draws are not darkened by it.
		RenderState.resetCustomColor();
	}
}
