/*
 * An orb bonus drawn from layered quads. create takes a pooled orb, adds it to the HUD group,
 * marks it collidable and active, and starts it moving along dirY -1 at a reduced scale.
 * releaseToPool ends the orb if it is leaving the screen. Otherwise, on the first call it attaches
 * a MoveEffect that eases the orb to a fixed point, and on arrival it chimes and records the orb.
 * Each frame renderEffects rebuilds a two-sprite batch from spin, then draws a rotating base quad,
 * an additive glow and a faint ring.
 */
package app.game.shield;

import app.core.Assets;
import app.core.SpriteBatch;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.game.effects.MoveEffect;
import app.gfx.ObjectPool;
import app.gfx.QuadRenderer;
import app.gfx.Tween;
import app.game.scene.GameplayState;
import app.ui.widget.MainScene;
import app.util.Audio;
import com.zallavel.wrap.gl.RenderState;

/**
 * Orb shield bonus
 * 
 */
public class OrbShield extends Shield
{
    
    private static ObjectPool POOL = new ObjectPool(10, new OrbShieldFactory());
    
    /**
     * UV_INNER lists the same corners as UV_OUTER with u mirrored, so the inner sprite's texture
     * is flipped horizontally.
     */
    final static float[] UV_OUTER = new float[] {
        0, 1,
        1, 1,
        0, 0,
        1, 0
    };
    
    final static float[] UV_INNER = new float[] {
        1, 1,
        0, 1,
        1, 0,
        0, 0
    };
    
    private SpriteBatch particles;
    /**
     * This flag makes the MoveEffect attach only once each time a pooled orb is used; resetState
     * clears it.
     */
    private boolean spawned;
    
    public OrbShield()
    {
        this.height = 15;
        this.width = 15;
        
        this.type = ShieldType.ORB;
        
        this.particles = new SpriteBatch(3);
        
        // Set body properties
        this.height = 15;
        this.width = 15;
        this.setColor(1f, 0.6f, 1f);
    }
    
    public static OrbShield obtain()
    {
        return (OrbShield) POOL.obtain();
    }
    
    public static OrbShield create()
    {
        OrbShield result = OrbShield.obtain();
        
        Game.hudGroup.add(result);
        
        result.collidable = true;
        result.active2 = true;
        
        result.dirY = -1.0f;
        result.speed = 20.0f;
        result.scale2 = 0.7f;
        
        return result;
    }
    
    private void buildMesh()
    {
        particles.reset();
        
        // The two sprites counter-rotate: the inner one turns at -48 per unit of spin and the
        // outer at 20. For example, spin 0.5 gives -24 and 10.
        particles.addSprite(0, 0, -0.5f, 0.5f, 0.5f, -0.5f, 1.0f, -spin * 48f, UV_INNER);
        particles.addSprite(0, 0, -0.5f, 0.5f, 0.5f, -0.5f, 1.0f, spin * 20f, UV_OUTER);
        
        particles.render();
    }

    @Override
    public void recycle()
    {
        POOL.release(this);
    }
    
    @Override
    public void resetState()
    {
        super.resetState();
        spawned = false;
    }

    @Override
    public void releaseToPool()
    {
        if( isLeavingScreen() ) {
            this.done = true;
            return;
        }

        float targetY = Viewport.scaleX - 7f;
        if( !spawned ) {
            MoveEffect move = MoveEffect.attach(this);
            move.setDuration(0.4f);
            move.setFrom(this.x, this.y);
            move.setTo(10f, targetY);
            move.tween.setEasing(Tween.Easing.QUADRATIC_START);
            spawned = true;
        }

        // ticks is zeroed on every call. done becomes true only when x equals exactly 10 and y
        // equals targetY exactly.
        ticks = 0;
        done = (this.x == 10f && this.y == targetY);
        
        // On arrival this plays the chime, counts the orb and shows the new count.
        if( done ) {
            Audio.play(Audio.BonusKind.CHIME_1);
            GameplayState.INSTANCE.scoreCounter.recordOrb();
            MainScene.showOrbCount();
        }
    }
    
    @Override
    public void renderEffects()
    {
        // Update mesh
        buildMesh();
        
        Assets.orbBasePass.bind();
        
        RenderState.pushMatrix();
        RenderState.translate(this.x, this.y, 0.0f);
        RenderState.scale(this.width * this.scale2, this.height * this.scale2, 0.0f);
        RenderState.unbindBuffers();
        // The inner push limits the spin rotation to the base quad, so the glow and ring use only
        // the outer translate and scale.
        RenderState.pushMatrix();
        
        RenderState.rotate(spin * 54.0f, 0.0f, 0.0f, 1.0f);
        QuadRenderer.drawBatch(UV_OUTER);
        
        RenderState.popMatrix();
        
        // Additive blend is still on when this method returns. Shield.render2 calls renderGlow
        // next, and that restores normal blend.
        RenderState.BlendState.setBlendMode(RenderState.BlendMode.ADDITIVE);
        Assets.orbGlowPass.bind();
        RenderState.setCustomColor(this.colorR, this.colorG, this.colorB, this.alpha2 * 0.8f);
        
        this.particles.drawActive();
        
        // Draw outer ring
        Assets.orbRingPass.bind();
        RenderState.setCustomColor(1, 1, 1, this.alpha2 * 0.5f);
        QuadRenderer.drawBatch(UV_OUTER);
        RenderState.popMatrix();
    }

}
