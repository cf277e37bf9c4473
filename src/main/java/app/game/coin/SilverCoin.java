/*
 * A pooled silver coin pickup. A static block sizes PROTOTYPE and builds a pool that
 * SilverCoinFactory fills. create attaches a PulseEffect to a pooled coin and adds it to the
 * effect group, and resetState reapplies the prototype. render2 binds the silver pass and mesh,
 * and then drawModel draws inside Collectible's pulse.
 */
package app.game.coin;

import app.core.Assets;
import app.game.effects.PulseEffect;
import app.gfx.Mesh;
import app.gfx.GfxAssets;
import app.gfx.ObjectPool;
import com.zallavel.wrap.gl.RenderState;

public class SilverCoin extends Collectible
{
    
    public static SilverCoin PROTOTYPE = new SilverCoin();
    private static ObjectPool POOL;
    
    static
    {
        // Set up the prototype instance
        PROTOTYPE.width = 14f;
        PROTOTYPE.height = 14f;
        PROTOTYPE.health = 400;
        PROTOTYPE.maxTicks = 2500;
        
        POOL = new ObjectPool(10, new SilverCoinFactory());
    }
    
    // Model used in-game for this item
    public static Mesh getModel()
    {
        return GfxAssets.silverCoin.material;
    }
    
    public static SilverCoin obtain()
    {
        return (SilverCoin) POOL.obtain();
    }
    
    /**
     * Obtains a pooled instance of this game object, sets it up and returns it.
     * 
     * @return A SilverCoin instance.
     */
    public static SilverCoin create()
    {
        SilverCoin result = SilverCoin.obtain();
        
        // Only coins made through create get this PulseEffect with duration 6.0; calling obtain
        // alone skips it.
        PulseEffect.attach(result).setDuration(6.0f);
        result.registerInLayer2();
        
        return result;
    }

    @Override
    public void recycle()
    {
        POOL.release(this);
    }
    
    @Override
    public void render2()
    {
        releaseToPool();
        drawModel();
    }
    
    @Override
    public void resetState()
    {
        super.resetState();
        copyFrom(PROTOTYPE);
    }

    @Override
    public void releaseToPool()
    {
        Assets.silverPass.bind();
        getModel().bind();
    }
    
    public void drawModel()
    {
        startPulse();

        RenderState.translate(x, y, this.z);
        // This is a 45 degree tilt offset by accelX, followed by accelY, angle and -90 about X,
        // all turning about the coin's translated position.
        RenderState.rotate(accelX + 45.0f, 1.0f, 0.0f, 0.0f);
        RenderState.rotate(accelY, 0.0f, 1.0f, 0.0f);
        RenderState.rotate(angle, 0.0f, 0.0f, 1.0f);
        RenderState.rotate(-90.0f, 1.0f, 0.0f, 0.0f);

        getModel().drawBound();
        
        finishPulse();
    }

}
