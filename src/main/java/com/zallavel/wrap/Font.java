/*
 * Draws the printable ASCII characters 32 to 126 into one 512 by 512 atlas, row by row in cells 48
 * high, and keeps each glyph's UV rectangle. getGlyph builds the atlas on first use. refresh
 * rebuilds it whenever the GL context id has changed since the last build, because texture data
 * from an older context is gone.
 */
package com.zallavel.wrap;

import android.graphics.Typeface;

import app.core.Texture;

/**
 * The bitmap glyph font that labels draw with: the printable ASCII
 * characters drawn from a typeface into one texture by FontTexture, with each glyph's UV rectangle.
 */
public class Font extends Texture {
    /**
     * SIZE is the atlas side, CELL the row height, and FIRST and LAST the range of character codes
     * covered.
     */
    private static final int SIZE = 512, CELL = 48, FIRST = 32, LAST = 126;

    private final String typeface;
    private final float[][] glyphs = new float[LAST - FIRST + 1][];
    private int context;

    public Font(String typeface) {
        super(typeface);
        this.typeface = typeface;
        ownsData = true;
    }

    /** A typeface from assets/fonts. */
    public static Typeface loadTypeface(String name) {
        return Typeface.createFromAsset(GlContext.assets(), "fonts/" + name);
    }

    /** {u0, v0, u1, v1} of the character, top to bottom; a missing one gives the '?' glyph. */
    public float[] getGlyph(char c) {
        // refresh fills glyphs[0] along with all the others, so null means no atlas has been built
        // yet.
        if (glyphs[0] == null) refresh();
        // Codes outside 32 to 126, such as a newline or any non-ASCII char, fall back to the '?'
        // glyph.
        return c < FIRST || c > LAST ? glyphs['?' - FIRST] : glyphs[c - FIRST];
    }

    /** Draws the glyphs into a new texture when the GL context has none of them yet. */
    @Override
    public void refresh() {
        if (loaded && context == GlContext.contextId) return;
        FontTexture texture = new FontTexture(SIZE, SIZE, false);
        // Glyphs are drawn in opaque white at 80% of the cell height.
        texture.setFont(typeface, CELL * 0.8f, 0xffffffff);
        float x = 0, y = 0;
        for (int c = FIRST; c <= LAST; c++) {
            String glyph = String.valueOf((char) c);
            // The width is at least 1, so empty glyphs still get a cell, and each cell adds 1 unit
            // of padding on both sides.
            float width = Math.max(texture.measureWidth(glyph), 1);
            // Wraps to the next row when the glyph plus padding would pass the right edge; for
            // example, x 500 with width 12 gives 514, which exceeds 512.
            if (x + width + 2 > SIZE) {
                x = 0;
                y += CELL;
            }
            // The baseline sits 78% of the way down the cell.
            texture.drawText(glyph, x + 1, y + CELL * 0.78f);
            // UVs are pixel positions divided by 512, so a glyph at x 0, y 48 with width 20 maps
            // to {0, 0.09375, 0.04296875, 0.1875}.
            glyphs[c - FIRST] = new float[] {x / SIZE, y / SIZE, (x + width + 2) / SIZE, (y + CELL) / SIZE};
            x += width + 2;
        }
        data = texture.createTexture().data;
        // The drawing canvas is released once its texture data has been kept.
        texture.release();
        loaded = true;
        context = GlContext.contextId;
    }
}
