/*
 * A pooled floating label that shows a shield type's icon above a point, rises and shrinks, then
 * ends itself. create takes an instance, adds it to the HUD group and restarts its tween; the
 * caller then sets type and position through init. update2 advances the tween and marks the label
 * done past 0.90, and recycle returns it to the pool.
 */
package app.game.shield;

import app.core.Assets;
import app.engine.core.Game;
import app.engine.core.Viewport;
import app.entity.GameObject;
import app.gfx.ObjectPool;
import app.gfx.Tween;
import app.ui.widget.TextLabel;
import app.upgrade.UpgradeInfos;
import com.zallavel.wrap.gl.RenderState;

/**
 * Floating icon label for a shield type
 * 
 */
public class PickupLabel extends GameObject
{
    
    /**
     * Shared by every label; PickupLabelFactory supplies new instances.
     */
    private static ObjectPool POOL = new ObjectPool(10, new PickupLabelFactory());
    private Tween animation;
    
    /**
     * Points at a shared label, never a copy, so render2's setScale also changes that label for
     * every other holder.
     */
    private TextLabel color;
    
    private Shield.ShieldType shieldType;
    
    public PickupLabel()
    {
        // Set body properties
        this.height = 1f;
        this.width = 1f;
        this.maxTicks = 1;
        
        this.animation = new Tween();
        this.animation.setEasing(Tween.Easing.LINEAR);
    }
    
    /**
     * Returns a pooled instance without adding it to the HUD or restarting it; create does both.
     */
    public static PickupLabel obtain()
    {
        return (PickupLabel) POOL.obtain();
    }
    
    /**
     * Takes an instance from the pool, adds it to the HUD group and restarts the rise animation
     * from 0 toward 1.
     */
    public static PickupLabel create()
    {
        PickupLabel result = PickupLabel.obtain();
        
        Game.hudGroup.add(result);
        result.restart();
        
        return result;
    }
    
    /**
     * ORB uses the fixed orb label. Any other type takes its icon and colour from UpgradeInfo.
     * setColor changes the label object itself, so every holder of that label sees the new colour.
     */
    public void init(Shield.ShieldType type, float x, float y)
    {
        this.shieldType = type;
        
        switch (type) {
            case ORB:
                this.color = Assets.orbLabel;
                this.color.setColor(0xFF, 0xE7, 0xFC);
                break;
            default:
                UpgradeInfos.UpgradeInfo typeInfo = UpgradeInfos.findInfo(type);
                this.color = typeInfo.getIcon();
                this.color.setColor(typeInfo.red, typeInfo.green, typeInfo.blue);
                break;
        }
        
        // Calculate the position
        y += 15f;
        // y is raised 15 and capped at Viewport.scaleX, so a pickup near the top still places its
        // label at that height.
        if( y > Viewport.scaleX ) {
            y = Viewport.scaleX;
        }
        
        // w is half the label width scaled by alpha. For example, alpha 1.6 and width 20 give w =
        // 16, and x is then clamped to [16, designWidth - 16].
        float w = this.alpha * this.color.getWidth() * 0.5f;
        if( x - w <= 0 ) {
            x = w;
        } else if( x + w >= Viewport.designWidth ) {
            x = Viewport.designWidth - w;
        }
        
        this.x = x;
        this.y = y;
    }

    @Override
    public void recycle()
    {
        POOL.release(this);
    }
    
    @Override
    public void render2()
    {
        RenderState.pushMatrix();
        // The label starts 8 units above y and rises another 13 as the animation goes from 0 to 1.
        RenderState.translate(this.x, this.y + 8.0f + animation.getValue() * 13f, 0);
        
        // Scale text
        RenderState.scale(this.alpha, this.alpha, this.alpha);
        
        // Render text using a multiplied color
        this.color.setScale((1.0f - this.animation.getValue()) * 0.8f);
        // Scale runs from 0.8 at the start down to (1 - 0.90) × 0.8 = 0.08 when update2 ends the
        // label.
        this.color.renderChildren();
        RenderState.resetCustomColor();
        
        RenderState.popMatrix();
    }
    
    @Override
    public void resetState()
    {
        super.resetState();
        
        this.animation.setValue(0.0f);
        this.hidden = true;
        // alpha is used here as a scale, for drawing and for init's width clamp. It must be set
        // before the init call below.
        this.alpha = 1.6f;
        
        // Default ORB init so the label is never null before the caller's own init.
        this.init(Shield.ShieldType.ORB, 0, 0);
    }

    @Override
    public void update2()
    {
        super.update2();
        
        this.animation.update();
        
        // The label finishes at 0.90, before the animation reaches 1.
        if( this.animation.getValue() > 0.90f ) {
            this.setDone(true);
        } 
    }

    public void restart()
    {
        this.animation.setValue(0.0f);
        // The value goes back to 0 before the new range, so every reuse rises from the bottom.
        this.animation.setRange(1.0f, 0.8f);
    }

}
