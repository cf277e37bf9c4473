/*
 * Steers a homing laser beam and draws its trail. launch sets the head's position and heading and
 * starts a linked list of LaserSegment edges. update2 turns the head toward a random live target
 * and prepends a segment whenever the head has moved far enough. render2 stitches consecutive
 * segments into at most 60 tinted quads. Instances come from a pool of 12, and recycle returns
 * every segment before the laser itself.
 */
package app.entity;

import app.core.Assets;
import app.core.SpriteBatch;
import app.engine.core.Game;
import app.gfx.MathUtil;
import app.gfx.ObjectPool;
import app.gfx.Tween;
import com.zallavel.wrap.gl.FrameTimer;
import com.zallavel.wrap.gl.RenderState;

public class ChainLaser extends GameObject {
	private static ObjectPool POOL = new ObjectPool(12,
	                                                new ChainLaserFactory());
	private LaserSegment head = null;
	private int frame = 0;
	private float elapsed = 0f;
	public float length = 0.6f;
	public GameObject target = null;
	float wobble = 0f;
	float targetX;
	float targetY;
	private boolean needsRebuild = true;

	private Tween tint;
	private SpriteBatch batch;

	public ChainLaser() {
		kind = EntityKind.PLAYER_SPECIAL_WEAPON;
		height = 5;
		width = 5;
		tint = new Tween(4);
		batch = new SpriteBatch(60);
		maxTicks = 1;

	}
	public static ChainLaser obtain() {
		return (ChainLaser)POOL.obtain();
	}

	/**
	 * Must run after the laser is obtained and reset, because the first segment takes its edges
	 * from this position and heading.
	 */
	public void launch(float x, float y, float dirX, float dirY) {
		this.x = x;
		this.y = y;
		this.dirX = dirX;
		this.dirY = dirY;
		speed = 270;
		LaserSegment seg = LaserSegment.releaseToPool();
		seg.attachTo(this, 3);
		head = seg;
		elapsed = 0;
	}

	/**
	 * The laser ignores all damage.
	 */
	@Override
	public void damage(GameObject instigator, int amount) { }

	@Override
	public void recycle() {
		releaseToPool();
		POOL.release(this);
	}

	@Override
	public void render2() {
		LaserSegment seg = head;
		float ax = seg.ax;
		float ay = seg.ay;
		float bx = seg.bx;
		float by = seg.by;

		// Starting with the head's own edge as the previous one makes the first quad zero-sized.
		// The second quad, from the head to the next segment, is the one given UV_END.
		int count = 0;

		// Each quad joins the previous segment's edge to this segment's edge.
		batch.reset();
		while (seg != null && count < 60) {
			seg.setVertices(ax, ay, bx, by);
			batch.addSpriteData(seg.vertices, count == 1 ? UV_END : UV_BODY);
			count++;
			ax = seg.ax;
			ay = seg.ay;
			bx = seg.bx;
			by = seg.by;
			seg = seg.next;
		}
		batch.render();
		Assets.laserMaterial.bind();

		RenderState.setCustomColor(tint.component(0), tint.component(1), tint.component(2), tint.component(3));
		batch.drawActive();
		RenderState.resetCustomColor();
	}

	static final float[] UV_BODY = new float[] {
		0.3f, 0.52f,
		0.45f, 0.52f,
		0.3f, 0.52f,
		0.45f, 0.52f
	};

	static final float[] UV_END = new float[] {
		0.3f, 0.999f,
		0.45f, 0.999f,
		0.3f, 0.5f,
		0.45f, 0.5f
	};

	@Override
	public void resetState() {
		super.resetState();
		health = 10000;

		// Starts as opaque light red and is set to fade toward alpha 0 with setColorOver. update2
		// calls finish once the flight time is over.
		tint.setColor(1, 0.65f, 0.65f, 1);
		tint.setColorOver(1, 0.6f, 0.6f, 0, 5);
		target  = null;
	}

	@Override
	public void update2() {
		elapsed += FrameTimer.deltaTime;
		// With length 0.6, the beam flies for 0.6 s, then stops and fades, and is marked done once
		// elapsed passes 1.2 s.
		if (elapsed >= length) {
			speed = 0;
			health = 0;
			tint.finish();
			if (elapsed > length * 2) {
				setDone(true);
			}
			return;
		}

		x += dirX * FrameTimer.deltaTime * speed;
		y += dirY * FrameTimer.deltaTime * speed;

		// Picks a new target when there is none or the current one has no ticks left. If the pick
		// returns null, the heading stays unchanged.
		if (target == null || target.ticks <= 0) {
			target = Game.effectGroup.pickRandomAlive();
		}
		if (target != null) {
			targetX = this.target.x;
			targetY = this.target.y;
		}
		// Turn toward the target, limited per frame.
		float dAngle = target == null ? 0f : MathUtil.angleToward(x, y, dirX, dirY, targetX, targetY);
		// Clamps the turn to 10 radians per second, so at deltaTime 0.016 it turns at most 0.16
		// either way. The following lines rotate dirX, dirY by that angle, which keeps the
		// direction's length.
		float amount = dAngle > 0 ?
				Math.min(dAngle, FrameTimer.deltaTime * 10) :
				Math.max(dAngle, -10 * FrameTimer.deltaTime);
		float cos = (float)Math.cos(amount);
		float sin = (float)Math.sin(amount);
		float t = dirX;
		dirX = t * cos - dirY * sin;
		dirY = t * sin + dirY * cos;

		LaserSegment segment = head;
		while (segment != null) {
			segment.update2();
			segment = segment.next;
		}
		float dx = x - head.x;
		float dy = y - head.y;
		// Compares against the squared distance, so a new head is added only after moving more
		// than sqrt(10), about 3.16 units.
		if (dx * dx + dy * dy > 10f) {
			LaserSegment seg = LaserSegment.releaseToPool();
			seg.attachTo(this, 3);
			seg.next = head;
			head = seg;
			needsRebuild = true;
		}
	}

	/**
	 * Reads next before recycling each segment, so the walk does not depend on what the pool does
	 * to a released segment.
	 */
	public void releaseToPool() {
		LaserSegment next;
		LaserSegment seg = head;
		while (seg != null) {
			next = seg.next;
			seg.recycle();
			seg = next;
		}
	}
}
