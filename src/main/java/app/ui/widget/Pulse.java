/*
 * Draws a horizontal band of scrolling, additively blended pulse texture across the full design
 * width, with a height of maxRadius scaled by an amplitude tween. start grows the amplitude to 1
 * over strokeWidth, fadeOut shrinks it over fadeTime and reset drops it at once. isActive counts
 * only an amplitude above 0.001 as visible, so rendering and layout stop once a fade ends.
 */
package app.ui.widget;

import app.core.Assets;
import app.engine.core.Viewport;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class Pulse extends Widget {
	protected Tween amplitude;
	protected float[] tint;
	protected float elapsed;
	protected boolean active;
	protected boolean finished;
	protected float maxRadius;
	protected float strokeWidth;
	protected float fadeTime;
	protected int segments;
	protected float spread;
	float[] uvs;

	public Pulse() {
		uvs = (new float[] {
				0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F
		});
		amplitude = new Tween();
		// A tiny nonzero start below the isActive threshold, so a new pulse is invisible.
		amplitude.setValue(1e-09F);
		tint = new float[4];
		elapsed = 0.0F;
		active = false;
		y = Viewport.scaleX * 0.7F;
		tint[0] = 1.0F;
		tint[1] = 0.0F;
		tint[2] = 0.0F;
		tint[3] = 1.0F;
		maxRadius = 40F;
		strokeWidth = 5F;
		fadeTime = 6F;
		spread = 8F;
		segments = 2;
	}

	@Override
	public void renderChildren() {
		if (!isActive()) {
			return;
		}
		RenderState.pushMatrix();
		RenderState.setCustomColor(tint[0], tint[1], tint[2], tint[3]);
		RenderState.unbindBuffers();
		RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
		Assets.pulseTexture.bind();
		float designsize = Viewport.designWidth;
		QuadRenderer.drawRectWithUvs(designsize / 2.0F, y, designsize, (maxRadius * amplitude.getValue()), uvs);
		RenderState.BlendState.setNormalBlend();
		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}

	@Override
	public void layoutChildren() {
		if (!active && !isActive()) {
			return;
		}
		amplitude.update();
		elapsed = (elapsed + FrameTimer.deltaTime);
		// The first time a started pulse passes 0.6 amplitude, elapsed restarts, so the scroll
		// restarts from zero.
		if (active && !finished && amplitude.getValue() > 0.6F) {
			finished = true;
			elapsed = 0.0F;
		}

		// u scrolls by spread per unit of elapsed time and spans segments repeats, while v covers
		// only 0.9 to 1; for example, elapsed 0.5 gives u from -4 to -2.
		float uOffset = -spread * elapsed;

		uvs[0] = segments + uOffset;
		uvs[1] = 1.0F;
		uvs[2] = segments + uOffset;
		uvs[3] = 0.9F;
		uvs[4] = uOffset;
		uvs[5] = 1.0F;
		uvs[6] = uOffset;
		uvs[7] = 0.9F;
	}

	public boolean isActive() {
		return amplitude.getValue() > 0.001F;
	}

	public void reset() {
		active = false;
		amplitude.setValue(1e-09F);
		amplitude.setRange(1e-09F, 0.0F);
	}

	public void start() {
		elapsed = 0.0F;
		finished = false;
		active = true;
		amplitude.setValue(1e-09F);
		amplitude.setRange(1.0F, strokeWidth);
	}

	public void fadeOut() {
		active = false;
		amplitude.setValue(amplitude.getValue());
		amplitude.setRange(1e-09F, fadeTime);
	}
}
