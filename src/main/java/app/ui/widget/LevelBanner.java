/*
 * Draws a level banner on top of the inherited Pulse effect once that effect has finished. It adds
 * two faint horizontal lines that spread with the amplitude tween. It draws a large copy of the
 * level's label scrolling left in an endless loop, and a small copy that grows in at a fixed spot.
 * The constructor only tunes inherited Pulse settings, and layoutChildren refreshes the UV arrays
 * after the base update each frame.
 */
package app.ui.widget;

import app.core.Assets;
import app.engine.core.Viewport;
import app.gfx.QuadRenderer;
import app.stage.Scene;
import com.zallavel.wrap.gl.RenderState;

public class LevelBanner extends Pulse{

	public Scene.Level level = Scene.Level.Level1;
	float topVerts[] = new float[]{
    		0, 1,
    		1, 1,
    		0, 0,
    		1, 0,
    };

	float midVerts[] = new float[]{
    		0, 1,
    		1, 1,
    		0, 0,
    		1, 0,
    };

	float fillVerts[] = new float[]{
    		0, 1,
    		1, 1,
    		0, 0,
    		1, 0,
    };

	
	public LevelBanner() {
		tint[0] = 0.2f;
		tint[1] = 0.2f;
		tint[2] = 1.0f;
		tint[3] = 0.9f;
		maxRadius = 45;
		strokeWidth = 4;
		fadeTime = 6;
		spread = 2.5f;
		segments = 2 ;
	}

	@Override
	public void renderChildren() {
		if(isActive() == false) return;
		super.renderChildren();
		if(finished == false) return;
		if(active == false) return;
		
		RenderState.pushMatrix();
		

		float cam2left = Viewport.designWidth;
		RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
		RenderState.setCustomColor(1, 1, 1, 0.3f);
		RenderState.unbindBuffers();
		// The lines sit symmetrically at 0.45 of maxRadius times amplitude above and below y, so
		// at amplitude 1 each is 20.25 units from the centre.
		QuadRenderer.drawRectWithUvs(
				Float.NEGATIVE_INFINITY, y+ maxRadius*amplitude.getValue()*0.45f ,
				Viewport.designWidth, 1.3f,
				midVerts);
		QuadRenderer.drawRectWithUvs(
				Float.NEGATIVE_INFINITY, y- maxRadius*amplitude.getValue()*0.45f ,
				Viewport.designWidth, 1.3f,
				midVerts);
		RenderState.BlendState.setNormalBlend();

		final TextLabel label = Assets.levelLabels.get(level);
		float textScale = 55;
		label.scale4 = textScale;
		label.setScale(0.2f);
		final float tWidth = label.getWidth() + 5;
		final float thy = y + 2.5f;
		final float textspeed = 70;
		float cx2;
		// The offset grows by 70 per unit of elapsed before it is wrapped; with tWidth 100 and
		// elapsed 2, 140 becomes 40.
		cx2 = elapsed*textspeed;
		// wrap the scroll offset into one label width
		cx2 = cx2 - tWidth*((int)(cx2/tWidth));
		RenderState.pushMatrix();
		RenderState.translate(0,thy,0);
		RenderState.scale(1,  amplitude.getValue(), 1);
		RenderState.translate(0,textScale*0.5f,0);
		
		// A second copy drawn one label width to the right fills the gap as the first slides off,
		// so the wrap jump does not show.
		label.setPosition(-cx2,  0);
		label.renderChildren();
		cx2 = -cx2;
		label.setPosition(cx2+tWidth,  0);
		label.renderChildren();
		RenderState.popMatrix();
		
		final float t1the_to = 0.8f;
		// The small label's scale ramps as elapsed/0.8 and is capped at 0.8, which it reaches at
		// elapsed 0.64.
		float t1t = elapsed/t1the_to;
		if(t1t >= t1the_to) t1t = t1the_to;
		label.scale4 = 20;
		label.setScale(t1t);
		label.setPosition(50,  y+10.5f);
		label.renderChildren();

		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		
    	float elA = 0.5f;
    	
    	// Every u in midVerts is 0.5, so both lines sample a single texture column with v from
    	// 0.75 down to 0.05.
    	midVerts[0] = elA;
    	midVerts[1] = 0.75f;
    	midVerts[2] = elA;
    	midVerts[3] = 0.75f;
    	midVerts[4] = elA;
    	midVerts[5] = 0.05f;
    	midVerts[6] = elA;
    	midVerts[7] = 0.05f;
		
		float t = elapsed*0.2f;
    	fillVerts[0] = t;
    	fillVerts[1] = 1;
    	fillVerts[2] = 0.5f + t;
    	fillVerts[3] = 1;
    	fillVerts[4] = t;
    	fillVerts[5] = 0.0f;
    	fillVerts[6] = 0.5f+t;
    	fillVerts[7] = 0.0f;
	}

}
