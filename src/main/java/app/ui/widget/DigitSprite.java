/*
 * Draws one digit from a 4×4 texture sheet as a tinted, pulsing quad. setDigit records the wanted
 * digit and can restart a flash. layoutChildren switches the sheet cell when the digit changed and
 * advances both tweens. renderChildren then draws with the current colour and the pulse-scaled
 * size.
 */
package app.ui.widget;

import app.core.Assets;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.RenderState;

public class DigitSprite extends Widget{
	protected float uvs[] ;
	private int frame = 0;
	private int digit = 0;
	private Tween color2;
	private Tween pulse;
	public DigitSprite() {
		initUvs();
		setFrame(0);
		color2 = new Tween(4);
		color2.setColor(0, 1, 1, 1);
		color2.setColorOver(1, 1, 1, 1, 2.0f);
		
		pulse = new Tween();
		pulse.setValue(1.5f);
		pulse.setRange(1, 2.0f);
	}
	private void initUvs() {
		uvs = new float[8];
	}
	/**
	 * Cells are counted row by row: the column is fr%4 and the row is fr/4, each a quarter of the
	 * texture. For example, frame 6 gives u from 0.5 to 0.75 and v from 0.25 to 0.5.
	 */
	public void setFrame(int fr) {
		final int sheetRows = 4;
		final int sheetCols = 4;
		final float uvsPerCol = 1f/sheetCols;
		final float uvsPerRow = 1f/sheetRows;
		//				basic uvs depending on the animation frame	
		final float us = (fr%sheetCols)*uvsPerCol; final float ue = us + uvsPerCol;
		final float vs = (fr/sheetCols)*uvsPerRow;final float ve = vs + uvsPerRow;
		
		uvs[0] = us;uvs[1] = ve;
		uvs[2] = ue;uvs[3] = ve;
		uvs[4] = us;uvs[5] = vs;
		uvs[6] = ue;uvs[7] = vs;
		frame = fr;
	}
	public void setDigit(int i, boolean flash) {
		if(i < 0 || i > 9){
			Log.warn("Digit", i + " is out of range [0,9]!");
			i = 0;
		}
		digit = i;
		// A flash resets the pulse to 1.5 and the colour to all zeros, and the per-frame tween
		// updates carry them on from there.
		if(flash){
			pulse.setValue(1.5f);
			color2.setColor(0, 0, 0, 0);
		}
	}
	@Override
	public void renderChildren() {
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		RenderState.bindTexture(Assets.digitSheet);
		RenderState.setCustomColor(color2.component(0), color2.component(1), color2.component(2), color2.component(3));
		// Width and height are both multiplied by the current pulse value.
		QuadRenderer.drawRectWithUvs(x,
                y,
                width*pulse.getValue(),
                height*pulse.getValue(),
                uvs);
		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}
	@Override
	public void layoutChildren() {
		// setDigit has already replaced out-of-range input with 0, so digit is always a sheet cell
		// from 0 to 9.
		if(digit != frame){
			setFrame(digit);
		}
		color2.update();
		pulse.update();
	}
}
