/*
 * When start runs, spawns count BronzeCoin enemies at one point, each headed at an even share of a
 * full turn, at speed 25 and able to collide.
 */
package app.game.coin;

import app.entity.GameObject;

/** A ring of enemies that bursts out from one point and spirals away. */
public class SpinnerBurst
{
    public float x, y;
    /** Bends the paths as the ring spreads; negative pulls them down. */
    public float gravity;
    private int count;

    public static SpinnerBurst create()
    {
        return new SpinnerBurst();
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void start()
    {
        for (int i = 0; i < count; i++)
        {
            GameObject enemy = BronzeCoin.create();
            enemy.x = x;
            enemy.y = y;
            enemy.setAngle(i * 360f / count);
            // With speed 25, adding gravity / 25 to dirY adds gravity units a second of vertical
            // speed wherever motion is dir times speed, as in Physics.move. Example: count 4 gives
            // angles 0, 90, 180 and 270.
            enemy.dirY += gravity / 25;
            enemy.speed = 25;
            enemy.collidable = true;
        }
    }
}
