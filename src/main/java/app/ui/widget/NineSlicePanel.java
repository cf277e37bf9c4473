/*
 * Builds and draws a nine-slice panel: a box centred on its position, split into three rows of
 * three quads so the edge strips keep a fixed thickness while the centre stretches. Setters record
 * the outer size, edge thicknesses and texture split fractions, and they mark the mesh dirty. The
 * next renderChildren rebuilds the quads once, then translates to x, y, scales by scale5 and draws
 * the batch.
 */
package app.ui.widget;

import app.core.SpriteBatch;
import app.engine.core.Viewport;
import com.zallavel.wrap.gl.RenderState;

public class NineSlicePanel extends Widget {
	
	/**
	 * Set by setUvRect and setSize2, and cleared only after rebuildMesh.
	 */
	private boolean dirty;
	/**
	 * Fractions of the texture taken by each edge, measured inward from that edge.
	 */
	private Rect uvRect;
	private SpriteBatch batch;
	public float scale5;
	public Rect outerRect;
	/**
	 * Edge thicknesses in panel units rather than coordinates.
	 */
	public Rect innerRect;
	public boolean flipX;
	public boolean flipY;
	public boolean rotated;
	public boolean mirrored;

	public NineSlicePanel(float u1, float v1, float u2, float v2) {
		scale5 = 1.0F;
		uvRect = new Rect();
		outerRect = new Rect();
		innerRect = new Rect();
		flipX = false;
		flipY = false;
		rotated = false;
		mirrored = false;
		// Nine matches the three rows of three quads that rebuildMesh adds.
		batch = new SpriteBatch(9);
		setUvRect(u1, v1, u2, v2);
	}

	public void setMargins(float width, float height, float left, float top, float right, float bottom) {
		setSize2(width, height);
		innerRect.left = left;
		innerRect.right = right;
		innerRect.top = top;
		innerRect.bottom = bottom;
	}

	public void setUvRect(float left, float top, float right, float bottom) {
		uvRect.left = left;
		uvRect.top = top;
		uvRect.right = right;
		uvRect.bottom = bottom;
		dirty = true;
	}

	public void setSize2(float width, float height) {
		// Centred on the origin with y up; for example, width 14 gives left -7 and right 7.
		outerRect.left = -width * .5f;
		outerRect.right = width * .5f;
		outerRect.top = height * .5f;
		outerRect.bottom = -height * .5f;
		dirty = true;
	}

	@Override
	public void renderChildren() {
		super.renderChildren();
		if (dirty) {
			rebuildMesh();
		}
		RenderState.pushMatrix();
		RenderState.unbindBuffers();
		font.bind();
		// An x of negative infinity means centre horizontally on the design width, and the
		// computed x is stored back.
		if (x == Float.NEGATIVE_INFINITY) {
			x = Viewport.designWidth / 2.0F;
		}
		RenderState.translate(x, y, 0.0F);
		RenderState.scale(scale5, scale5, 1.0F);
		draw();
		batch.drawActive();
		RenderState.resetCustomColor();
		RenderState.popMatrix();
	}

	public void rebuildMesh() {
		batch.reset();
		for (int i = 0; i < 3; i++) {
			float uvX1, uvX2, uvY1, uvY2, tempU1, tempU2;
			float y2, y1;
			// Row 0 is the top strip from outerRect.top down by innerRect.top, row 1 is the middle
			// and row 2 is the bottom; the top row samples v from 0 to uvRect.top, or from 1
			// inward when flipY is set.
			if (i == 0) {
				tempU1 = outerRect.top;
				tempU2 = tempU1 - innerRect.top;

				uvY1 = flipY ? 1.0F : 0.0F;
				uvY2 = flipY ? 1.0F - uvRect.top : uvRect.top;

				y2 = tempU1;
				y1 = tempU2;

			} else if (i == 1) {
				tempU1 = outerRect.top;
				tempU2 = tempU1 - innerRect.top;
				float tempU3 = outerRect.bottom + innerRect.bottom;

				uvY1 = flipY ? 1.0F - uvRect.top : uvRect.top;
				uvY2 = flipY ? uvRect.bottom : 1.0F - uvRect.bottom;

				y2 = tempU2;
				y1 = tempU3;
			} else if (i == 2) {
				tempU1 = outerRect.bottom;
				tempU2 = tempU1 + innerRect.bottom;

				uvY1 = flipY ? uvRect.bottom : 1.0F - uvRect.bottom;
				uvY2 = flipY ? 0.0F : 1.0F;

				y2 = tempU2;
				y1 = tempU1;
			} else {
				uvY1 = uvY2 = y2 = y1 = 0.0F;
			}
			float uvXA1 = flipX ? 1.0F : 0.0F;
			float uvXA2 = flipX ? 1.0F - uvRect.left : uvRect.left;
			float uvXB1 = flipX ? 1.0F - uvRect.left : uvRect.left;
			float uvXB2 = flipX ? uvRect.right : 1.0F - uvRect.right;
			float uvXC1 = flipX ? uvRect.right : 1.0F - uvRect.right;
			float uvXC2 = flipX ? 0.0F : 1.0F;

			// Choose the u range of the left and right edge slices
			if (rotated) {
				// rotated reuses the left edge texels, reversed, for the right slice, with u
				// running from uvRect.left back to 0.
				uvXC2 = uvXA1;
				uvX1 = uvXA1;
				uvX2 = uvXA2;

			} else if (mirrored) {
				// mirrored samples the right edge texels reversed for the left slice, while the
				// right slice keeps its own range.
				uvX1 = uvXC2;
				uvXA2 = uvXC1;
				uvX2 = uvXA2;

			} else {
				uvX1 = uvXA1;
				uvX2 = uvXA2;
				uvXA2 = uvXC1;

			}
			
			tempU1 = outerRect.left;
			tempU2 = tempU1 + innerRect.left;
			float tempU3 = outerRect.right;
			batch.addSpriteCorners(tempU1, tempU2, y2, y1, uvX1, uvX2, uvY1, uvY2);
			// With size 14 and edges of 7, as HudOverlay sets, the slices meet at 0 and this
			// centre quad has zero width.
			batch.addSpriteCorners(tempU1 + innerRect.left, tempU3 - innerRect.right, y2, y1, uvXB1, uvXB2, uvY1, uvY2);
			// The right slice always reads uvXA2 to uvXC2, which the branches above rewrite.
			batch.addSpriteCorners(tempU3 - innerRect.right, tempU3, y2, y1, uvXA2, uvXC2, uvY1, uvY2);
		}

		flushMesh();
		dirty = false;
	}

	public void flushMesh() {
		batch.render();
	}

	private class Rect {
		public float left;
		public float top;
		public float right;
		public float bottom;
	}
}
