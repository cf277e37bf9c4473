/*
 * Makes new SilverCoin instances each time SilverCoin's pool calls create.
 */
package app.game.coin;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class SilverCoinFactory implements ObjectPool.ObjectPoolFactory
{

    SilverCoinFactory()
    {
    }

    @Override
    public Updatable create()
    {
        return new SilverCoin();
    }

}
