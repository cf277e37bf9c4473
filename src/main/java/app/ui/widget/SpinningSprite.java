/*
 * Draws the widget as one quad with the font's texture bound, translated to x, y and scaled by
 * zoom. An x of negative infinity is replaced by the horizontal centre of the design width.
 */
package app.ui.widget;

import app.engine.core.Viewport;
import app.gfx.QuadRenderer;
import com.zallavel.wrap.gl.RenderState;

public class SpinningSprite extends Widget{

	public float rotation = 0;
	
	@Override
	public void renderChildren() {
		super.renderChildren();
		
		if(isVisible() == false) return;
		
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		font.bind();
		if(x == Float.NEGATIVE_INFINITY)x = 0.5f*Viewport.designWidth;
		RenderState.translate(x, y, 0);
		RenderState.scale(zoom, zoom, 1);
        draw();
        // The rotation is applied after draw(), so it turns only the following quad.
        RenderState.rotate(rotation, 0, 0, 1);
		QuadRenderer.drawRect(0, 0, width, height);
		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}
}
