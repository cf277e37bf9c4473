/*
 * Draws a bar as two three-piece sprite batches that share geometry: the back uses the texture's
 * lower v half and the front uses the upper half. setLayout sets the sizes and builds both
 * batches. setLife clamps the value, aims flashTimer at it and tints red or green by direction.
 * layoutChildren rebuilds only the front batch whenever flashTimer.update() returns true.
 * renderChildren draws the tinted front batch, then the untinted back one.
 */
package app.ui.widget;

import app.core.Assets;
import app.core.SpriteBatch;
import app.gfx.Tween;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.RenderState;

/**
 * Health bar widget, it uses segmented sprite-batch to render
 * current bar state(unlit + lit component)
 */
public class LifeBar extends Widget{

	private float value,barWidth,barHeight,padding,innerWidth;
	private SpriteBatch backBatch = new SpriteBatch(3),frontBatch = new SpriteBatch(3);
	private Tween fillColor = new Tween(4);
	private Tween flashTimer;
	
	public LifeBar() {
		// The start colour and the target colour are both the first gradient stop.
		fillColor.setColor(MainScene.gradientStops[0], MainScene.gradientStops[1], MainScene.gradientStops[2], MainScene.gradientStops[3]);
		fillColor.setColorOver(MainScene.gradientStops[0], MainScene.gradientStops[1], MainScene.gradientStops[2], MainScene.gradientStops[3], 3);
		flashTimer = new Tween();
		flashTimer.setValue(0);
		setLife(1);
	}

	private void buildSegments(boolean solid){
		SpriteBatch batch ;
		if(solid){
			batch = frontBatch;
		}else{
			batch = backBatch;
		}
		
		float uv_s = 0;
		float uv_e = 0.5f;
		
		float ax = 0;
		// Only the front strip's left edge moves, starting at innerWidth*(1-flash); with
		// innerWidth 100 and flash 0.25 it starts at 75, and with flash 1 it starts at 0.
		if(solid){ ax = innerWidth*(1.0f-flashTimer.getValue());}
		float ay = barHeight;
		float dx = barWidth-padding;
		float cx = padding + ax;
		
		// cx is clamped so the first piece never reaches past the right cap at barWidth-padding.
		if(cx > dx){cx = dx;} // overflow
		
		float ux = 0,vx = 0.2f, wx = 0.3f;
		
		float vs = solid?0.5f:uv_s, ve = vs + 0.5f;
		
		batch.reset();
		// The first piece spans ax..cx with u 0–0.2, the middle stretches u 0.2–0.3 over cx..dx,
		// and the cap spans dx..barWidth with u 0.3–0.5.
		batch.addSpriteCorners(ax, cx, ay, 0, ux, vx, vs, ve);
		batch.addSpriteCorners(cx, dx, ay, 0, vx, wx, vs, ve);
		batch.addSpriteCorners(dx, barWidth, ay, 0, wx, uv_e, vs, ve);
		batch.render();
	}
	
	/**
	 * The back batch is built only here, so any size change needs this call; until it runs all
	 * sizes are 0.
	 */
	public void setLayout(float width, float height, float padding){
		this.barWidth = width;
		this.barHeight = height;
		this.padding = padding;
		
		innerWidth = barWidth - padding*2;
		buildSegments(false);
		buildSegments(true);
	}
	
	public void setLife(float life){
		if(life > 1){
			Log.warn("LifeBar", "Life value "+life);
			life = 1;
		}
		if(life < 0){
			Log.warn("LifeBar", "Life value "+life);
			life = 0;
		}
		// The comparison happens after clamping, so setting 1.3 when the value is already 1
		// returns early without restarting the flash or the tint.
		if(value == life) return;
		
		boolean decrease = value > life;
		value = life;
		flashTimer.setRange(value, 3);
		if(decrease){
			fillColor.setColor(1, 0.25f, 0.25f, 0.85f);
		}else{
			fillColor.setColor(0, 1, 0, 0.85f);
		}
	}
	
	@Override
	public void renderChildren() {
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		Assets.healthBatch.bind();
		RenderState.translate(x, y, 0);
		RenderState.setCustomColor(fillColor.component(0), fillColor.component(1), fillColor.component(2), fillColor.component(3));
        
		frontBatch.drawActive();
		RenderState.resetCustomColor();
		backBatch.drawActive();
        
        RenderState.popMatrix();
	}
	
	@Override
	public void layoutChildren() {
		fillColor.update();
		if(flashTimer.update()){
			buildSegments(true);
		}
	}

	/**
	 * With value zeroed, the next setLife with any positive life counts as an increase and gets
	 * the green tint.
	 */
	public void resetFlash() {
		flashTimer.setValue(0);
		value = 0;
	}
}
