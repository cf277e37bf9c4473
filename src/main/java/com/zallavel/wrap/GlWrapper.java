/*
 * Static pass-through layer over OpenGL ES 2.0, where each method forwards its arguments unchanged
 * to the matching GLES20 call through the gl field and returns its result. The GLES20 methods are
 * static, so these calls reach the same functions whatever gl holds. Like the GL calls themselves,
 * they must run on a thread with a current GL context, such as the renderer thread of
 * GameSurfaceView.
 */
package com.zallavel.wrap;

import android.opengl.GLES20;

public class GlWrapper {
    public static GLES20 gl;

    public static final int createProgram() {
        return gl.glCreateProgram();
    }

    /**
     * Returns -1 when the name is not an active attribute of the linked program.
     */
    public static final int getAttribLocation(int program, String name) {
        return gl.glGetAttribLocation(program, name);
    }

    public static final void clearColor(float r, float g, float b, float a) {
        gl.glClearColor(r, g, b, a);
    }

    /**
     * activeTexture takes GL_TEXTURE0 plus n, while a sampler uniform takes n itself, so unit 2
     * needs activeTexture(GL_TEXTURE2) and uniform1i(loc, 2).
     */
    public static final void activeTexture(int texture) {
        gl.glActiveTexture(texture);
    }

    public static final void uniform4f(int uniform, float r, float g, float b, float a) {
        gl.glUniform4f(uniform, r, g, b, a);
    }

    public static final void attachShader(int program, int shader) {
        gl.glAttachShader(program, shader);
    }

    /**
     * Here indices is a byte offset into the bound element array buffer; with unsigned short
     * indices, starting at index 6 means an offset of 12.
     */
    public static final void drawElements(int mode, int count, int type, int indices) {
        gl.glDrawElements(mode, count, type, indices);
    }

    /**
     * This form reads indices from client memory and is meant for when no element array buffer is
     * bound.
     */
    public static final void drawElementsBuffer(int mode, int count, int type, java.nio.Buffer indices) {
        gl.glDrawElements(mode, count, type, indices);
    }

    public static final void vertexAttribPointer(int index, int size, int type, boolean normalize,
                                                 int stride, int pointer) {
        // pointer is a byte offset into the bound array buffer; for interleaved 3-float positions
        // and 2-float coordinates the stride is 20 and the coordinates start at 12.
        gl.glVertexAttribPointer(index, size, type, normalize, stride, pointer);
    }

    public static final void vertexAttribPointerBuffer(int index, int size, int type, boolean normalize,
                                                 int stride, java.nio.Buffer pointer) {
        gl.glVertexAttribPointer(index, size, type, normalize, stride, pointer);
    }

    /**
     * A bound location takes effect only at the next linkProgram, so this call must come before
     * linking.
     */
    public static final void bindAttribLocation(int program, int index, String name) {
        gl.glBindAttribLocation(program, index, name);
    }

    /**
     * size is in bytes, so 100 floats need 400.
     */
    public static final void bufferData(int target, int size, java.nio.Buffer data, int usage) {
        gl.glBufferData(target, size, data, usage);
    }

    /**
     * The result is written into params; a GL_LINK_STATUS of 0 means the link failed and
     * getProgramInfoLog explains why.
     */
    public static final void getProgramiv(int program, int pname, java.nio.IntBuffer params) {
        gl.glGetProgramiv(program, pname, params);
    }

    /**
     * In ES 2.0, transpose must be false, otherwise GL reports GL_INVALID_VALUE; count is the
     * number of matrices.
     */
    public static final void uniformMatrix4fv(int loc, int count, boolean transpose, java.nio.FloatBuffer value) {
        gl.glUniformMatrix4fv(loc, count, transpose, value);
    }

    public static final void deleteBuffers(int n, java.nio.IntBuffer buffers) {
        gl.glDeleteBuffers(n, buffers);
    }

    public static final void depthMask(boolean flag) {
        gl.glDepthMask(flag);
    }

    /**
     * Returns -1 for a name that is not an active uniform, and uniform calls with -1 are silently
     * ignored.
     */
    public static final int getUniformLocation(int program, String name) {
        return gl.glGetUniformLocation(program, name);
    }

    public static final void clear(int mask) {
        gl.glClear(mask);
    }

    public static final void bindBuffer(int target, int bufferId) {
        gl.glBindBuffer(target, bufferId);
    }

    /**
     * The scissor box applies only while GL_SCISSOR_TEST is enabled, and its origin is the
     * bottom-left corner.
     */
    public static final void scissor(int x, int y, int width, int height) {
        gl.glScissor(x, y, width, height);
    }

    /**
     * A GL_COMPILE_STATUS of 0 in params means compilation failed and getShaderInfoLog explains
     * why.
     */
    public static final void getShaderiv(int shader, int pname, java.nio.IntBuffer params) {
        gl.glGetShaderiv(shader, pname, params);
    }

    public static final void genBuffers(int count, java.nio.IntBuffer buffers) {
        gl.glGenBuffers(count, buffers);
    }

    public static final void compileShader(int shader) {
        gl.glCompileShader(shader);
    }

    /**
     * The texture binds to whichever unit activeTexture last selected.
     */
    public static final void bindTexture(int target, int textureId) {
        gl.glBindTexture(target, textureId);
    }

    public static final void viewport(int x, int y, int width, int height) {
        gl.glViewport(x, y, width, height);
    }

    public static final void shaderSource(int shader, String string) {
        gl.glShaderSource(shader, string);
    }

    public static final int createShader(int type) {
        return gl.glCreateShader(type);
    }

    public static final void blendFunc(int sfactor, int dfactor) {
        gl.glBlendFunc(sfactor, dfactor);
    }

    public static final void deleteProgram(int program) {
        gl.glDeleteProgram(program);
    }

    public static final void uniform1i(int loc, int x) {
        gl.glUniform1i(loc, x);
    }

    /**
     * A shader still attached to a program is only marked for deletion until it is detached.
     */
    public static final void deleteShader(int shader) {
        gl.glDeleteShader(shader);
    }

    public static final void disable(int cap) {
        gl.glDisable(cap);
    }

    public static final void disableVertexAttribArray(int index) {
        gl.glDisableVertexAttribArray(index);
    }

    public static final void enable(int cap) {
        gl.glEnable(cap);
    }

    public static final void enableVertexAttribArray(int index) {
        gl.glEnableVertexAttribArray(index);
    }

    public static final String getProgramInfoLog(int program) {
        return gl.glGetProgramInfoLog(program);
    }

    public static final String getShaderInfoLog(int shader) {
        return gl.glGetShaderInfoLog(shader);
    }

    public static final void linkProgram(int program) {
        gl.glLinkProgram(program);
    }

    public static final void useProgram(int program) {
        gl.glUseProgram(program);
    }
}
