/*
 * A pooled falling pickup whose look comes from the UpgradeInfo of its shield type. create fetches
 * an instance, looks up the info, applies it through initFromType, adds it to the HUD group and
 * makes it collidable and moving. Each update advances spin2, which renderEffects uses to turn the
 * icon over an unrotated pass quad; recycle returns it to the pool.
 */
package app.game.shield;

import app.core.Assets;
import app.core.Texture;
import app.engine.core.Game;
import app.gfx.ObjectPool;
import app.gfx.QuadRenderer;
import app.upgrade.UpgradeInfos;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

/**
 * Shield whose type, icon and colour all come from the UpgradeInfo found for its shield type.
 */
public class PowerUpShield extends Shield
{
    
    private static ObjectPool POOL = new ObjectPool(10, new PowerUpShieldFactory());
    
    public UpgradeInfos.UpgradeInfo typeInfo;
    
    private Texture bodyMesh;
    private float spin2 = 0;
    
    public PowerUpShield()
    {
        this.height = 15;
        this.width = 15;
        
        // Set body properties
        this.height = 15;
        this.width = 15;
        
        // A default tint that initFromType replaces with the info's colour.
        this.setColor(0.6f, 0.6f, 1f);
    }

    /**
     * typeInfo must be set before initFromType, which reads it. After that the shield is added to
     * the HUD and set moving like the orb.
     */
    public static PowerUpShield create(ShieldType shieldType)
    {
        PowerUpShield result = PowerUpShield.obtain();
        result.typeInfo = UpgradeInfos.findInfo(shieldType);
        result.initFromType();
        
        Game.hudGroup.add(result);
        
        result.collidable = true;
        result.active2 = true;
        
        // dirY -1 and speed 20 send it downward; scale2 0.7 makes renderEffects draw a 10.5 by
        // 10.5 quad from the 15 by 15 body.
        result.dirY = -1.0f;
        result.speed = 20.0f;
        result.scale2 = 0.7f;
        
        return result;
    }
    
    public static PowerUpShield obtain()
    {
        return (PowerUpShield) POOL.obtain();
    }

    @Override
    public void recycle()
    {
        POOL.release(this);
    }
    
    @Override
    public void update2()
    {
        super.update2();
        
        // spin2 runs alongside the base spin. It is zeroed in initFromType, not in resetState.
        spin2 += FrameTimer.deltaTime;
    }

    @Override
    public void renderEffects()
    {
        RenderState.pushMatrix();
        RenderState.translate(this.x, this.y, 0.0f);
        RenderState.scale(this.width * this.scale2, this.height * this.scale2, 0.0f);
        
        // The pass texture is drawn first without rotation, then the icon on top of it, rotated.
        Assets.hellfirePass.bind();
        QuadRenderer.drawBatch(QUAD_UVS);
        
        // Render body mesh
        bodyMesh.bind();
        
        RenderState.setCustomColor(0.9f, 0.9f, 0.9f, 0.8f);
        // spin2 × 50 degrees: after 2 seconds the icon has turned 100 degrees.
        RenderState.rotate(spin2 * 50.0f, 0.0f, 0.0f, 1.0f);
        QuadRenderer.drawBatch(QUAD_UVS);
        
        RenderState.popMatrix();
    }
    
    public void initFromType()
    {
        // type comes from the info's kind, not from the argument passed to create.
        this.type = typeInfo.kind;
        
        // bodyMesh is set only here, and renderEffects uses it, so a shield must go through
        // initFromType before it renders.
        this.bodyMesh = typeInfo.getBonusIcon();
        this.setColor(typeInfo.red, typeInfo.green, typeInfo.blue);
        
        this.spin2 = 0f;
    }
}
