/*
 * Package-private factory for PowerUpShield's pool; each call returns a new shield with the
 * constructor's size and tint, not yet typed.
 */
package app.game.shield;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

/**
 * Pool factory that builds a new PowerUpShield whenever the pool has none to reuse.
 */
final class PowerUpShieldFactory implements ObjectPool.ObjectPoolFactory
{

    @Override
    public Updatable create()
    {
        return new PowerUpShield();
    }
    
}
