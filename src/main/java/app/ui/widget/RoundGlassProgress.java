/*
 * Draws a round gauge whose fill quad rises with progress and, once full, pulses brighter.
 * layoutChildren advances the pulse phase and moves the fill quad's top edge and texture
 * coordinates. renderChildren draws that fill tinted, then the untinted ring, then the ring
 * texture squashed to 75% height, all in a unit square scaled to width by height.
 */
package app.ui.widget;

import app.core.Assets;
import app.gfx.QuadRenderer;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class RoundGlassProgress extends Widget {
	
	float[] uvsRing;
	private float progress;
	private float phase;
	public float[] color4;
	public float alpha;
	protected float[] ringVertices;
	protected float[] ringUvs;

	public RoundGlassProgress() {
		uvsRing = (new float[] {
				0.5F, 0.5F, 1.0F, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F
		});
		progress = 0.0F;
		color4 = ((new float[] {
				0.5F, 0.0F, 0.0F
		}));
		alpha = 0.6F;
		phase = 0.0F;
		ringVertices = (new float[] {
				-0.5F, -0.5F, 0.0F, 0.5F, -0.5F, 0.0F, -0.5F, 0.5F, 0.0F, 0.5F, 0.5F, 0.0F
		});
		ringUvs = (new float[] {
				0.5F, 1.0F, 1.0F, 1.0F, 0.5F, 0.5F, 1.0F, 0.5F
		});
	}

	public void setProgress(float progress) {
		if (progress > 1.0F) {
			Log.warn("RoundGlassProgress", "Reload progress value " + progress);
			progress = 1.0F;
		}
		if (progress < 0.0F) {
			Log.warn("RoundGlassProgress", "Reload progress value " + progress);
			progress = 0.0F;
		}
		// Reaching 1 from below restarts phase, so the glow starts at its brightest, since cos 0
		// is 1.
		if (this.progress < 1.0F && progress == 1.0F) {
			phase = 0.0F;
		}
		this.progress = progress;
	}

	@Override
	public void renderChildren() {
		RenderState.pushMatrix();
		RenderState.translate(x, y, 0.0F);
		RenderState.scale(width, height, 0.0F);
		float glow = 0.0F;
		// The tint is reset each frame, so values written to color4 elsewhere do not last.
		color4[0] = 0.8F;
		color4[1] = 0.2F;
		color4[2] = 0.2F;
		if (progress < 1.0F) {
			RenderState.setCustomColor(color4[0], color4[1], color4[2], alpha);
		} else {
			// Glow is (cos(20 times phase) plus 1) divided by 4, which swings between 0 and 0.5
			// and is added to each channel.
			glow = ((float) (Math.cos(phase * 20F) + 1.0D)) * .5F * 0.5F;
			RenderState.setCustomColor(color4[0] + glow, color4[1] + glow, color4[2] + glow, alpha);
		}
		RenderState.unbindBuffers();
		Assets.atlas.bind();
		QuadRenderer.drawBatchPair(ringVertices, ringUvs);
		RenderState.resetCustomColor();
		QuadRenderer.drawRectWithUvs(0.0F, 0.0F, 1.0F, 1.0F, uvsRing);
		RenderState.scale(1.0F, 0.75F, 0.0F);
		Assets.ringTexture.bind();
		QuadRenderer.draw();
		RenderState.popMatrix();
	}

	@Override
	public void layoutChildren() {
		phase = (phase + FrameTimer.deltaTime);
		float fill = progress * 0.92F;
		// Indices 7 and 10 are the y of the two top vertices; for example, progress 0.5 gives a
		// fill of 0.46 and a top edge at -0.04, and full progress stops at 0.42.
		ringVertices[7] = ringVertices[10] = -0.5F + fill;
		// The matching v of those vertices keeps the texture unstretched, because a v span of half
		// the fill covers the half-height atlas region in proportion; for example, progress 0.5
		// gives 0.77.
		ringUvs[5] = ringUvs[7] = 1.0F - fill * .5F;
	}
}
