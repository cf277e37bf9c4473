/*
 * Owns direct CPU-side buffers for a batch of quads and draws them as indexed triangles through
 * either GL path. Callers fill the buffers with one of the set methods, which copy arrays in and
 * rewind, then call draw with the number of quads to render. draw first uploads the matrices so
 * the GLES2 shader sees the current transform.
 */
package com.zallavel.wrap.gl;

import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.GlWrapper;
import com.zallavel.wrap.Gles1;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshBuffers {
	protected FloatBuffer positions;
	protected FloatBuffer texCoords;
	protected ShortBuffer indices;

	protected int indexStride;
	protected int positionStride;
	protected int texCoordStride;
	public int vertexCount;

	/**
	 * Capacity scales with maxVertices: for 10 the position buffer gets 10 * 12 * 4 = 480 bytes
	 * (120 floats), the texture-coordinate buffer 320 bytes (80 floats) and the index buffer 240
	 * bytes (120 shorts).
	 */
	public MeshBuffers(final int maxVertices) {
		vertexCount = maxVertices;

		positionStride = 12;
		texCoordStride = 8;
		indexStride = 6;

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * positionStride * Float.SIZE / 8);
		vbb.order(ByteOrder.nativeOrder());
		positions = vbb.asFloatBuffer();

		ByteBuffer tbb = ByteBuffer.allocateDirect(vertexCount * texCoordStride * Float.SIZE / 8);
		tbb.order(ByteOrder.nativeOrder());
		texCoords = tbb.asFloatBuffer();

		ByteBuffer ibb = ByteBuffer.allocateDirect(vertexCount * indexStride * 4);
		ibb.order(ByteOrder.nativeOrder());
		indices = ibb.asShortBuffer();
	}

	public void draw(int quads) {
		RenderState.uploadMatrices();

		if (GlContext.version == RenderState.GlVersion.GLES1) {
			Gles1.vertexPointer(3, 5126, 0, positions); // GL_FLOAT
			Gles1.texCoordPointer(2, 5126, 0, texCoords);

			// Six indices per quad form its two triangles, so 10 quads draw 60 indices.
			Gles1.drawElements(4, quads * indexStride, 5123, indices); // GL_TRIANGLES, GL_UNSIGNED_SHORT
		}
		else {
			int vertexAttrib, texCoordAttrib;

			vertexAttrib = ShaderProgram.current.attributes.get("a_Position");
			texCoordAttrib = ShaderProgram.current.attributes.get("a_TexCoordinate");

			GlWrapper.vertexAttribPointerBuffer(vertexAttrib, 3, 5126, false, 0, positions);
			GlWrapper.vertexAttribPointerBuffer(texCoordAttrib, 2, 5126, false, 0, texCoords);

			GlWrapper.drawElementsBuffer(4, quads * indexStride, 5123, indices);
		}
	}

	public void setTexCoords(final float[] texCoords) {
		// An array longer than the buffer's capacity throws BufferOverflowException; the rewind
		// keeps each call writing from the start and lets GL read from the start.
		this.texCoords.put(texCoords);
		this.texCoords.position(0);
	}

	public void setPositionsAndTexCoords(final float[] positions, final float[] texCoords) {

		this.positions.put(positions);
		this.positions.position(0);

		this.texCoords.put(texCoords);
		this.texCoords.position(0);
	}

	public void setMeshData(float[] positions, final float[] texCoords, final short[] indices) {
		this.positions.put(positions);
		this.positions.position(0);

		this.texCoords.put(texCoords);
		this.texCoords.position(0);

		this.indices.put(indices);
		this.indices.position(0);
	}
}
