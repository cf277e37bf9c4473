/*
 * A red-tinted Pulse variant that draws more once the pulse has finished. It adds two additive
 * horizontal bands whose textures scroll in mirrored directions. It draws a label scrolling left
 * with a wrapped second copy, and a third copy that pulses by cosine at a fixed point.
 * layoutChildren recomputes the band UVs from elapsed each frame, and renderChildren reads them.
 */
package app.ui.widget;

import app.core.Assets;
import app.engine.core.Viewport;
import app.gfx.QuadRenderer;
import com.zallavel.wrap.gl.RenderState;

public class ScrollingStrip extends Pulse{
	private float width2 = 10;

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

	
	public ScrollingStrip() {
		tint[0] = 1;
		tint[1] = 0;
		tint[2] = 0;
		tint[3] = 0.9f;
		maxRadius = 45;
		strokeWidth = 4;
		fadeTime = 6;
		spread = 5;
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
		RenderState.setCustomColor(1, 1, 1, 0.4f);
		RenderState.unbindBuffers();
		// The bands sit 0.43 of maxRadius times amplitude either side of y, which is 19.35 units
		// at amplitude 1, and each is 4 units tall.
		QuadRenderer.drawRectWithUvs(
				Float.NEGATIVE_INFINITY, y+ maxRadius*amplitude.getValue()*0.43f ,
				Viewport.designWidth, 4,
				midVerts);
		QuadRenderer.drawRectWithUvs(
				Float.NEGATIVE_INFINITY, y- maxRadius*amplitude.getValue()*0.43f ,
				Viewport.designWidth, 4,
				topVerts);
		
		RenderState.BlendState.setNormalBlend();

		final TextLabel label = Assets.stripLabel;
		float textScale = 55;
		label.scale4 = textScale;
		label.setScale(0.4f);
		final float tWidth = label.getWidth() + 5;
		final float thy = y + 3.7f;
		final float textspeed = 150;
		float cx2;
		// The offset grows 150 per unit of elapsed and then wraps into one label width; with
		// tWidth 200 and elapsed 3, 450 wraps to 50.
		cx2 = elapsed*textspeed;
		// wrap the scroll offset into one label width
		cx2 = cx2 - tWidth*((int)(cx2/tWidth));
		RenderState.pushMatrix();
		RenderState.translate(0,thy,0);
		RenderState.scale(1,  amplitude.getValue(), 1);
		RenderState.translate(0,textScale*0.5f,0);
		
		// The second copy trails one label width to the right, hiding the jump when the offset
		// wraps.
		label.setPosition(-cx2,  0);
		label.renderChildren();
		cx2 = -cx2;
		label.setPosition(cx2+tWidth,  0);
		label.renderChildren();
		RenderState.popMatrix();
		
		// t1 swings between 0 and 1, starts at 1 and repeats every 2π/9 of elapsed.
		final float t1 = (float) (Math.cos(elapsed*9)+1)*0.5f;
		label.scale4 = 20;
		label.setScale(t1);
		label.setPosition(50,  y+10.5f);
		label.renderChildren();

		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		
		final float speed = 10f;
    	// The u range slides left by 10 per unit of elapsed and always spans width2, which is 10
    	// units of u.
    	float elA = -speed*elapsed;
    	
    	midVerts[0] = elA;
    	midVerts[1] = 0.75f;
    	midVerts[2] = elA+width2;
    	midVerts[3] = 0.75f;
    	midVerts[4] = elA;
    	midVerts[5] = 0.05f;
    	midVerts[6] = elA+width2;
    	midVerts[7] = 0.05f;
    	
    	// topVerts swaps the two u values of midVerts, so the band drawn below y shows the texture
    	// mirrored and scrolling the other way.
    	topVerts[0] = width2+elA;
    	topVerts[1] = 0.75f;
    	topVerts[2] = elA;
    	topVerts[3] = 0.75f;
    	topVerts[4] = width2+elA;
    	topVerts[5] = 0.05f;
    	topVerts[6] = elA;
    	topVerts[7] = 0.05f;
		
		float t = elapsed*0.7f;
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
