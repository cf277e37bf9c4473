/*
 * A pooled gold coin pickup. A static block sizes PROTOTYPE and builds a pool that GoldCoinFactory
 * fills. create sets scale and maxSpeed on a pooled coin and adds it to the effect group, and
 * resetState reapplies the prototype. render2 binds the gold pass and mesh, and then drawModel
 * draws inside Collectible's pulse.
 */
package app.game.coin;

import app.core.Assets;
import app.gfx.Mesh;
import app.gfx.GfxAssets;
import app.gfx.ObjectPool;
import com.zallavel.wrap.gl.RenderState;

public class GoldCoin extends Collectible
{
    
    public static GoldCoin PROTOTYPE = new GoldCoin();
    private static ObjectPool POOL;
    
    static
    {
        // Set up the prototype instance
        PROTOTYPE.width = 20f;
        PROTOTYPE.height = 20f;
        PROTOTYPE.health = 400;
        PROTOTYPE.maxTicks = 5000;
        
        POOL = new ObjectPool(10, new GoldCoinFactory());
    }
    
    // Model used in-game for this item
    public static Mesh getModel()
    {
        return GfxAssets.goldCoin.material;
    }
    
    public static GoldCoin obtain()
    {
        return (GoldCoin) POOL.obtain();
    }
    
    /**
     * Obtains a pooled instance of this game object, sets it up and returns it.
     * 
     * @return A GoldCoin instance.
     */
    public static GoldCoin create()
    {
        GoldCoin result = GoldCoin.obtain();
        
        result.scale = 1.0f;
        // create sets a full scale of 1 and a negative maxSpeed of -350 directly on the instance,
        // not on the prototype.
        result.maxSpeed = -350f;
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
        Assets.goldPass.bind();
        getModel().bind();
    }
    
    public void drawModel()
    {
        startPulse();

        RenderState.translate(x, y, this.z);
        RenderState.rotate(accelX + 45.0f, 1.0f, 0.0f, 0.0f);
        RenderState.rotate(angle, 0.0f, 0.0f, 1.0f);
        RenderState.rotate(accelY, 0.0f, 1.0f, 0.0f);
        RenderState.rotate(-90.0f, 1.0f, 0.0f, 0.0f);
        // Compared with SilverCoin's drawModel, this applies angle before accelY and adds a final
        // -180 degree turn about Y after the -90 about X.
        RenderState.rotate(-180.0f, 0.0f, 1.0f, 0.0f);

        getModel().drawBound();
        
        finishPulse();
    }

}
