/*
 * A pooled batch that draws its bullets under a chosen texture and tint. create takes one from an
 * ObjectPool built with a size of 3 and a factory that makes glows with a capacity of 300. recycle
 * keeps a glow usable across level starts.
 */
package app.entity.glow;

import app.core.Texture;
import app.entity.BatchedComposite;
import app.gfx.ObjectPool;
import app.gfx.Updatable;

import com.zallavel.wrap.gl.RenderState;

/** A batch of the player's bullets, drawn with one texture and one tint. */
public class Glow extends BatchedComposite {
	private static final ObjectPool POOL = new ObjectPool(3, new ObjectPool.ObjectPoolFactory() {
		public Updatable create() {
			Glow glow = new Glow();
			glow.capacity = 300;
			glow.releaseToPool();
			return glow;
		}
	});

	private Texture texture;
	private float red = 1, green = 1, blue = 1, alphaTint = 1;

	public static Glow create() {
		return (Glow) POOL.obtain();
	}

	public void setColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alphaTint = a;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	@Override
	public void render2() {
		// setTexture must be called before the first draw, because the texture is bound without a
		// null check. The tint is reset afterwards so that batches drawn later are not tinted.
		texture.bind();
		RenderState.setCustomColor(red, green, blue, alphaTint);
		super.render2();
		RenderState.resetCustomColor();
	}

	/** The ship keeps its glows for the whole game; a level start only clears their bullets. */
	@Override
	public void recycle() {
		super.recycle();
		done = false;
	}
}
