/*
 * Makes new BronzeCoin instances each time BronzeCoin's pool calls create.
 */
package app.game.coin;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class BronzeCoinFactory implements ObjectPool.ObjectPoolFactory
{

    BronzeCoinFactory()
    {
    }

    @Override
    public Updatable create()
    {
        return new BronzeCoin();
    }

}
