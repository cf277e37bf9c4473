/*
 * Holds one shared set of light colours and a light position in static arrays, and on GLES1 pushes
 * them to fixed-function light 0. Setters only overwrite the arrays, and nothing reaches GL until
 * apply copies each array into its direct buffer and passes the buffers to Gles1.lightfv. On
 * GLES2, apply returns at once, and RenderState.LightingState.enable reads lightPosition directly
 * instead.
 */
package com.zallavel.wrap.gl;

import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.Gles1;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MaterialState {
	private static float[] ambient = { 1.0f, 1.0f, 1.0f, 1.0f };
	private static float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	private static float[] specular = { 1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * A w of 0 makes GL treat this as a direction rather than a point; it is public because the
	 * GLES2 lighting path reads it.
	 */
	public static float[] lightPosition = { -0.3f, -0.1f, -1.0f, 0.0f };

	protected static FloatBuffer ambientBuffer;
	protected static FloatBuffer diffuseBuffer;
	protected static FloatBuffer specularBuffer;
	protected static FloatBuffer lightPositionBuffer;

	static {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(ambient.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		ambientBuffer = byteBuffer.asFloatBuffer();

		byteBuffer = ByteBuffer.allocateDirect(diffuse.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		diffuseBuffer = byteBuffer.asFloatBuffer();

		byteBuffer = ByteBuffer.allocateDirect(specular.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		specularBuffer = byteBuffer.asFloatBuffer();

		byteBuffer = ByteBuffer.allocateDirect(lightPosition.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		lightPositionBuffer = byteBuffer.asFloatBuffer();
	}

	public static void apply() {
		if(GlContext.version != RenderState.GlVersion.GLES1) return;
		
		RenderState.LightingState.enable();

		// put leaves the position at 4, the full capacity, so the rewind is needed both for GL to
		// read from the start and for the next apply's put not to overflow.
		ambientBuffer.put(MaterialState.ambient);
		ambientBuffer.position(0);

		diffuseBuffer.put(MaterialState.diffuse);
		diffuseBuffer.position(0);

		specularBuffer.put(MaterialState.specular);
		specularBuffer.position(0);

		lightPositionBuffer.put(MaterialState.lightPosition);
		lightPositionBuffer.position(0);

		// GL transforms GL_POSITION by the model-view matrix current at this call, so the light
		// direction depends on what the caller has loaded before apply.
		Gles1.lightfv(16384, 4608, ambientBuffer); // GL_LIGHT0, GL_AMBIENT
		Gles1.lightfv(16384, 4609, diffuseBuffer); // GL_LIGHT0, GL_DIFFUSE
		Gles1.lightfv(16384, 4611, lightPositionBuffer); // GL_LIGHT0, GL_POSITION
		Gles1.lightfv(16384, 4610, specularBuffer); // GL_LIGHT0, GL_SPECULAR

		RenderState.LightingState.disable();
	}

	public static void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public static void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;

	}

	public static void setLightPosition(float x, float y, float z, float w) {
		lightPosition[0] = x;
		lightPosition[1] = y;
		lightPosition[2] = z;
		lightPosition[3] = w;
	}

	public static void setSpecular(float r, float g, float b, float a) {
		specular[0] = r;
		specular[1] = g;
		specular[2] = b;
		specular[3] = a;
	}
}
