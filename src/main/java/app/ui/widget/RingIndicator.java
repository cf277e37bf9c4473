/*
 * Draws a horizontal bar as three quads, two end caps and a stretchable middle. It is drawn once
 * as a white track and once as a tinted fill, shortened from the right by the unfilled share of
 * its sweep. setBounds and setWidth rebuild the two batches, and renderChildren only draws them.
 */
package app.ui.widget;

import app.core.Assets;
import app.core.SpriteBatch;
import com.zallavel.wrap.gl.RenderState;

public class RingIndicator  extends Widget {
	
	private SpriteBatch trackBatch = new SpriteBatch(3);
	private SpriteBatch fillBatch = new SpriteBatch(3);
	private float innerRadius;
	private float sweep;
	private float progress;
	
	private float[] color3 = { 1.0F, 1.0F, 1.0f };

	public RingIndicator() {
		setColor2(0, 0.36f, 0.566f);
		setWidth(1.0f);
	}
	
	private void drawSegments(boolean filled) {
		SpriteBatch batch = filled ? fillBatch : trackBatch;
		float fillRad, rad1;
		
		// Sweep is the width between the caps; for example, width 100, innerRadius 10 and progress
		// 0.25 give a sweep of 80 and a 60-unit gap, so the fill's right cap spans 30 to 40.
		fillRad = filled ? sweep * (1.0F - progress) : 0.0F;
		rad1 = innerRadius;
		
		// The track uses the 0 to 0.5 band of the texture's second axis and the fill uses 0.5 to
		// 1; the first axis is split 0.2, 0.1 and 0.2 between cap, middle and cap.
		float u1 = filled ? 0.5F : 0.0F;
		float u2 = u1 + 0.5F;

		batch.reset();
		batch.addSpriteCorners(0.0F, rad1, height, 0.0F, 0.0F, 0.2f, u1, u2);
		batch.addSpriteCorners(rad1, width - rad1 - fillRad, height, 0.0F, 0.2f, 0.3F, u1, u2);
		batch.addSpriteCorners(width - rad1 - fillRad, width - fillRad, height, 0.0F, 0.3f,
				0.5F, u1, u2);
		batch.render();
	}
	
	public void setColor2(float r, float g, float b) {
		this.color3[0] = r;
		this.color3[1] = g;
		this.color3[2] = b;
	}

	public void setBounds(float width, float height, float innerRadius) {
		this.width = width;
		this.height = height;
		this.innerRadius = innerRadius;
		this.sweep = this.width - this.innerRadius * 2.0F;
		drawSegments(false);
		drawSegments(true);
	}

	@Override
	public boolean isClipped() {
		// Clipped only when the clip rectangle lies wholly outside the local box of 0 to width by
		// 0 to height.
		return 0 > this.clipRight || this.width < this.clipLeft || this.height < this.clipBottom || 0 > this.clipTop;
	}

	/**
	 * Stores the fill fraction, not a size, and rebuilds only the fill batch.
	 */
	public void setWidth(float width) {
		progress = width;
		drawSegments(true);
	}

	@Override
	public void renderChildren() {
		if (!isVisible()) {
			return;
		}
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		Assets.atlas.bind();
		RenderState.translate(x, y, 0.0F);

		// The fill is drawn first in color3 at 0.85 scale, then the white track at full scale.
		setColor(color3);
		setScale(0.85F);
		draw();
		fillBatch.drawActive();

		setColor(1.0f, 1.0f, 1.0f);
		setScale(1.0F);
		draw();
		trackBatch.drawActive();

		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}
}
