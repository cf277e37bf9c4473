/*
 * Draws a glow quad with a pulsing label on top, placed at a fixed offset from Game.level. fadeIn,
 * fadeOut and hide retarget the alpha tween. layoutChildren advances time and the tween and
 * repositions the sprite. renderChildren skips all drawing while alpha is below 0.005.
 */
package app.ui.widget;

import app.core.Assets;
import app.engine.core.Game;
import app.entity.GameObject;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class GlowSprite extends Widget{
	public float size = 32;
	private float time = 0;
	public Tween alpha = new Tween();
	public GlowSprite() {
		alpha.setValue(0);
		fadeOut();
	}
	
	@Override
	public void renderChildren() {
		if(alpha.getValue() < 0.005f) return;
		RenderState.BlendState.setNormalBlend();
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		RenderState.setCustomColor(1, 1, 1, alpha.getValue());
		Assets.glowBatch.bind();
		QuadRenderer.drawRect(x, y, size*2, size);
		
		// The label scale swings between 0 and 2 times alpha, because sin(time*18)+1 lies in
		// [0,2]; at alpha 0.5 it peaks at 1.
		float ja2 = (float) (Math.sin(time*18)+1);
		ja2 *= alpha.getValue();
		TextLabel label = Assets.glowLabel;
		label.setScale(ja2);
		label.scale4 = 17;
		
		label.setPosition(x+16.5f, y+20.7f);
		
		label.renderChildren();
			
		RenderState.resetCustomColor();
        RenderState.popMatrix();
	}
	
	@Override
	public void layoutChildren() {
		time += FrameTimer.deltaTime;
		alpha.update();
		GameObject level = Game.level;
		// The position is recomputed from Game.level every frame, so the glow follows the level
		// object.
		x = level.x+16.270f;
		y = level.y+2.5f;
	}

	public void hide() {
		alpha.setValue(0);
		alpha.setRange(0, 0);
	}

	/**
	 * Resetting time makes the label pulse start from the same phase at every fade-in.
	 */
	public void fadeIn() {
		time = 0;
		alpha.setValue(alpha.getValue());
		alpha.setRange(1, 5);
	}

	public void fadeOut() {
		alpha.setValue(alpha.getValue());
		alpha.setRange(0, 5);
	}
}
