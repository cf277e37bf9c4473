/*
 * Routes drawing state through one static facade that targets either fixed-function GLES1 or the
 * GLES2 shader path, chosen on each call by GlContext.version. On GLES1 most calls go straight to
 * Gles1. On GLES2 the matrix calls edit a software matrix stack and a projection matrix, and the
 * custom colour is kept in fields. uploadMatrices later copies these into the current shader's
 * uniforms, so it must run after the shader program is chosen and before drawing. A cached current
 * texture lets bindTexture skip repeat binds, and the nested classes toggle blend, depth, scissor,
 * dither and lighting state in the same two-way fashion.
 */
package com.zallavel.wrap.gl;

import app.core.Texture;
import app.core.ShaderStates;
import app.engine.core.Viewport;
import app.gfx.Mesh;
import app.gfx.Matrix;
import app.gfx.MatrixStack;
import com.zallavel.wrap.GluUtil;
import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.GlWrapper;
import com.zallavel.wrap.Gles1;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RenderState {
	public enum GlVersion {
		GLES1,
		GLES2,
	}
	
	public enum BlendMode {
		NORMAL,
		ADDITIVE,
		EXPLOSION,
	}
	
	private static MatrixStack matrixStack = new MatrixStack(32);

	/**
	 * On GLES2, setPerspective and setOrtho write the projection here; uploadMatrices uses
	 * modelViewMatrix as scratch space for the combined matrix.
	 */
	public static Matrix projectionMatrix = new Matrix();
	public static Matrix modelViewMatrix = new Matrix();
	private static FloatBuffer matrixBuffer = null;
	
	/**
	 * GLES2 only: premultiplied colour values, sent as u_CustomColor when the shader declares that
	 * uniform.
	 */
	public static float customRed = 1.0f, customGreen = 1.0f, customBlue = 1.0f, customAlpha = 1.0f;
	/**
	 * Tracks GLES1 lighting so LightingState enable and disable skip repeat GL calls.
	 */
	private static boolean lightingEnabled;
	private static Texture currentTexture;
	
	public static final void setPerspective(float nearPlane, float farPlane) {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.matrixMode(5889); // GL_PROJECTION
			Gles1.loadIdentity();
			// The casts keep the aspect ratio in floating point; the field of view is fixed at 45
			// degrees.
			GluUtil.perspective(45.0f, (float)Viewport.viewWidth / (float)Viewport.viewHeight, nearPlane, farPlane);
			
			Gles1.matrixMode(5888); // GL_MODELVIEW
			Gles1.loadIdentity();
		}
		else {
			projectionMatrix.perspective(nearPlane, farPlane, 45.0f, (float)Viewport.viewWidth / (float)Viewport.viewHeight);
			// On GLES2 the top of the software stack serves as the model-view matrix, reset to
			// identity just as GLES1 does after switching back to GL_MODELVIEW.
			matrixStack.top().loadIdentity();
		}
	}
	
	public static final void translate(float x, float y, float z) {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.translate(x, y, z);
		}
		else {
			matrixStack.top().translate(x, y, z);
		}
	}
	
	public static final void rotate(final float angle, final float x, final float y, final float z) {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.rotate(angle, x, y, z);
		}
		else {
			matrixStack.top().rotate(angle, x, y, z);
		}
	}
	
	public static final void setViewport(final int x, final int y, final int width, final int height) {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.viewport(x, y, width, height);
		}
		else {
			GlWrapper.viewport(x, y, width, height);
		}
	}
	
	public static final void bindTexture(final Texture texture) {
		// Compares by reference, so passing the same object again skips the bind; methods that
		// bind textures by other routes clear currentTexture so that the next call here is not
		// skipped.
		if(currentTexture == texture) return;
		texture.bind();
		currentTexture = texture;
	}
	
	public static final void bindLightmap(Mesh texcoordBuffer, Texture texture, Mesh lightmapTexcoordBuffer, Texture lightmap) {
		// Both textures below are bound directly, so the cache is cleared to force the next
		// bindTexture to bind.
		currentTexture = null;
		
		if (GlContext.version == GlVersion.GLES1) {
			// GLES1 puts the lightmap and its coordinates on unit 0 and the base texture on unit
			// 1, whose texture environment mode is then set to GL_COMBINE; each coordinate pointer
			// takes offset 0 into the array buffer bound just before it.
			Gles1.clientActiveTexture(33984); // GL_TEXTURE0
			Gles1.enableClientState(32888); // GL_TEXTURE_COORD_ARRAY
			Gles1.bindBuffer(34962, lightmapTexcoordBuffer.texCoords.handle); // GL_ARRAY_BUFFER
			Gles1.texCoordPointer(2, 5126, 0, 0); // GL_FLOAT
			
			Gles1.clientActiveTexture(33985); // GL_TEXTURE1
			Gles1.enableClientState(32888);
			Gles1.bindBuffer(34962, texcoordBuffer.texCoords.handle);
			Gles1.texCoordPointer(2, 5126, 0, 0);
			Gles1.activeTexture(33984);
			Gles1.enable(3553); // GL_TEXTURE_2D
			lightmap.bind();
			
			Gles1.activeTexture(33985);
			Gles1.enable(3553);
			texture.bind();
			Gles1.texEnvi(8960, 8704, 34160); // GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_COMBINE
		}
		else {
			// The lightmap shader state is applied before the attribute locations are read from
			// ShaderProgram.current; unlike GLES1, the base texture goes on unit 0 and the
			// lightmap on unit 1.
			ShaderStates.lightmapState.apply();
			GlWrapper.activeTexture(33984);
			texture.bind();
			GlWrapper.bindBuffer(34962, texcoordBuffer.texCoords.handle);
			GlWrapper.vertexAttribPointer(ShaderProgram.current.attributes.get("a_TexCoordinate"), 2, 5126, false, 0, 0);
			
			GlWrapper.activeTexture(33985);
			lightmap.bind();
			GlWrapper.bindBuffer(34962, lightmapTexcoordBuffer.texCoords.handle);
			GlWrapper.vertexAttribPointer(ShaderProgram.current.attributes.get("a_TexCoordinateLM"), 2, 5126, false, 0, 0);
		}
	}
	
	public static final void clear(boolean depth, boolean color) {
		if(GlContext.version == GlVersion.GLES1) {
			int mask = 0;
			// With both flags set the mask is 256 | 0x4000 = 0x4100; with both false the clear
			// call is still issued, with mask 0.
			if(depth) mask |= 256; // GL_DEPTH_BUFFER_BIT
			if(color) mask |= 0x4000; // GL_COLOR_BUFFER_BIT
			
			Gles1.clear(mask);
		}
		else {
			int mask = 0;
			if(depth) mask |= 256;
			if(color) mask |= 0x4000;
			
			GlWrapper.clear(mask);
		}
	}
	
	public static final void clearColor() {
		clear(false, true);
	}
	
	public static final void scale(float x, float y, float z) {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.scale(x, y, z);
		}
		else {
			matrixStack.top().scale(x, y, z);
		}
	}
	
	public static final void setClearColor(float r, float g, float b, float a) {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.clearColor(r, g, b, a);
		}
		else {
			GlWrapper.clearColor(r, g, b, a);
		}
	}
	
	public static final void clearDepth() {
		clear(true, false);
	}
	
	public static final void setCustomColor(final float r, final float g, final float b, final float a) {
		// The colour is premultiplied by alpha, which pairs with the GL_ONE source factor of
		// BlendMode.NORMAL: r=1, g=0.5, b=0, a=0.5 becomes 0.5, 0.25, 0, 0.5.
		final float r1 = r * a;
		final float g1 = g * a;
		final float b1 = b * a;
		
		// GLES1 sets the current vertex colour at once; GLES2 stores it for the next
		// uploadMatrices.
		if (GlContext.version == GlVersion.GLES1)
			Gles1.color4f(r1, g1, b1, a);
		else {
			customRed = r1;
			customGreen = g1;
			customBlue = b1;
			customAlpha = a;
		}
	}
	
	public static final void unbindAllTextures() {
		currentTexture = null;
		
		if(GlContext.version == GlVersion.GLES1) {
			// Undoes bindLightmap's GLES1 setup: modulate mode, unit 1 unbound and disabled with
			// its coordinate array off, then the client and server units returned to 0 with
			// texturing on.
			Gles1.texEnvi(8960, 8704, 8448); // GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE
			
			Gles1.activeTexture(33985); // GL_TEXTURE1
			Gles1.bindTexture(3553, 0); // GL_TEXTURE_2D
			Gles1.disable(3553);
			
			Gles1.clientActiveTexture(33985);
			Gles1.bindBuffer(34962, 0); // GL_ARRAY_BUFFER
			Gles1.disableClientState(32888); // GL_TEXTURE_COORD_ARRAY
			
			Gles1.clientActiveTexture(33984); // GL_TEXTURE0
			
			Gles1.activeTexture(33984);
			Gles1.enable(3553);
		}
		else {
			currentTexture = null;
			GlWrapper.activeTexture(33984);
			ShaderStates.unbindState.apply();
		}
	}
	
	public static final void disableTexture2D() {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.disable(3553); // GL_TEXTURE_2D
		}
	}
	
	public static final void enableRescaleNormal() {
		if(GlContext.version == GlVersion.GLES1) {
			// Also turns on the vertex and texture-coordinate arrays; GL_RESCALE_NORMAL
			// renormalises normals scaled uniformly by the model-view matrix.
			enableClientArrays();
			Gles1.enable(32826); // GL_RESCALE_NORMAL
		}
	}
	
	public static final void loadIdentity() {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.loadIdentity();
		}
		else {
			matrixStack.top().loadIdentity();
		}
	}
	
	public static final void setOrtho() {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.matrixMode(5889); // GL_PROJECTION
			Gles1.loadIdentity();
			Gles1.ortho(0.0f, Viewport.designWidth, 0.0f, Viewport.scaleX, 100.0f, -100.0f);
			
			Gles1.matrixMode(5888); // GL_MODELVIEW
			Gles1.loadIdentity();
		}
		else {
			projectionMatrix.ortho(0.0f, 0.0f, Viewport.designWidth, Viewport.scaleX, 100.0f, -100.0f);
			matrixStack.top().loadIdentity();
		}
	}
	
	public static final void setDefaultPerspective() {
		setPerspective(1.0f, 1000.0f);
	}
	
	/**
	 * Saves the current matrix; callers call this before drawing and restore with popMatrix.
	 */
	public static final void pushMatrix() {
		// On GLES2 this pushes the software stack whose top() translate, rotate, scale and
		// loadIdentity edit.
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.pushMatrix();
		}
		else {
			matrixStack.push();
		}
	}
	
	public static void uploadMatrices() {
		// GLES1 keeps its matrices and colour in fixed-function state, so there is nothing to
		// upload.
		if(GlContext.version == GlVersion.GLES1) {
			return;
		}
		
		// projection multiplied by the current model-view matrix
		modelViewMatrix.set(projectionMatrix);
		modelViewMatrix.multiply(matrixStack.top());
		
		// Allocated once on first use, with 16 floats of 4 bytes holding one 4x4 matrix; it is
		// reused for both matrix uniforms and rewound after each put.
		if(matrixBuffer == null) matrixBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		matrixBuffer.put(modelViewMatrix.values).position(0);
		// The uniform lookups need ShaderProgram.current to be set; u_MVPMatrix is always sent,
		// while the other two uniforms are sent only if the shader declares them.
		GlWrapper.uniformMatrix4fv(ShaderProgram.current.uniforms.get("u_MVPMatrix"), 1, false, matrixBuffer);
		
		if(ShaderProgram.current.hasUniform("u_MVMatrix")) {
			matrixBuffer.put(matrixStack.top().values).position(0);
			GlWrapper.uniformMatrix4fv(ShaderProgram.current.uniforms.get("u_MVMatrix"), 1, false, matrixBuffer);
		}
		
		if(ShaderProgram.current.hasUniform("u_CustomColor")) {
			GlWrapper.uniform4f(ShaderProgram.current.uniforms.get("u_CustomColor"), customRed, customGreen, customBlue, customAlpha);
		}
	}
	
	public static final void popMatrix() {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.popMatrix();
		}
		else {
			matrixStack.pop();
		}
	}
	
	public static final void resetCustomColor() {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.color4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		else {
			customRed = 1.0f;
			customGreen = 1.0f;
			customBlue = 1.0f;
			customAlpha = 1.0f;
		}
	}
	
	public static final void unbindTexture() {
		// On GLES1 this only drops the cache and leaves the GL bindings alone; GLES2 also
		// reapplies the unbind shader state on unit 0.
		if(GlContext.version == GlVersion.GLES1) {
			currentTexture = null;
		}
		else {
			currentTexture = null;
			GlWrapper.activeTexture(33984); // GL_TEXTURE0
			ShaderStates.unbindState.apply();
		}
	}
	
	/**
	 * Vertex and texture-coordinate arrays must be enabled for the GLES1 pointers set in
	 * MeshBuffers.draw to be used when drawing.
	 */
	public static final void enableClientArrays() {
		Gles1.enableClientState(32884); // GL_VERTEX_ARRAY
		Gles1.enableClientState(32888); // GL_TEXTURE_COORD_ARRAY
	}
	
	public static final void unbindBuffers() {
		if(GlContext.version == GlVersion.GLES1) {
			Gles1.bindBuffer(34962, 0); // GL_ARRAY_BUFFER

			Gles1.bindBuffer(34963, 0); // GL_ELEMENT_ARRAY_BUFFER
		}
		else {
			GlWrapper.bindBuffer(34962, 0);

			GlWrapper.bindBuffer(34963, 0);
		}
	}
	
	public final static class BlendState {
		public final static void disable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.disable(3042); // GL_BLEND
			}
			else {
				GlWrapper.disable(3042);
			}
		}
		
		public final static void setBlendMode(final BlendMode mode) {
			// Every mode uses GL_ONE as the source factor: NORMAL blends premultiplied colour over
			// the destination, ADDITIVE sums the two, and EXPLOSION scales the destination by one
			// minus the source colour.
			if(GlContext.version == GlVersion.GLES1) {
				switch (mode) {
					case NORMAL: Gles1.blendFunc(1, 771); break; // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
					case ADDITIVE: Gles1.blendFunc(1, 1); break; // GL_ONE, GL_ONE
					case EXPLOSION: Gles1.blendFunc(1, 769); break; // GL_ONE, GL_ONE_MINUS_SRC_COLOR
				}
			}
			else {
				switch (mode) {
					case NORMAL: GlWrapper.blendFunc(1, 771); break;
					case ADDITIVE: GlWrapper.blendFunc(1, 1); break;
					case EXPLOSION: GlWrapper.blendFunc(1, 769); break;
				}
			}
		}
		
		public final static void enable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.enable(3042);
			}
			else {
				GlWrapper.enable(3042);
			}
		}
		
		public final static void setNormalBlend() {
			BlendState.setBlendMode(BlendMode.NORMAL);
		}
	}
	
	public final static class DepthTestState {
		public final static void disable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.disable(2929); // GL_DEPTH_TEST
			}
			else {
				GlWrapper.disable(2929);
			}
		}
		
		public final static void setDepthReadOnly(boolean readOnly) {
			// Passing true turns depth writes off and leaves the depth test itself as it is.
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.depthMask(!readOnly);
			}
			else {
				GlWrapper.depthMask(!readOnly);
			}
		}
		
		public final static void enable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.enable(2929);
			}
			else {
				GlWrapper.enable(2929);
			}
		}
	}
	
	public final static class ScissorState {
		public final static void enable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.enable(3089); // GL_SCISSOR_TEST
			}
			else {
				GlWrapper.enable(3089);
			}
		}
		
		public final static void setScissor(int x, int y, int width, int height) {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.scissor(x, y, width, height);
			}
			else {
				GlWrapper.scissor(x, y, width, height);
			}
		}
	}
	
	public final static class DitherState {
		public final static void disable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.disable(3024); // GL_DITHER
			}
			else {
				GlWrapper.disable(3024);
			}
		}
		
		public final static void enable() {
			if(GlContext.version == GlVersion.GLES1) {
				Gles1.enable(3024);
			}
			else {
				GlWrapper.enable(3024);
			}
		}
	}
	
	public static class LightingState {
		public final static void disable() {
			if(GlContext.version == GlVersion.GLES1) {
				// Returns early when lighting is already off, so repeated disables make no GL
				// calls; shading is set back to GL_FLAT on the way out.
				if(!lightingEnabled) return;
				
				Gles1.disableClientState(32885); // GL_NORMAL_ARRAY
				Gles1.disable(2896); // GL_LIGHTING
				Gles1.disable(16384); // GL_LIGHT0
				Gles1.shadeModel(7424); // GL_FLAT
				
				lightingEnabled = false;
			}
			else {
				// GLES2 keeps no flag here, so each call reapplies the unbind shader state.
				ShaderStates.unbindState.apply();
			}
		}
		
		public final static void enable() {
			if(GlContext.version == GlVersion.GLES1) {
				// The normal array, lighting, light 0 and smooth shading are switched on together,
				// and disable turns them off together.
				if(lightingEnabled) return;
				
				Gles1.enableClientState(32885); // GL_NORMAL_ARRAY
				Gles1.enable(2896); // GL_LIGHTING
				Gles1.enable(16384); // GL_LIGHT0

				Gles1.shadeModel(7425); // GL_SMOOTH
				lightingEnabled = true;
			}
			else {
				// GLES2 reads the light position from MaterialState on each call and sends it only
				// if the lighting shader declares u_LightPosition; the MaterialState colours are
				// not sent here.
				ShaderStates.lightingState.apply();
				
				float[] lightPosition = MaterialState.lightPosition;
				if(ShaderProgram.current.hasUniform("u_LightPosition")) {
					GlWrapper.uniform4f(ShaderProgram.current.uniforms.get("u_LightPosition"), lightPosition[0], lightPosition[1], lightPosition[2], lightPosition[3]);
				}
			}
		}
	}
}
