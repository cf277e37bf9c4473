/*
 * A pooled gem pickup, set up like the coins: a static block sizes PROTOTYPE and builds a pool
 * that GemFactory fills, create adds a pooled gem to the effect group, and render2 binds the gem
 * pass before drawModel. Unlike the coins, the gem keeps a wobble clock. update2 advances it by
 * frame time, resetState randomizes it, and drawModel uses it to swing the mesh about Y.
 */
package app.game.coin;

import app.core.Assets;
import app.gfx.Mesh;
import app.gfx.MathUtil;
import app.gfx.GfxAssets;
import app.gfx.ObjectPool;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class Gem extends Collectible
{
    
    public static Gem PROTOTYPE = new Gem();
    private static ObjectPool POOL;
    
    static
    {
        // Set up the prototype instance
        PROTOTYPE.width = 10f;
        PROTOTYPE.height = 20f;
        PROTOTYPE.health = 400;
        PROTOTYPE.maxTicks = 5000;
        
        POOL = new ObjectPool(10, new GemFactory());
    }
    
    private float wobbleTime = 0;
    
    // Model used in-game for this item
    public static Mesh getModel()
    {
        return GfxAssets.gem.material;
    }
    
    public static Gem obtain()
    {
        return (Gem) POOL.obtain();
    }
    
    /**
     * Obtains a pooled instance of this game object, sets it up and returns it.
     * 
     * @return A Gem instance.
     */
    public static Gem create()
    {
        Gem result = Gem.obtain();
        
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
        
        // Each gem gets a random starting phase, so gems made in the same frame do not wobble in
        // step.
        wobbleTime = MathUtil.random(0, 5);
    }
    
    @Override
    public void update2()
    {
        super.update2();
        
        wobbleTime += FrameTimer.deltaTime;
    }

    @Override
    public void releaseToPool()
    {
        Assets.gemPass.bind();
        getModel().bind();
    }
    
    public void drawModel()
    {
        startPulse();

        RenderState.translate(x, y, this.z);
        RenderState.rotate(accelX + 30.0f, 1.0f, 0.0f, 0.0f);
        RenderState.rotate(angle, 0.0f, 0.0f, 1.0f);
        RenderState.rotate(accelY, 0.0f, 1.0f, 0.0f);
        // The swing reaches at most 15 degrees either way. For example, wobbleTime 0.5 gives
        // sin(1.6), about 1.0, so roughly 15 degrees, and wobbleTime 0 gives 0.
        RenderState.rotate(((float)Math.sin(wobbleTime * 3.2f)) * 15.0f, 0.0f, 1.0f, 0.0f);
        RenderState.rotate(-90.0f, 1.0f, 0.0f, 0.0f);
        // The 2.2 scale is the last transform given, so it enlarges the mesh about the mesh's own
        // origin, before the rotations take effect.
        RenderState.scale(2.2f, 2.2f, 2.2f);

        getModel().drawBound();
        
        finishPulse();
    }

}
