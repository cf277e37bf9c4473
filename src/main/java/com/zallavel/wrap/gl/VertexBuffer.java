/*
 * Keeps one GL buffer object per vertex attribute or index list. loadFloats or loadShorts fills a
 * direct buffer and records its byte size, generate obtains a handle, and upload binds that handle
 * and copies the data, so all three must run before the buffer is used. bindAttribute then points
 * GLES1 fixed-function arrays or the current shader's attribute at the buffer, and static
 * drawElements issues an indexed triangle draw. Static scratch id storage is shared between
 * generate and delete.
 */
package com.zallavel.wrap.gl;

import app.core.DataType;
import app.core.VertexAttribute;
import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.GlWrapper;
import com.zallavel.wrap.Gles1;
import com.zallavel.wrap.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * One GL buffer object per attribute or index list; each GL call goes to Gles1 or GlWrapper by
 * GlContext.version.
 */
public class VertexBuffer {
	/**
	 * Standard OpenGL enum values, passed unchanged to whichever back end is active.
	 */
	private static final int GL_TRIANGLES = 4;
	private static final int GL_UNSIGNED_BYTE = 5121;
	private static final int GL_UNSIGNED_SHORT = 5123;
	private static final int GL_FLOAT = 5126;
	private static final int GL_ARRAY_BUFFER = 34962;
	private static final int GL_ELEMENT_ARRAY_BUFFER = 34963;
	private static final int GL_STATIC_DRAW = 35044;

	public VertexAttribute attribute;
	public Buffer data;
	public int dataSize;
	/**
	 * Stays -1 until generate stores the id GL returns.
	 */
	public int handle = -1;
	
	/**
	 * numVerticies is the number of indices read from offset 0 of the bound element array buffer,
	 * so an INDEX buffer must be bound with bindAttribute first; matrices are uploaded before the
	 * draw so it uses the current transforms.
	 */
	public static void drawElements(int numVerticies, DataType type) {
		RenderState.uploadMatrices();
		int t = 0;
		
		if (GlContext.version == RenderState.GlVersion.GLES1) {
			switch (type) {
			case UNSIGNED_BYTE:
				t = GL_UNSIGNED_BYTE; break;
			case UNSIGNED_SHORT:
				t = GL_UNSIGNED_SHORT; break;
			default:
				Log.error("VBO", "Format not supported");
			}
			
			Gles1.drawElements(GL_TRIANGLES, numVerticies, t, 0);
			
		} else {
			switch (type) {
			case UNSIGNED_BYTE:
				t = GL_UNSIGNED_BYTE; break;
			case UNSIGNED_SHORT:
				t = GL_UNSIGNED_SHORT; break;
			default:
				Log.error("VBO", "Format not supported");
			}
			
			GlWrapper.drawElements(GL_TRIANGLES, numVerticies, t, 0);
		}
	}

	public void bindDefault() {
		bindAttribute(0, DataType.FLOAT, 0, 0);
	}
	
	/**
	 * On GLES1 the attribute selects a fixed-function pointer call, and normalPointer takes no
	 * size; otherwise the location is looked up by name in ShaderProgram.current. For INDEX only
	 * the element buffer is bound, and size, type, stride and offset go unused.
	 */
	public void bindAttribute(int size, DataType type, int stride, int offset) {
		int t = 0;
		
		if (GlContext.version == RenderState.GlVersion.GLES1) {
			switch (type) {
			case FLOAT:
				t = GL_FLOAT; break;
			case UNSIGNED_SHORT:
				t = GL_UNSIGNED_SHORT; break;
			default:
				Log.error("VBO", "Format not supported");
			}
			
			if (attribute == VertexAttribute.POSITION) {
				Gles1.bindBuffer(GL_ARRAY_BUFFER, handle);
				Gles1.vertexPointer(size, t, stride, offset);
			} else if (attribute == VertexAttribute.TEXTURE) {
				Gles1.bindBuffer(GL_ARRAY_BUFFER, handle);
				Gles1.texCoordPointer(size, t, stride, offset);
			} else if (attribute == VertexAttribute.NORMAL) {
				Gles1.bindBuffer(GL_ARRAY_BUFFER, handle);
				Gles1.normalPointer(t, stride, offset);
			} else if (attribute == VertexAttribute.INDEX) {
				Gles1.bindBuffer(GL_ELEMENT_ARRAY_BUFFER, handle);
			}
			
		} else {
			switch (type) {
			case FLOAT:
				t = GL_FLOAT; break;
			case UNSIGNED_SHORT:
				t = GL_UNSIGNED_SHORT; break;
			default:
				Log.error("VBO", "Format not supported");
			}
			
			if (attribute == VertexAttribute.POSITION) {
				GlWrapper.bindBuffer(GL_ARRAY_BUFFER, handle);
				GlWrapper.vertexAttribPointer(ShaderProgram.current.attributes.get("a_Position"), size, t, false, stride, offset);
			} else if (attribute == VertexAttribute.TEXTURE) {
				GlWrapper.bindBuffer(GL_ARRAY_BUFFER, handle);
				GlWrapper.vertexAttribPointer(ShaderProgram.current.attributes.get("a_TexCoordinate"), size, t, false, stride, offset);
			} else if (attribute == VertexAttribute.NORMAL) {
				// Programs without a_Normal skip the binding entirely.
				if (ShaderProgram.current.hasAttribute("a_Normal")) {
				GlWrapper.bindBuffer(GL_ARRAY_BUFFER, handle);
				GlWrapper.vertexAttribPointer(ShaderProgram.current.attributes.get("a_Normal"), size, t, false, stride, offset);
				}
			} else if (attribute == VertexAttribute.INDEX) {
				GlWrapper.bindBuffer(GL_ELEMENT_ARRAY_BUFFER, handle);
			}
		}
		
		
	}

	public void loadFloats(float[] floats) {
		// Four bytes per float, e.g. 9 floats for three xyz vertices give 36 bytes, the count
		// upload later hands to bufferData.
		dataSize = floats.length * 4;
		ByteBuffer bb = ByteBuffer.allocateDirect(dataSize);
		// Native byte order so GL reads each value as the platform lays it out.
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(floats);
		// put advanced the position to the end; rewinding makes the data readable from its start.
		fb.position(0);
		data = fb;
	}

	public void loadShorts(short[] shorts) {
		// Two bytes per short, e.g. 6 indices give 12 bytes.
		dataSize = shorts.length * 2;
		ByteBuffer bb = ByteBuffer.allocateDirect(dataSize);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = bb.asShortBuffer();
		sb.put(shorts);
		sb.position(0);
		data = sb;
	}

	/**
	 * One-slot id storage shared by every instance; the IntBuffer is created on first use in
	 * generate.
	 */
	public static int[] scratchIds = new int[1];
	public static IntBuffer scratchIdBuffer = null;
	
	public VertexBuffer(VertexAttribute attr) {
		attribute = attr;
		
	}

	public void generate() {
		if (GlContext.version == RenderState.GlVersion.GLES1) {
			 Gles1.genBuffers(1, scratchIds, 0);
			 handle = scratchIds[0];
		} else {
			// The non-GLES1 branch of delete uses this buffer, so generate must run before delete.
			if (scratchIdBuffer == null) {
				ByteBuffer bb = ByteBuffer.allocateDirect(4);
				bb.order(ByteOrder.nativeOrder());
				scratchIdBuffer = bb.asIntBuffer();
			}
			GlWrapper.genBuffers(1, scratchIdBuffer);
			handle = scratchIdBuffer.get(0);
		}
	
	}

	// Releases the GL buffer object behind this handle
	public void delete() {
		if (GlContext.version == RenderState.GlVersion.GLES1) {
			scratchIds[0] = handle;
			Gles1.deleteBuffers(1, scratchIds, 0);
			return;
		}
		
		// Rewinding before put stores the handle in slot 0, and the second rewind lets
		// deleteBuffers read it from there.
		scratchIdBuffer.position(0);
		scratchIdBuffer.put(handle).position(0);
		GlWrapper.deleteBuffers(1, scratchIdBuffer);
	}

	public void upload() {
		if (GlContext.version == RenderState.GlVersion.GLES1) {
			int target = GL_ARRAY_BUFFER;
			
			// Index data goes to the element array target, and every other attribute goes to the
			// array target; the buffer is left bound afterwards.
			if (attribute == VertexAttribute.INDEX) {
				target = GL_ELEMENT_ARRAY_BUFFER;
			}
			Gles1.bindBuffer(target, handle);
			Gles1.bufferData(target, dataSize, data, GL_STATIC_DRAW);
			return;
		}
		
		int target = GL_ARRAY_BUFFER;
		
		if (attribute == VertexAttribute.INDEX) {
			target = GL_ELEMENT_ARRAY_BUFFER;
		}
		GlWrapper.bindBuffer(target, handle);
		GlWrapper.bufferData(target, dataSize, data, GL_STATIC_DRAW);
	}
}
