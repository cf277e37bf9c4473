/*
 * Base class for shield bonuses. It holds a type, an RGB tint, and the drawn scale2 and alpha2,
 * which two Tweens and a spin clock animate. resetState parks both tweens at a tiny epsilon, and
 * update2 switches them to their animated ranges while the bounce tween still reads that epsilon.
 * When an active shield is done, releaseToPool retargets them to fade out. render2 sets normal
 * blend and the tint in renderBody, lets a subclass draw in renderEffects, then resets color and
 * blend in renderGlow.
 */
package app.game.shield;

import app.entity.GameObject;
import app.gfx.MathUtil;
import app.gfx.Tween;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

/**
 * Shield base class
 * 
 */
public class Shield extends GameObject
{
    
    public enum ShieldType {
        ORB,
        TIME_WARP,
        HELLFIRE,
        SUPER_SHIELD,
    }
    
    static final float[] QUAD_UVS = new float[] {
        0, 1,
        1, 1,
        0, 0,
        1, 0
    };
    
    public ShieldType type;
    
    public float scale2;
    public float alpha2;
    
    protected float spin;
    
    /**
     * This flag controls two things: whether GameObject's update2 runs, and whether renderBody
     * takes scale and alpha from the tweens. resetState clears it, and OrbShield.create sets it.
     */
    boolean active2;
    
    float colorR, colorG, colorB;
    
    /**
     * This is a marker value. resetState sets both tweens to it, and update2 compares against it
     * exactly to detect that the animated ranges are not yet in place.
     */
    private final float epsilon = 0.001f;
    
    Tween fadeTimer;
    Tween bounceTimer;
    
    public Shield()
    {
        this.scale2 = 1.0f;
        this.alpha2 = 1.0f;
        this.spin = 0.0f;
        
        this.fadeTimer = new Tween();
        this.bounceTimer = new Tween();
        
        this.kind = EntityKind.BONUS;
        this.height = 1f;
        this.width = 1f;
        this.maxTicks = 1;
        
        this.setColor(1, 1, 1);
    }
    
    public void setColor( float red, float green, float blue )
    {
        this.colorR = red;
        this.colorG = green;
        this.colorB = blue;
    }

    @Override
    public void render2()
    {
        renderBody();
        renderEffects();
        renderGlow();
    }

    @Override
    public void resetState()
    {
        super.resetState();
        
        this.spin = 0.0f;
        this.collidable = true;
        this.scale2 = 1.0f;
        this.active2 = false;
        
        fadeTimer.setValue(epsilon);
        fadeTimer.setRange(epsilon, 0.0f);
        
        bounceTimer.setValue(epsilon);
        bounceTimer.setRange(epsilon, 0.0f);
    }

    /**
     * Update shield and animate
     */
    @Override
    public void update2()
    {
        if( active2 ) {
            super.update2();
        }
        
        // spin grows on every update, whether or not the shield is active, so the orb's rotations
        // and the scale oscillation keep moving.
        this.spin += FrameTimer.deltaTime;
        
        // Update fade and bounce timers
        fadeTimer.update();
        bounceTimer.update();
        
        if( bounceTimer.getValue() == epsilon ) {
            bounceTimer.setRange(1.0f, 15.0f);
            fadeTimer.setRange(1.0f, 50.0f);
        }
        
        if( active2 && done ) {
            releaseToPool();
        }
    }

    /**
     * Stop the shield and fade it out; it stays alive until mostly faded
     */
    public void releaseToPool()
    {
        ticks = 0;
        speed = 0.0f;
        
        fadeTimer.setRange(0, 5.0f);
        bounceTimer.setRange(2.0f, 5.0f);

        // For example, a fade value of 0.5 clears done again, while a value of 0.15 leaves done as
        // it was.
        if( fadeTimer.getValue() > 0.2f ) {
            done = false;
        }
    }
    
    public void renderGlow()
    {
        RenderState.resetCustomColor();
        RenderState.BlendState.setNormalBlend();
    }
    
    public void renderBody()
    {
        // Set to normal blend
        RenderState.BlendState.setNormalBlend();
        
        // Update scale and fade
        if( active2 ) {
            alpha2 = fadeTimer.getValue();
            // While active2 is false, alpha2 and scale2 keep their last values, such as the 0.7
            // set by OrbShield.create. Once active2 is set, the next draw replaces that value.
            scale2 = bounceTimer.getValue() * MathUtil.oscillate(0.60f, 0.75f, this.spin * 5.0f);
        }
        
        RenderState.setCustomColor(colorR, colorG, colorB, alpha2);
    }
    
    public void renderEffects()
    {
    }

}
