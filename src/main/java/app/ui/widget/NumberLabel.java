/*
 * Shows an integer that follows the animation tween, and re-lays its digits into the inherited
 * batch only when the rounded value changes. formatValue writes digits right to left from cursor
 * 0, padding up to minDigits. appendDigit either places digits on a fixed half-unit grid (when
 * initialized) or packs them by glyph width with charSpacing.
 */
package app.ui.widget;

import app.core.Assets;
import app.gfx.MathUtil;
import app.gfx.Tween;
import com.zallavel.wrap.Font;
import java.util.ArrayList;

public class NumberLabel extends TextLabel{
	/**
	 * New NumberLabel with size maxChars, using default font
	 */
	public NumberLabel(int maxChars) {
		this(maxChars, Assets.defaultFont);
	}
	
	public NumberLabel(int maxChars, Font font) {
		super(maxChars, font);
		animation.setEasing(Tween.Easing.SINUSOIDAL);
		animation.setValue(0);
		lastValue = -1;
		charSpacing = -6*0.01f;
		initialized = true;
		minDigits = 1;
	}
	private static ArrayList<Character>DIGITS = new ArrayList<Character>(10);
	static{
		for(int i = 0; i < 10; i ++){
			DIGITS.add((""+i).charAt(0));
		}
	}
	
	float cursorX2 = 0, baseline = 0;
	float digitCount = 0;
	boolean firstDigit = true;
	public boolean initialized;
	public int minDigits;
	
    private void appendDigit(Character dc, float spacing){
    	if(initialized){
    		// In grid mode each digit's right edge is at -0.5 times its index, and a '1' moves a
    		// further 0.15 left. For the third digit, cursor -1.0 and width 1.5.
    		cursorX2 = -digitCount*0.5f;
    		if(dc == '1' ) cursorX2 -= 0.15f; // no rsb for number 1
    		width = (digitCount+1)*0.5f;
    	}else{
	    	if(firstDigit){firstDigit = false;}else{cursorX2 -= spacing;}
    	}
                
		float[] glyph = glyphFont.getGlyph(dc);
		float w = (glyph[2]-glyph[0]), h = (glyph[3]-glyph[1]);
		float real_w = w/h;
		float real_h = 1;
		
		// Each glyph extends leftward from the cursor by its width-to-height ratio and runs from
		// the baseline to the baseline minus one unit.
		final float xe = cursorX2, xs = xe - real_w;
		final float ys = baseline, ye = ys - real_h;
		final float us = glyph[0], ue = glyph[2];
		final float vs = glyph[1], ve = glyph[3];
		batch.addSpriteCorners(xs, xe, ys, ye, us, ue, vs, ve);
		cursorX2 -= real_w;
		if(initialized == false){
			width = -cursorX2;
		}
		return;
    }
    
    public Tween animation = new Tween();
    private int lastValue;
    private void formatValue(int value){
    	reset();
    	cursorX2 = 0;baseline = 0;firstDigit = true;
    	digitCount = 0;
    	// digits are laid out right to left, least significant first
    	while((value > 0)||(digitCount < minDigits)){
    		int num = value%10;
    		Character c = Character.valueOf((char)(num+48));
    		appendDigit(c, charSpacing);
    		value /= 10;
    		digitCount ++ ;
    	}
    	flush();
    }

    @Override
    public void renderChildren() {
    	int value = MathUtil.roundToInt(animation.getValue());
    	// lastValue starts at -1, so the first render always formats.
    	if(value != lastValue){
    		formatValue(value);
    		lastValue = value;
    	}
    	super.renderChildren();
    }

    @Override
    public void layoutChildren() {
    	super.layoutChildren();
    	animation.update();
    }
	
}
