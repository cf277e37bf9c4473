/*
 * Makes new GoldCoin instances each time GoldCoin's pool calls create.
 */
package app.game.coin;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class GoldCoinFactory implements ObjectPool.ObjectPoolFactory
{

    GoldCoinFactory()
    {
    }

    @Override
    public Updatable create()
    {
        return new GoldCoin();
    }

}
