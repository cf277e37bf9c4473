/*
 * Pooled additive glow quad whose size, colour and alpha are interpolated over its age. Callers
 * get one through spawn, which also adds it to the sprite group, then configure it with
 * setFadeRange and setColor or setColorRange. update2 ages it by frame time and marks it done once
 * age passes duration, and render2 draws nothing past that point.
 */
package game.effects.weapon;

import app.core.Assets;
import app.engine.core.Game;
import app.entity.GameObject;
import app.gfx.ObjectPool;
import app.gfx.QuadRenderer;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;
import com.zallavel.wrap.gl.RenderState.BlendMode;
import com.zallavel.wrap.gl.RenderState.BlendState;

public class GlowFlash extends GameObject {

	private static ObjectPool pool = new ObjectPool(30, new GlowFlashFactory());

	private float duration;
	private float startSize;
	private float endSize;
	private float startAlpha;
	private float endAlpha;
	private float fadeTime;
	
	private float startRed;
	private float startGreen;
	private float startBlue;
	
	private float endRed;
	private float endGreen;
	private float endBlue;
	
	private float age;
	
	public GlowFlash() {
		width = 1;
		height = 1;
		maxTicks = 1;
		resetState();
	}
	
	public static GlowFlash releaseToPool() {
		return (GlowFlash) pool.obtain();
	}
	
	public static GlowFlash spawn() {
		GlowFlash g = releaseToPool();
		Game.spriteGroup.add(g);
		return g;
	}
	
	public void setColor(float r, float g, float b) {
		setColorRange(r, g, b, r, g, b);
	}
	
	public void setColorRange(float sr, float sg, float sb, float er, float eg, float eb) {
		startRed = sr;
		startGreen = sg;
		startBlue = sb;
		endRed = er;
		endGreen = eg;
		endBlue = eb;
	}
	
	public void setFadeRange(float duration, float startSize, float endSize, float startAlpha, float endAlpha, float fadeTime) {
		this.duration = duration;
		this.startSize = startSize;
		this.endSize = endSize;
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
		this.fadeTime = fadeTime;
	}
	
	
	@Override
	public void recycle() {
		pool.release(this);
	}
	
	
	@Override
	public void render2() {
		if (age > duration) {
			return;
		}
					
		// Additive blending and the custom colour are both reset at the end of the method so later
		// draws are unaffected.
		BlendState.setBlendMode(BlendMode.ADDITIVE);
		Assets.quadShader.bind();
		
		float t = (age / duration); // 0 -> 1
		
		float w = startSize + (endSize - startSize) * t;
		
		float r = startRed + (endRed - startRed) * t;
		float g = startGreen + (endGreen - startGreen) * t;
		float b = startBlue + (endBlue - startBlue) * t;
		
		// Alpha interpolation lags by fadeTime but still divides by duration: with duration 0.2
		// and fadeTime 0.05, at age 0.15 alpha is halfway.
		float adj = age - fadeTime;
		if (adj < 0) adj = 0;
		
		t = adj / duration; // alpha only starts changing once fadeTime has passed
		float a = startAlpha + (endAlpha - startAlpha) * t;
		
		RenderState.setCustomColor(r, g, b, a);
		
		QuadRenderer.drawRect(x, y, w, w);
		
		RenderState.resetCustomColor();
		BlendState.setNormalBlend();
		
	}
	
	
	/**
	 * Resetting restores the white colour range but leaves the fade fields alone, so a flash that
	 * never gets setFadeRange keeps duration 0 or the previous caller's values.
	 */
	@Override
	public void resetState() {
		super.resetState();
		age = 0;
		startRed = startGreen = startBlue = 1;
		endRed = endGreen = endBlue = 1;
		
	}
	
	
	@Override
	public void update2() {
		super.update2();
		age += FrameTimer.deltaTime;
		if (age > duration) {
			setDone(true);
		}
	}
	

}
