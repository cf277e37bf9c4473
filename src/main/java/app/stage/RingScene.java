/*
 * Draws a scrolling backdrop of a galaxy image, two layers of square particles and a stack of
 * spinning textured rings, all sliding sideways as the ship moves off the screen centre. enter
 * zeroes the tweens, sets the camera sway and builds the 21-particle layout once. onEnter draws
 * everything from the current angles and tweens. endScene advances those angles by the frame time
 * and retargets both sideways tweens from computeSpin. Each angle wraps at the same distance its
 * content is repeated, so the scroll loops without a jump.
 */
package app.stage;

import app.core.Assets;
import app.core.Texture;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.BatchedComposite;
import app.entity.GameObject;
import app.game.scene.GameplayState;
import app.gfx.Model;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import app.script.ScriptContext;
import app.util.Audio;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.MaterialState;
import com.zallavel.wrap.gl.RenderState;

public class RingScene extends Scene {
    private static final Model ringModel = new Model("mdl/ring.obj");
    private static final Texture ringTexture;
    private static final Texture galaxyTexture;

    static {
        // Repeat wrapping is set before the texture is assigned to the static field, so ring
        // texture coordinates outside 0 to 1 tile.
        Texture texture = new Texture("img/ring.png");
        texture.setRepeat(true);
        ringTexture = texture;
        galaxyTexture = new Texture("img/galaxy.png");
    }

    public static final RingScene INSTANCE;
    private static boolean initialized;
    /**
     * Four xyz corners, (0,0), (w,0), (0,h) and (w,h); prepareRing overwrites every 0.5 entry
     * before drawing, so those starting values are never shown.
     */
    private static float[] quadVertices;
    /**
     * UV pairs for the same four corners, rebuilt in prepareRing from the texture offsets.
     */
    private static float[] texCoords;

    static {
        INSTANCE = new RingScene();
        initialized = false;
        quadVertices = new float[]{0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 0.0f};
        texCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    }

    /**
     * Built in the first enter; drawParticles needs it to exist, so enter must run before any
     * draw.
     */
    BatchedComposite particles;
    /**
     * Start value of the shared sine tween, whose value is the scroll speed for all three angles.
     */
    private float scale;
    /**
     * spinA shifts the rings sideways; spinB shifts the particles and the galaxy image.
     */
    private Tween spinA;
    private Tween spinB;
    /**
     * Vertical scroll of the ring stack, wrapped by 20 to match the 20-unit gap between the two
     * drawOrbits calls.
     */
    private float angleA;
    /**
     * Accumulated frame time that enter never resets; drawOrbits turns it into each band's
     * rotation angle.
     */
    private float spin;
    private float angleB;
    private float angleC;
    /**
     * Vertical period of the particle layers: drawParticles repeats the layout this far up and
     * angleB and angleC wrap at it, while the layout itself only spans y 0 to 200.
     */
    private float radius;
    /**
     * Both offsets are overwritten at the start of prepareRing, so these values never reach a
     * draw.
     */
    private float texOffsetU;
    private float texOffsetV;

    public RingScene () {
        scale = 2.0f;
        spinA = new Tween();
        spinB = new Tween();
        angleA = 0.0f;
        spin = 0.0f;
        angleB = 0.0f;
        angleC = 0.0f;
        radius = 210.0f;
        texOffsetU = 0.5f;
        texOffsetV = 0.1f;

        // Registering the assets lets the base class refresh and release them and clear their
        // loaded flags.
        models.add(ringModel);
        sprites.add(ringTexture);
        sprites.add(galaxyTexture);
    }

    @Override
    public Audio.BonusKind getMusicTrack() {
        return Audio.BonusKind.BGM_P_P;
    }

    @Override
    public ScriptContext.ScriptStep getRenderStyle() {
        return SceneStyles.style;
    }

    @Override
    public void enter() {
        super.enter();

        // Zeroing both tweens recentres the rings, particles and background for the first frame.
        spinA.setValue(0.0f);
        spinB.setValue(0.0f);

        camera.duration = 4.0f;
        camera.duration = 4.0f;

        camera.rangeX = 0.15f;
        camera.speedX = 28.0f;

        camera.rangeY = 0.15f;
        camera.speedY = 21.0f;

        // The sine tween starts at 2 (scale × 1); endScene multiplies its value by the frame time
        // to advance each angle.
        GameplayState.INSTANCE.sineTween.setValue(scale * 1);
        GameplayState.INSTANCE.sineTween.setRange(scale * 1, 0.0f);

        // The particle layout is built only once and shared by later entries
        if (!initialized) {
            initialized = true;
            particles = new BatchedComposite();
            // The switch below has one case per index 0–20, so a larger capacity would add
            // particles that get no position here.
            particles.capacity = 21;
            particles.releaseToPool();

            for (int i = 0; i < particles.capacity; i++) {
                RingParticle particle = new RingParticle();
                // Each particle is a 3 × 3 square; setSize also resets its ticks.
                particle.setSize(3.0f);

                switch (i) {
                    case 0: particle.x = 20.0f; particle.y = 000.0f; break;
                    case 1: particle.x = 60.0f; particle.y = 010.0f; break;
                    case 2: particle.x = 40.0f; particle.y = 030.0f; break;
                    case 3: particle.x = 90.0f; particle.y = 040.0f; break;
                    case 4: particle.x = 30.0f; particle.y = 055.0f; break;
                    case 5: particle.x = 60.0f; particle.y = 060.0f; break;
                    case 6: particle.x = 10.0f; particle.y = 065.0f; break;
                    case 7: particle.x = 80.0f; particle.y = 075.0f; break;
                    case 8: particle.x = 20.0f; particle.y = 092.0f; break;
                    case 9: particle.x = 40.0f; particle.y = 100.0f; break;
                    case 10: particle.x = 60.0f; particle.y = 110.0f; break;
                    case 11: particle.x = 50.0f; particle.y = 120.0f; break;
                    case 12: particle.x = 10.0f; particle.y = 130.0f; break;
                    case 13: particle.x = 30.0f; particle.y = 140.0f; break;
                    case 14: particle.x = 60.0f; particle.y = 155.0f; break;
                    case 15: particle.x = 00.0f; particle.y = 160.0f; break;
                    case 16: particle.x = 70.0f; particle.y = 170.0f; break;
                    case 17: particle.x = 100.0f; particle.y = 185.0f; break;
                    case 18: particle.x = 110.0f; particle.y = 065.0f; break;
                    case 19: particle.x = -10.0f; particle.y = 040.0f; break;
                    case 20: particle.x = 40.0f; particle.y = 200.0f; break;
                }

                particles.addChild(particle);
            }
        }
    }

    @Override
    public void onEnter() {
        // The background is drawn first with depth testing off, so everything after is drawn over
        // it.
        prepareRing();
        RenderState.BlendState.enable();
        // Particles are blended with a tint at alpha 0.5.
        RenderState.setCustomColor(1.0f, 0.7f, 1.0f, 0.5f);
        Assets.shader.bind();
        // Near layer: x shift is spinB × 0.008 × designWidth × 1.1 and it scrolls down by angleB;
        // popMatrix restores the matrix for the next layer.
        RenderState.pushMatrix();
        RenderState.translate(spinB.getValue() * 0.008f * Viewport.designWidth * 1.1f, -angleB, 0.0f);
        drawParticles();
        RenderState.popMatrix();
        // Far layer: scaled 1.6, shifted 1.3 × and 10 units left, scrolling by angleC, which grows
        // twice as fast as angleB.
        RenderState.pushMatrix();
        RenderState.scale(1.6f, 1.6f, 1.6f);
        RenderState.translate(spinB.getValue() * 0.008f * Viewport.designWidth * 1.3f + -10.0f, -angleC, 0.0f);
        drawParticles();
        RenderState.popMatrix();
        RenderState.resetCustomColor();
        RenderState.BlendState.disable();
        // Back to 3D: perspective, depth test on, blending off, then the camera shake before the
        // ring transforms.
        RenderState.setDefaultPerspective();
        RenderState.DepthTestState.enable();
        RenderState.BlendState.disable();
        camera.shake();
        RenderState.bindTexture(ringTexture);
        RenderState.setCustomColor(0.7f, 0.8f, 1.2f, 1.0f);
        // Tilt 18° about x, move 6 units back, lower by 7 plus angleA so the stack scrolls down,
        // and shift sideways by spinA × 0.6.
        RenderState.rotate(18.0f, 1.0f, 0.0f, 0.0f);
        RenderState.translate(0.0f, 0.0f, -6.0f);
        RenderState.translate(0.0f, -7.0f - angleA, 0.0f);
        RenderState.translate(spinA.getValue() * 0.6f, 0.0f, 0.0f);
        drawOrbits();
        // drawOrbits leaves the matrix as it found it, so this copy sits exactly 20 units higher
        // and takes the lower copy's place when angleA wraps.
        RenderState.translate(0.0f, 20.0f, 0.0f);
        drawOrbits();
    }

    @Override
    public void drawOverlay() {
        // All material terms are white and the light is set at (0.3, -0.1, -1) with w 0 before
        // applying; Scene.enter calls this last.
        MaterialState.setAmbient(1.0f, 1.0f, 1.0f, 1.0f);
        MaterialState.setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);
        MaterialState.setSpecular(1.0f, 1.0f, 1.0f, 1.0f);
        MaterialState.setLightPosition(0.3f, -0.1f, -1.0f, 0.0f);
        MaterialState.apply();
    }

    @Override
    public void endScene() {
        super.endScene();
        // Example: a sine value of 2 and a 0.016 s frame add 0.032 to angleA, 0.064 to angleB and
        // 0.128 to angleC.
        spin += FrameTimer.deltaTime;
        angleA += GameplayState.INSTANCE.sineTween.getValue() * FrameTimer.deltaTime;

        // The wrap subtracts one period per frame, so a single step larger than the period would
        // leave the angle past it.
        if (angleA > 20.0f) {
            angleA -= 20.0f;
        }

        angleB += GameplayState.INSTANCE.sineTween.getValue() * FrameTimer.deltaTime * 2.0f;

        if (angleB > radius) {
            angleB -= radius;
        }

        angleC += GameplayState.INSTANCE.sineTween.getValue() * FrameTimer.deltaTime * 4.0f;

        if (angleC > radius) {
            angleC -= radius;
        }

        // While docked, the targets are left as they were. Example: the ship 10 past centre gives
        // computeSpin -2, so targets -0.4 and -1.2.
        if (!Game.level.isDocked()) {
            spinA.setRange(computeSpin() * 0.2f, 5.0f);
            spinB.setRange(computeSpin() * 0.6f, 5.0f);
        }

        // Both tweens step every frame, docked or not.
        spinA.update();
        spinB.update();
    }

    public void prepareRing() {
        // Orthographic projection with depth testing off lets the quad cover the view without
        // depth testing.
        RenderState.setOrtho();
        RenderState.DepthTestState.disable();
        texOffsetV = -0.04f;
        // The background slides with spinB: a spinB of -1.2 gives texOffsetU = -0.05 + 0.0096 =
        // -0.0404.
        texOffsetU = -0.05f - spinB.getValue() * 0.008f;
        // Stretch the quad to designWidth by Viewport.scaleX by writing the far x of corners 1 and
        // 3 and the far y of corners 2 and 3.
        quadVertices[3] = Viewport.designWidth;
        quadVertices[7] = Viewport.scaleX;
        quadVertices[9] = Viewport.designWidth;
        quadVertices[10] = Viewport.scaleX;
        // offset is the quad's height-to-width ratio; divided by the fixed constant it sets the v
        // span, while u always spans exactly 1.
        float offset = quadVertices[10] / Viewport.designWidth;
        // Corners 0 and 1 (y 0) take the larger v, corners 2 and 3 take texOffsetV.
        texCoords[0] = texOffsetU;
        texCoords[1] = texOffsetV + offset / 1.5941558f;
        texCoords[2] = texOffsetU + 1.0f;
        texCoords[3] = texOffsetV + offset / 1.5941558f;
        texCoords[4] = texOffsetU;
        texCoords[5] = texOffsetV;
        texCoords[6] = texOffsetU + 1.0f;
        texCoords[7] = texOffsetV;
        galaxyTexture.bind();
        RenderState.unbindBuffers();
        // Dithering is on only for the background quad and is turned off right after.
        RenderState.DitherState.enable();
        QuadRenderer.drawBatchPair(quadVertices, texCoords);
        RenderState.DitherState.disable();
    }

    public void drawOrbits() {
        // The outer push and pop return the caller's matrix unchanged. Each inner pair keeps one
        // band's scale and rotation out of the 5-unit steps, so the four bands sit at heights 0,
        // 5, 10 and 15.
        RenderState.pushMatrix();
        RenderState.pushMatrix();

        RenderState.setCustomColor(0.6f, 0.6f, 0.6f, 1.0f);
        RenderState.scale(1.0f, 0.7f, 1.5f);
        // Bands turn at different rates: 10 × spin, -2 × spin, 45 + 8 × spin degrees, and the last
        // is fixed at -90.
        RenderState.rotate(10.0f * spin, 0.0f, 1.0f, 0.0f);
        ringModel.draw();
        RenderState.popMatrix();
        RenderState.translate(0.0f, 5.0f, 0.0f);
        RenderState.pushMatrix();

        RenderState.setCustomColor(0.4f, 0.5f, 0.6f, 1.0f);
        RenderState.scale(1.0f, 0.6f, 1.5f);
        RenderState.rotate(-2.0f * spin, 0.0f, 1.0f, 0.0f);
        ringModel.draw();
        // Second copy of this band, 1.1 units up in scaled space, which is 0.66 after the 0.6 y
        // scale.
        RenderState.translate(0.0f, 1.1f, 0.0f);
        ringModel.draw();
        RenderState.popMatrix();
        RenderState.translate(0.0f, 5.0f, 0.0f);
        RenderState.pushMatrix();

        RenderState.setCustomColor(0.5f, 0.5f, 0.45f, 1.0f);
        RenderState.scale(1.0f, 0.7f, 1.5f);
        RenderState.rotate(45.0f + 8.0f * spin, 0.0f, 1.0f, 0.0f);
        ringModel.draw();
        RenderState.popMatrix();
        RenderState.translate(0.0f, 5.0f, 0.0f);
        RenderState.pushMatrix();

        RenderState.setCustomColor(0.6f, 0.7f, 0.8f, 1.0f);
        RenderState.scale(1.0f, 1.0f, 1.5f);
        RenderState.rotate(-90.0f, 0.0f, 1.0f, 0.0f);
        ringModel.draw();
        RenderState.popMatrix();

        RenderState.popMatrix();
    }

    public void drawParticles() {
        // The layout is drawn, then drawn again radius units higher. The translation is left for
        // the caller's popMatrix, and with the scroll wrapping at radius the two copies form one
        // loop.
        particles.render2();
        RenderState.translate(0.0f, radius, 0.0f);
        particles.render2();
    }

    /**
     * A non-colliding, persistent square used only in the particle batch; every instance returns
     * the same full-image uvs array.
     */
    private static class RingParticle extends GameObject {
        public static float[] uvs = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
        };

        public RingParticle() {
            resetState();
            this.collidable = false;
            this.persistent = true;
        }

        public void setSize(float size) {
            this.height = size;
            this.width = size;
            this.resetTicks();
        }

        @Override
        public float[] getTextureArray2() {
            return uvs;
        }
    }
}
