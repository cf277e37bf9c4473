/*
 * Holds one cross-section of a ChainLaser trail: two edge points plus a link to the older segment.
 * Segments come from a pool of 400.
 */
package app.entity;

import app.gfx.ObjectPool;

/**
 * A list element
 */
public class LaserSegment extends GameObject {
	private static ObjectPool POOL = new ObjectPool(400,
			new SegmentFactory());

	public float ax, ay, bx, by;
	public float dirX3, dirY3;
	public float normalX, normalY;
	public LaserSegment next = null;
	public float[] vertices = new float[12];

	public LaserSegment() {
		maxTicks = 1;
	}
	public static LaserSegment releaseToPool() {
		return (LaserSegment)POOL.obtain();
	}
	/**
	 * Fills four x, y, z vertices: the given previous edge first, then this segment's own edge,
	 * with z always 0.
	 */
	public void setVertices(float ax, float ay, float bx, float by) {
		vertices[0] = ax;
		vertices[1] = ay;
		vertices[2] = 0;
		vertices[3] = bx;
		vertices[4] = by;
		vertices[5] = 0;
		vertices[6] = this.ax;
		vertices[7] = this.ay;
		vertices[8] = 0;
		vertices[9] = this.bx;
		vertices[10] = this.by;
		vertices[11] = 0;
	}

	// Places the segment at the laser and spreads its two edge points sideways.
	public void attachTo(ChainLaser ship, float width) {
		// dirX3, dirY3 is the heading turned +90 degrees, and normalX, normalY is the heading
		// turned -90. For example, heading (1, 0) at (10, 20) with width 3 gives a (10, 23) and b
		// (10, 17).
		x = ship.x;
		y = ship.y;
		dirX3 = ship.dirX * 0 - ship.dirY * 1;
		dirY3 = 1 * ship.dirX + ship.dirY * 0;
		ax = x + dirX3 * width;
		ay = y + dirY3 * width;
		normalX = ship.dirX * 0 - ship.dirY * -1;
		normalY = ship.dirX * -1 + ship.dirY * 0;
		bx = x + normalX * width;
		by = y + normalY * width;
	}

	@Override
	public void recycle() {
		POOL.release(this);
	}

	@Override
	public void resetState() {
		super.resetState();
		// Clearing next keeps a reused segment from linking into its old chain.
		next = null;
	}
}
