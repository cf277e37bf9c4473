/*
 * Creates a GL texture with linear filtering and edge clamping, binds it, and uploads a bitmap
 * into level 0. The upload takes either the alpha channel only or the bitmap in its own format.
 * Both methods must run on the GL thread with a current context, and both return the new texture
 * name, which stays bound.
 */
package com.zallavel.wrap;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;

/** Uploads bitmaps into new GL textures and returns their names. */
public class TextureUtil {
    private static final int GL_TEXTURE_2D = 3553;
    private static final int GL_ALPHA = 6406;
    private static final int GL_UNSIGNED_BYTE = 5121;

    public static int uploadAlpha(Bitmap bitmap) {
        int id = newTexture();
        // extractAlpha makes a new alpha-only bitmap, which is uploaded at one byte per pixel.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, GL_ALPHA, bitmap.extractAlpha(), GL_UNSIGNED_BYTE, 0);
        return id;
    }

    public static int uploadRgb(Bitmap bitmap) {
        int id = newTexture();
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        return id;
    }

    /**
     * Leaves the new texture bound, so the parameters and the upload that follows apply to it.
     */
    private static int newTexture() {
        int[] ids = new int[1];
        GLES10.glGenTextures(1, ids, 0);
        GLES10.glBindTexture(GL_TEXTURE_2D, ids[0]);
        GLES10.glTexParameterf(GL_TEXTURE_2D, 10241, 9729); // GL_TEXTURE_MIN_FILTER, GL_LINEAR
        GLES10.glTexParameterf(GL_TEXTURE_2D, 10240, 9729); // GL_TEXTURE_MAG_FILTER, GL_LINEAR
        GLES10.glTexParameterf(GL_TEXTURE_2D, 10242, 33071); // GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE
        GLES10.glTexParameterf(GL_TEXTURE_2D, 10243, 33071); // GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE
        return ids[0];
    }
}
