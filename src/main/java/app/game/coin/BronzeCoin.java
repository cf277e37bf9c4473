/*
 * A pooled bronze coin pickup. A static block sizes a shared PROTOTYPE and builds a pool that
 * BronzeCoinFactory fills. create takes an instance from that pool, sets its motion values and
 * adds it to the effect group, and resetState reapplies the prototype. render2 binds the bronze
 * pass and mesh through releaseToPool, and then drawModel places the mesh inside Collectible's
 * pulse.
 */
package app.game.coin;

import app.core.Assets;
import app.gfx.Mesh;
import app.gfx.GfxAssets;
import app.gfx.ObjectPool;
import com.zallavel.wrap.gl.RenderState;

public class BronzeCoin extends Collectible
{
    
    /**
     * Template object: the static block sets its fields, and resetState passes it to copyFrom.
     */
    public static BronzeCoin PROTOTYPE = new BronzeCoin();
    private static ObjectPool POOL;
    
    static
    {
        // Set up the prototype instance
        PROTOTYPE.width = 10f;
        PROTOTYPE.height = 10f;
        PROTOTYPE.health = 100;
        PROTOTYPE.maxTicks = 500;
        
        POOL = new ObjectPool(50, new BronzeCoinFactory());
    }
    
    // Model used in-game for this item
    public static Mesh getModel()
    {
        return GfxAssets.bronzeCoin.material;
    }
    
    public static BronzeCoin obtain()
    {
        return (BronzeCoin) POOL.obtain();
    }
    
    /**
     * Obtains a pooled instance of this game object, sets it up and returns it.
     * 
     * @return A BronzeCoin instance.
     */
    public static BronzeCoin create()
    {
        BronzeCoin result = BronzeCoin.obtain();
        // These motion values are set here and not on the prototype, so a coin taken with obtain
        // alone does not get them.
        result.angularVel = 0.0f;
        
        result.scale = 0.0f;
        result.spinRate = -1.0f;
        result.maxSpeed = 600f;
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
        // drawModel ends with drawBound, so the bronze pass and mesh must be bound first.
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
        Assets.bronzePass.bind();
        getModel().bind();
    }
    
    public void drawModel()
    {
        startPulse();

        RenderState.translate(x, y, this.z);
        // The rotations come after the translate, so the coin turns about its own position: first
        // a 35 degree tilt offset by accelX, then accelY, then angle, then a fixed 90 degrees
        // about X.
        RenderState.rotate(accelX + 35.0f, 1.0f, 0.0f, 0.0f);
        RenderState.rotate(accelY, 0.0f, 1.0f, 0.0f);
        RenderState.rotate(angle, 0.0f, 0.0f, 1.0f);
        RenderState.rotate(90.0f, 1.0f, 0.0f, 0.0f);

        getModel().drawBound();
        
        finishPulse();
    }

}
