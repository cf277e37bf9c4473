/*
 * Builds new SparkBurst instances for SparkBurst's pool.
 */
package app.entity;

import app.gfx.ObjectPool;
import app.gfx.Updatable;

final class SparkBurstFactory implements ObjectPool.ObjectPoolFactory {
  @Override
  public Updatable create() {
    return new SparkBurst();
  }
}
