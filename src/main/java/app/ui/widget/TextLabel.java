/*
 * Builds text as glyph quads in a SpriteBatch, in units where a line is one unit tall, and renders
 * them scaled by scale4 times zoom. Characters are appended from cursorX on the current
 * lineOffset, and width tracks the widest line. Callers reset, append or setText, then flush
 * before rendering; create does all of this for one centred line.
 */
package app.ui.widget;

import app.core.Assets;
import app.core.SpriteBatch;
import app.engine.core.Viewport;
import com.zallavel.wrap.Font;
import com.zallavel.wrap.gl.RenderState;

public class TextLabel extends Widget{
	public enum Alignment {LEFT,CENTER,RIGHT};
	
	/**
	 * Batch holding the generated quads
	 */
	protected SpriteBatch batch;
	protected Font glyphFont;
	public float scale4 , charSpacing;
	
	/*
	 * Multiple line font support
	 */
	float lineWidth = 0, cursorX = 0;
	protected float lineOffset;
	boolean firstChar = true;
	
	private Alignment alignment;
	/**
	 * Ten slots hold every decimal digit of any positive int.
	 */
	private int[] digitBuffer;
	
	/**
	 * New TextLabel with size maxChars, using default font
	 */
	public TextLabel(int maxChars) {
		this(maxChars, Assets.defaultFont);
	}
	/**
	 * New label with user font
	 */
	public TextLabel(int maxChars, Font font) {
		digitBuffer = new int[10];
		width = 0;
		height = 0.7f;
		batch = new SpriteBatch(maxChars);
		glyphFont = font;
		scale4 = 10;
		alignment = Alignment.LEFT;
		charSpacing = -0.1f;
		reset();
	}
	
	// creates a centered single line text label 
	public static TextLabel create(String text){
        TextLabel label = new TextLabel(text.length());
        label.setAlignment(Alignment.CENTER);
        label.setText(text);
        label.flush();
        return label;
    }
	
	@Override
	public float toLocalX(float x2){
		// Undoes position, zoom and scale4 to get glyph units; an x2 40 past x with zoom 2 and
		// scale4 10 gives 2.
		return ((x2-this.x)/zoom)/scale4;
	}
	
	@Override
	public float toLocalY(float y){
		return ((y-this.y)/zoom)/scale4;
	}
	
	/**
	 * Returns text width, using given character spacing
	 */
	public float measureText(String text, float spacing){
		
		float textWidth = 0;
		
		// Every glyph counts as one unit tall. Spacing goes between glyphs, so the final one is
		// removed; two glyphs of ratio 0.5 with spacing -0.1 measure 0.9.
		for(int i = 0; i < text.length(); i ++){
			float[] glyph = glyphFont.getGlyph(text.charAt(i));
			float w = (glyph[2]-glyph[0]), h = (glyph[3]-glyph[1]);
			float real_w = w/h;
			textWidth += real_w + spacing;
		}
		if(textWidth > 0) textWidth -= spacing;
		return textWidth;
	}
	/**
	 * Appends a character using default spacing
	 */
    public TextLabel appendChar(char c){
    	appendChar(c, charSpacing);
    	return this;
    }
	/**
	 * Append new character to the text
	 */
    public TextLabel appendChar(char c, float spacing){
    	
    	// The first character after reset or setText gets no spacing, and zeroing spacing keeps
    	// lineWidth from counting it either.
    	if(firstChar){firstChar = false;spacing = 0;}else{cursorX += spacing;}
                
		float[] glyph = glyphFont.getGlyph(c);
		float w = (glyph[2]-glyph[0]), h = (glyph[3]-glyph[1]);
		float real_w = w/h;
		float real_h = 1;
		
		final float xs = cursorX, xe = xs + real_w;
		final float ys = lineOffset, ye = ys - real_h;
		final float us = glyph[0], ue = glyph[2];
		final float vs = glyph[1], ve = glyph[3];
		
		batch.addSpriteCorners(xs, xe, ys, ye, us, ue, vs, ve);
		
		cursorX += real_w;
		lineWidth += real_w;
		if(spacing != 0)lineWidth += spacing;
		
		// width keeps the widest line seen and never shrinks until reset.
		if(width < lineWidth) width = lineWidth;
		return this;
    }
    /**
     * Appends integer to the string using default spacing
     */
    public TextLabel appendInt(int num){
    	appendInt(num, charSpacing);
    	return this;
    }
    /**
     * Appends integer to the string with manual spacing
     */
	public TextLabel appendInt(int num, float spacing){
    	int k = 0;
    	// Digits are gathered least significant first and appended in reverse: 305 fills 5, 0, 3
    	// and appends 3, 0, 5. The k < 1 test makes 0 emit one digit.
    	while((num > 0)||(k < 1)){
    		digitBuffer[k] = num%10;
    		k ++;
    		num /= 10;
    	}
    	
    	for(int i = k-1; i >= 0; i --){
    		char c = (char)(digitBuffer[i]+48);
    		appendChar(c, spacing);
    	}
    	
    	return this;
    }
    
    public TextLabel appendChars(char[] arr, int length){
    	for(int i = 0; i < length; i ++){
    		final char c = arr[i];
    		// A newline character moves to the next line instead of adding a glyph.
    		if(c == '\n'){
    			newLine();
    		}else{
    			appendChar(c);
    		}
    	}
    	return this;
    }
    
    public void setAlignment(Alignment al){
		alignment = al;
	}
    
    public TextLabel setText(String text){
    	// The batch is not cleared here, so new text is appended to what is already there; call
    	// reset first to replace it.
    	firstChar = true;
    	layoutText(text,charSpacing);
    	return this;
    }
    
    public TextLabel layoutText(String text, float spacing){
    	//		Layout type
    	if(alignment == Alignment.CENTER){
			// Centre and right alignment move the start cursor left by half or all of the measured
			// width; text 3 wide and centred starts at -1.5.
			float tw = measureText(text, spacing); 
			cursorX = -tw*0.5f;
		}else if(alignment == Alignment.RIGHT){
			float tw = measureText(text, spacing); 
			cursorX = -tw;
		}
    	for(int i = 0; i < text.length(); i ++){
    		appendChar(text.charAt(i), spacing);
    	}
    	return this;
    }
	@Override
	public float getHeight() {
		// Lines grow downward; height counts them, 0.7 each.
		return scale4*height;
	}
	/**
	 * Width is kept in glyph units; a width of 2.4 with scale4 10 reports 24.
	 */
	@Override
	public float getWidth() {
		return scale4*width;
	}
	
	@Override
	public boolean isClipped(){
		// this bounds test has no effect; the alignment checks below decide
		if(-getWidth()/2 > clipRight || getWidth()/2 < clipLeft) {
		}
		// The clip tests use the unscaled width, and right alignment never reports clipped.
		if(alignment == Alignment.LEFT){
			if(0 > clipRight || width < clipLeft){
				return true;
			}
		}else if(alignment == Alignment.CENTER){
			if(-width*0.5f > clipRight || width*0.5f < clipLeft){
				return true;
			}
		}
		return false;
	}
	
	public TextLabel shiftLine(float amount){
		lineOffset += amount;
		lineWidth = 0;
		cursorX = 0;
		// The cursor restarts at 0, so offsets applied by layoutText do not carry to the new line;
		// a negative amount moves down and adds to height.
		height -= amount;
		return this;
	}
	@Override
	public void renderChildren() {
		super.renderChildren();
		if(isVisible() == false) return;
		
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		RenderState.bindTexture(glyphFont);
		// The centred x is written back into x, so it stays after this frame.
		if(x == Float.NEGATIVE_INFINITY)x = 0.5f*Viewport.designWidth;
		RenderState.translate(x, y, 0);
		// One glyph unit becomes scale4*zoom on screen.
		float sub = (scale4)*zoom;
		RenderState.scale(sub, sub, 1);
        draw();
        batch.drawActive();
        RenderState.resetCustomColor();
        RenderState.popMatrix();
	}
	public TextLabel newLine(){
		shiftLine(-0.7f);
		return this;
	}
	public TextLabel reset(){
		cursorX = 0;
		lineOffset = 0; lineWidth = 0;
		// Height restarts at one line of 0.7.
		this.width = 0; this.height = 0.7f;
        firstChar = true;
        batch.reset();
        return this;
	}
	public void flush(){
        // create calls this after setText so the appended quads are committed to the batch.
        batch.render();
    }
	
}
