/*
 * Wraps one GL texture. refresh decodes the image from the assets, uploads it and records the id
 * of the GL context it went into; bind and release work against that record. A new context id
 * makes the next refresh load the image again, and release marks the texture unloaded so the next
 * use reloads it. A texture with ownsData set is never loaded from a file.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.TextureData;
import com.zallavel.wrap.TextureUtil;
import com.zallavel.wrap.gl.RenderState;

import java.io.IOException;
import java.io.InputStream;

/**
 * A texture. One made from an image file of the assets is loaded on first
 * use and again in each new GL context; one made by FontTexture owns the data it was given.
 */
public class Texture {
    private static final int GL_TEXTURE_2D = 3553;

    public final String path;
    /**
     * Null until an image has been read, unless the owner of the data sets it.
     */
    public TextureData data;
    /**
     * When set, refresh returns at once, so data supplied from outside is never replaced by a file
     * load.
     */
    public boolean ownsData;
    public boolean loaded;
    /**
     * The GlContext.contextId that data.textureId belongs to; a texture id is only valid in the
     * context it was created in.
     */
    private int context;
    /**
     * Read only during upload, so setRepeat must come before the first load, or before a reload,
     * to take effect.
     */
    private boolean repeat;

    public Texture(String path) {
        this.path = path;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /** Loads the image when it is not loaded in the current GL context. */
    public void refresh() {
        // Example: the image is loaded in context 3 and contextId then becomes 4. loaded is still
        // true, but the ids differ, so the image is read and uploaded again.
        if (ownsData || (loaded && context == GlContext.contextId)) return;
        Bitmap bitmap;
        try (InputStream in = GlContext.assets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.error("Texture", "Cannot read " + path);
            return;
        }
        data = new TextureData(path);
        data.textureId = TextureUtil.uploadRgb(bitmap);
        if (repeat) {
            GLES10.glTexParameterf(GL_TEXTURE_2D, 10242, 10497); // GL_TEXTURE_WRAP_S, GL_REPEAT
            GLES10.glTexParameterf(GL_TEXTURE_2D, 10243, 10497); // GL_TEXTURE_WRAP_T, GL_REPEAT
        }
        // The pixels are on the GPU after the upload, so the bitmap's memory is freed at once.
        bitmap.recycle();
        loaded = true;
        context = GlContext.contextId;
    }

    /** Binds directly, so it clears RenderState's cache of the last texture bound through it. */
    public void bind() {
        RenderState.unbindTexture();
        refresh();
        // data is null when the image has never been read, and in that case no texture is bound.
        if (data != null) GLES10.glBindTexture(GL_TEXTURE_2D, data.textureId);
    }

    /** Deletes the GL texture of a loaded image; the next use loads it again. */
    public void release() {
        // A texture from another context is not deleted, only marked unloaded, since its id is not
        // valid in the current one.
        if (loaded && data != null && context == GlContext.contextId) {
            GLES10.glDeleteTextures(1, new int[] {data.textureId}, 0);
        }
        loaded = false;
    }
}
