/*
 * Loads a mesh from an asset text file and ties it to the GL context it was built in. refresh
 * reads the text through read, hands it to ObjLoader.loadFull and records GlContext.contextId. A
 * later refresh with the same id does nothing, while a new id rebuilds the mesh. draw refreshes
 * first, so callers need not load ahead, and release frees the mesh only when it belongs to the
 * current context.
 */
package app.gfx;

import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** A mesh loaded from an OBJ file of the assets on first use and again in each new GL context. */
public class Model {
    public final String path;
    public Mesh material;
    public boolean loaded;
    private int context;

    public Model(String path) {
        this.path = path;
    }

    public void refresh() {
        if (loaded && context == GlContext.contextId) return;
        String text = read(path);
        // On a read failure the loaded flag, context and mesh keep their earlier values.
        if (text == null) return;
        material = ObjLoader.loadFull(text);
        loaded = true;
        context = GlContext.contextId;
    }

    /** The text of an asset file, or null when it cannot be read. */
    static String read(String path) {
        try (InputStream in = GlContext.assets().open(path); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            Log.error("Model", "Cannot read " + path);
            return null;
        }
    }

    public void release() {
        if (loaded && context == GlContext.contextId) material.release();
        loaded = false;
    }

    public void draw() {
        refresh();
        material.draw();
    }
}
