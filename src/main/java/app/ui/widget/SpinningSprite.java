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
		
		RenderState.popMatrix();
		RenderState.unbindBuffers();
		font.bind();
		// NEGATIVE_INFINITY means centre horizontally; x is overwritten.
		if(x == Float.NEGATIVE_INFINITY)x = 0.5f*Viewport.designWidth;
		RenderState.scale(x, y, 0);
		RenderState.translate(zoom, zoom, 1);
        draw();
        // rotation is passed as the first colour component, not as a transform.
        RenderState.setColor(rotation, 0, 0, 1);
		QuadRenderer.drawRect(0, 0, width, height);
		RenderState.resetCustomColor();
		RenderState.pushMatrix();
	}
}
