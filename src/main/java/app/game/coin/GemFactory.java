/*
 * Makes new Gem instances each time Gem's pool calls create.
 */
package app.game.coin;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class GemFactory implements ObjectPool.ObjectPoolFactory
{

    GemFactory()
    {
    }

    @Override
    public Updatable create()
    {
        return new Gem();
    }

}
