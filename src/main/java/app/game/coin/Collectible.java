/*
 * Shared pickup behavior. When damage marks the item as hit, the next update2 turns that mark into
 * a short pulse timer, which then drops by frame time. While the timer is positive, startPulse and
 * finishPulse wrap a subclass's draw in unlit red and rebind its pass through releaseToPool.
 * onUpdate plays the pickup sound and spawns a puff at the item, onDestroyed records a kill, and
 * registerInLayer2 adds the item to the effect group.
 */
package app.game.coin;

import app.engine.core.Director;
import app.engine.core.Game;
import app.entity.GameObject;
import game.effects.weapon.Puff;
import app.game.scene.GameplayState;
import app.util.Audio;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

/**
 * Base class for collectible items
 * 
 */
public class Collectible extends GameObject
{
    
    /**
     * damage sets this flag, and update2 and resetState clear it, so one update starts at most one
     * pulse.
     */
    private boolean collected = false;
    
    private final float pulseStep = 0.05f;
    private float pulseTimer = 0;
    
    public Collectible()
    {
        pulseTimer = 0;
    }
    
    @Override
    public void damage(GameObject sender, int amount)
    {
        super.damage(sender, amount);
        
        collected = true;
    }

    @Override
    public void onUpdate()
    {
        Audio.playPickup();
        
        // Attach death particles
        GameObject puff = Puff.releaseToPool();
        puff.setSize(80, 80);
        puff.x = this.x;
        puff.y = this.y;
        
        Game.renderContext.add(puff);
    }
    
    @Override
    public void onDestroyed()
    {
        super.onDestroyed();
        // Each destroyed enemy is a hit for the level and a kill in the statistics.
        GameplayState.INSTANCE.scoreCounter.recordKill();
        
        Director.Stats.kills++;
    }

    @Override
    public void registerInLayer2()
    {
        Game.effectGroup.add(this);
    }
    
    @Override
    public void resetState()
    {
        super.resetState();
        collected = false;
        
        pulseTimer = 0;
    }
    
    @Override
    public void update2()
    {
        super.update2();
        
        if( collected ) {
            // Each hit restarts the pulse at 0.05. For example, with a deltaTime of 0.016 the
            // timer reads 0.034 after this update, then 0.018, 0.002 and -0.014, so it stays
            // positive through three updates.
            pulseTimer = pulseStep;
            collected = false;
        }
        
        // Decrement pulseTimer
        if( pulseTimer > 0 ) {
            pulseTimer -= FrameTimer.deltaTime;
        }
    }

    public void releaseToPool()
    {
        throw new NullPointerException();
    }
    
    /**
     * Finish drawing the model with a pulse
     */
    protected void finishPulse()
    {
        if( pulseTimer > 0 ) {
            RenderState.LightingState.enable();
            releaseToPool();
        }
        
        // This runs whether or not a pulse was drawn, so the red custom color does not carry over
        // into later draws.
        RenderState.resetCustomColor();
    }
    
    /**
     * Start drawing the model with a pulse
     */
    protected void startPulse()
    {
        if( pulseTimer > 0 ) {
            RenderState.LightingState.disable();
            // Lighting is turned off so the flat red custom color shows. finishPulse checks the
            // same timer before it turns lighting back on.
            RenderState.setCustomColor(1, 0, 0, 1);
            releaseToPool();
        }
    }

}
