/*
 * Fits a view rectangle into the window and derives the scale factors that map pixels to design
 * units. resize keeps the view's height-to-width ratio between 1.4545455 and 1.875, centring and
 * letterboxing when the window falls outside that range, and clears exactFit whenever there are
 * bars or a top inset. applyScissor opens rendering to the full surface including the inset, and
 * applyViewport narrows viewport and scissor back to the view.
 */
package app.engine.core;

import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.RenderState;

public class Viewport {
    public static int screenHeight;
    public static int screenWidth;
    public static int viewX;
    public static int viewY;
    public static int viewHeight;
    public static int viewWidth;
    public static float scaleX;
    public static float designWidth = 100.0f;
    public static float scaleY;
    public static int topInset;
    public static boolean exactFit = true;

    public static void applyScissor() {
        RenderState.setViewport(0, 0, screenWidth, screenHeight + topInset);
        RenderState.ScissorState.setScissor(0, 0, screenWidth, screenHeight + topInset);
    }

    public static void resize(int width, int height) {
        Log.info("Screen", "New resolution: " + width + "x" + height);
        if (width < 1) {
            width = 1;
        }
        if (height < 2) {
            height = 2;
        }
        screenWidth = width;
        screenHeight = height;
        RenderState.setViewport(0, 0, screenWidth, screenHeight);
        RenderState.setClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        RenderState.clear(true, true);
        screenHeight -= topInset;
        int usableHeight = height - topInset;
        int localW = width;
        int localH = usableHeight;

        // Keep the view within the supported aspect range and centre it; anything outside is letterboxed.
        float aspect = 1.4545455f;
        // Example: 1000×1000 with no inset is too wide, so the view becomes 687×1000 at viewX 156;
        // 400×1000 is too tall (1000 > 750), so it becomes 400×750 at viewY 125.
        if (localW > localH / aspect) {
            viewHeight = localH;
            viewWidth = (int) (localH / aspect);
            viewY = 0;
            viewX = (screenWidth - viewWidth) / 2;
            exactFit = false;
        } else {
            float otherAspect = 1.875f;
            if (localH > localW * otherAspect) {
                viewWidth = width;
                viewHeight = (int) (width * otherAspect);
                viewX = 0;
                viewY = (screenHeight - viewHeight) / 2;
                exactFit = false;
            } else {
                viewY = 0;
                viewX = 0;
                viewWidth = screenWidth;
                viewHeight = screenHeight;
                exactFit = true;
            }
        }

        // scaleY converts view pixels to design units, with designWidth spanning the view; scaleX
        // is the view height in those units, about 145.6 for the 687×1000 view.
        scaleX = (float) viewHeight / (float) viewWidth * designWidth;
        scaleY = designWidth / (float) viewWidth;
        viewY += topInset;
        if (topInset > 0) {
            exactFit = false;
        }
        RenderState.setViewport(viewX, viewY, viewWidth, viewHeight);
    }

    public static void applyViewport() {
        RenderState.ScissorState.enable();
        RenderState.setViewport(viewX, viewY, viewWidth, viewHeight);
        RenderState.ScissorState.setScissor(viewX, viewY, viewWidth, viewHeight);
    }
}
