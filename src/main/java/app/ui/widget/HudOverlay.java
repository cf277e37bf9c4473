/*
 * Draws a small nine-slice bar from the panel texture, then a half-transparent 10 by 10 glow quad
 * at the origin.
 */
package app.ui.widget;

import app.core.Assets;
import app.gfx.QuadRenderer;
import com.zallavel.wrap.gl.RenderState;

public class HudOverlay {
	
	public float scaleX;
	public float scaleY;
	protected NineSlicePanel bar;

	public HudOverlay() {
		scaleX = 1.0F;
		scaleY = 1.0F;
		bar = new NineSlicePanel(0.5F, 0.5F, 0.5F, 0.5F);
		bar.setFont(Assets.panelTexture);
		bar.setMargins(14F, 14F, 7F, 7F, 7F, 7F);
		bar.setScale(0.6F);
	}

	public void render() {
		RenderState.pushMatrix();
		// setMargins marks the panel dirty, so the bar's mesh is rebuilt on every render.
		bar.setMargins(14F, 14.699999F, 7F, 7F, 7F, 7F);
		bar.renderChildren();

		Assets.glowTexture.bind();
		RenderState.setCustomColor(1.0F, 1.0F, 1.0F, 0.5F);
		QuadRenderer.drawRect(0.0F, 0.0F, 10F, 10F);
		RenderState.popMatrix();
	}
}
