/*
 * Renders text into an ARGB bitmap with an Android Paint, then uploads that bitmap as a GL
 * texture. Callers first set the font, then draw one or more strings, each optionally preceded by
 * a shadow copy. createTexture then uploads the bitmap and wraps the GL id in a Texture marked as
 * owning its data. release drops the paint and canvas and recycles the bitmap, so no drawing,
 * measuring or upload may follow it.
 */
package com.zallavel.wrap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.engine.core.Config;
import app.core.Texture;

public class FontTexture {
    public int textureId, width, height;
    public float offsetX, offsetY;
    public int color;
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * alpha selects the alpha-only upload in createTexture, and shadowEnabled turns on the offset
     * shadow pass in drawText.
     */
    public boolean alpha, shadowEnabled;

    public FontTexture(int width, int height, boolean alpha) {
        this.alpha = alpha;
        this.width = width;
        this.height = height;
        shadowEnabled = false;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        // With glyph bounds shown the bitmap is filled green first, so its bounds show in the
        // texture.
        if (Config.showGlyphBounds) {
            paint.setColor(0xff00ff00);
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    public float measureWidth(String text) {
        return paint.measureText(text);
    }

    public Texture createTexture() {
        Texture font;
        TextureData texData;

        // The GL id is kept in the public textureId field as well as in the returned texture's
        // data.
        textureId = alpha ? TextureUtil.uploadAlpha(bitmap) : TextureUtil.uploadRgb(bitmap);

        texData = new TextureData("auto-generated-by-FontTexture");
        texData.owned = true;
        texData.textureId = textureId;

        font = new Texture("auto-generated-by-FontTexture");
        font.data = texData;
        font.ownsData = true;
        return font;
    }

    public void setShadow(int color, float x, float y) {
        shadowEnabled = true;
        this.color = color;
        offsetX = x;
        offsetY = y;
    }

    public void drawText(String text, float x, float y) {
        int c;

        // negative infinity as x centres the text horizontally
        if (x == Float.NEGATIVE_INFINITY) {
            // For example, a 256-pixel-wide texture and text measuring 100 pixels give x = 78, so
            // equal margins remain on both sides; y is still the baseline Canvas uses.
            x = (width - measureWidth(text)) / 2;
        }
        // The shadow is drawn first so the main text paints over it, and the paint colour is saved
        // and restored so the main text keeps the font colour.
        if (shadowEnabled) {
            c = paint.getColor();
            paint.setColor(color);
            canvas.drawText(text, offsetX+x, offsetY+y, paint);
            paint.setColor(c);
        }
        canvas.drawText(text, x, y, paint);
    }

    public void ignoreText(String text) {
    }

    /**
     * Typeface, colour and size all go on the single shared paint, so they affect both
     * measureWidth and every later drawText call.
     */
    public void setFont(String fontName, float sizeInPixels, int color) {
        Typeface typeface = Font.loadTypeface(fontName);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(sizeInPixels);
    }

    public void release() {
        paint = null;
        canvas = null;
        bitmap.recycle();
        bitmap = null;
    }
}
