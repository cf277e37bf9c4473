/*
 * Makes new OrbShield instances each time OrbShield's pool calls create.
 */
package app.game.shield;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class OrbShieldFactory implements ObjectPool.ObjectPoolFactory
{
    
    OrbShieldFactory()
    {
    }

    @Override
    public Updatable create()
    {
        return new OrbShield();
    }

}
