/*
 * Draws a level backdrop as one repeating texture filling the screen, with texture coordinates
 * offset by a running scroll value. onEnter draws the quad, drawOverlay sets the lighting
 * material, and endScene moves the scroll on by the value of the gameplay sine tween.
 */
package app.stage;

import app.core.Texture;
import app.engine.core.Viewport;
import app.game.scene.GameplayState;
import app.gfx.QuadRenderer;

import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.MaterialState;
import com.zallavel.wrap.gl.RenderState;

/** A level background: one image scrolling down at the level's scroll speed. */
abstract class BackdropScene extends Scene {
    private final Texture backdrop;
    private final float[] uvs = new float[8];
    private float scroll;

    BackdropScene(String image) {
        backdrop = new Texture(image);
        // Repeat wrapping lets the v coordinates run past 1 as scroll grows.
        backdrop.setRepeat(true);
        sprites.add(backdrop);
    }

    @Override
    public void enter() {
        super.enter();
        // The scroll speed in endScene comes from this tween, so entering sets it to full speed.
        GameplayState.INSTANCE.sineTween.setValue(1);
    }

    @Override
    public void onEnter() {
        RenderState.setOrtho();
        RenderState.BlendState.disable();
        backdrop.bind();
        // The quad is scaleX high and designWidth wide, so spanning scaleX over designWidth
        // texture units vertically keeps the image's proportions and repeats it instead of
        // stretching it.
        float repeat = Viewport.scaleX / Viewport.designWidth;
        uvs[0] = uvs[4] = 0;
        uvs[2] = uvs[6] = 1;
        uvs[1] = uvs[3] = scroll + repeat;
        uvs[5] = uvs[7] = scroll;
        QuadRenderer.drawRectWithUvs(Viewport.designWidth * 0.5f, Viewport.scaleX * 0.5f, Viewport.designWidth, Viewport.scaleX, uvs);
    }

    @Override
    public void drawOverlay() {
        MaterialState.setAmbient(0.6f, 0.6f, 0.6f, 1.0f);
        MaterialState.setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);
        MaterialState.setSpecular(1.0f, 1.0f, 1.0f, 1.0f);
        MaterialState.setLightPosition(0.3f, -0.1f, -1.0f, 0.0f);
        MaterialState.apply();
    }

    @Override
    public void endScene() {
        super.endScene();
        // Speed is the tween value times 0.1 texture units per second, so at value 1 the image
        // moves one full image height every 10 seconds.
        scroll += GameplayState.INSTANCE.sineTween.getValue() * FrameTimer.deltaTime * 0.1f;
    }
}
