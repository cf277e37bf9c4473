/*
 * Draws two atlas quads over the same rectangle: first the u 0.5 to 1, v 0.5 to 1 region tinted by
 * the first three values of MainScene.gradientStops at full alpha, then the v 0 to 0.5 region
 * untinted on top.
 */
package app.ui.widget;

import app.core.Assets;
import app.gfx.QuadRenderer;
import com.zallavel.wrap.gl.RenderState;

public class ProgressRing extends Widget {
	
	static float uvsBack[] = { 0.5F, 0.5F, 1.0F, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F };
	static float uvsFront[] = { 0.5F, 1.0F, 1.0F, 1.0F, 0.5F, 0.5F, 1.0F, 0.5F };

	public static ProgressRing create() {
		return new ProgressRing();
	}

	@Override
	public void renderChildren() {
		Assets.atlas.bind();
		float colors[] = MainScene.gradientStops;
		RenderState.setCustomColor(colors[0], colors[1], colors[2], 1.0F);
		QuadRenderer.drawRectWithUvs(x, y, width, height, uvsFront);
		RenderState.resetCustomColor();
		QuadRenderer.drawRectWithUvs(x, y, width, height, uvsBack);
	}
}
