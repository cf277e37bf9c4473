/*
 * Gives the rest of the program one static call per GL ES 1.x function it uses, each passing its
 * arguments unchanged to Android's GLES10 or GLES11 bindings. Buffer-object calls, and the pointer
 * and draw calls that take a byte offset into a bound buffer, go to GLES11; the rest go to GLES10.
 * Every call must run on the thread that holds the current GL context.
 */
package com.zallavel.wrap;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Static OpenGL ES 1.x calls, the twin of GlWrapper; buffer objects come from GLES 1.1. */
public class Gles1 {
    public static void activeTexture(int texture) { GLES10.glActiveTexture(texture); }
    /**
     * This is GLES 1.1 buffer binding; while a buffer is bound, the int-offset overloads of the
     * pointer and draw calls read from it.
     */
    public static void bindBuffer(int target, int buffer) { GLES11.glBindBuffer(target, buffer); }
    public static void bindTexture(int target, int texture) { GLES10.glBindTexture(target, texture); }
    public static void blendFunc(int sfactor, int dfactor) { GLES10.glBlendFunc(sfactor, dfactor); }
    /**
     * size is in bytes, and data may be null to allocate storage without filling it.
     */
    public static void bufferData(int target, int size, Buffer data, int usage) { GLES11.glBufferData(target, size, data, usage); }
    public static void clear(int mask) { GLES10.glClear(mask); }
    public static void clearColor(float r, float g, float b, float a) { GLES10.glClearColor(r, g, b, a); }
    /**
     * Chooses which texture unit the client-side texCoordPointer call applies to; this is separate
     * from activeTexture.
     */
    public static void clientActiveTexture(int texture) { GLES10.glClientActiveTexture(texture); }
    /**
     * Sets the current colour for vertices drawn without a colour array.
     */
    public static void color4f(float r, float g, float b, float a) { GLES10.glColor4f(r, g, b, a); }
    public static void deleteBuffers(int n, int[] buffers, int offset) { GLES11.glDeleteBuffers(n, buffers, offset); }
    public static void depthMask(boolean flag) { GLES10.glDepthMask(flag); }
    public static void disable(int cap) { GLES10.glDisable(cap); }
    public static void disableClientState(int array) { GLES10.glDisableClientState(array); }
    /**
     * Reads indices from client memory; the int overload below reads them from a bound element
     * buffer at a byte offset.
     */
    public static void drawElements(int mode, int count, int type, ShortBuffer indices) { GLES10.glDrawElements(mode, count, type, indices); }
    public static void drawElements(int mode, int count, int type, int offset) { GLES11.glDrawElements(mode, count, type, offset); }
    public static void enable(int cap) { GLES10.glEnable(cap); }
    public static void enableClientState(int array) { GLES10.glEnableClientState(array); }
    /**
     * Multiplies the current matrix by a perspective frustum; GluUtil.perspective builds on this
     * call.
     */
    public static void frustum(float l, float r, float b, float t, float n, float f) { GLES10.glFrustumf(l, r, b, t, n, f); }
    public static void genBuffers(int n, int[] buffers, int offset) { GLES11.glGenBuffers(n, buffers, offset); }
    public static void lightfv(int light, int pname, FloatBuffer params) { GLES10.glLightfv(light, pname, params); }
    public static void loadIdentity() { GLES10.glLoadIdentity(); }
    public static void matrixMode(int mode) { GLES10.glMatrixMode(mode); }
    /**
     * In the int-offset overloads, the last argument is a byte offset into the bound array buffer,
     * not a pointer.
     */
    public static void normalPointer(int type, int stride, int offset) { GLES11.glNormalPointer(type, stride, offset); }
    /**
     * Multiplies the current matrix by an orthographic projection.
     */
    public static void ortho(float l, float r, float b, float t, float n, float f) { GLES10.glOrthof(l, r, b, t, n, f); }
    public static void popMatrix() { GLES10.glPopMatrix(); }
    /**
     * Each push must be paired with a pop on the current matrix mode's stack, whose depth is
     * limited.
     */
    public static void pushMatrix() { GLES10.glPushMatrix(); }
    public static void rotate(float angle, float x, float y, float z) { GLES10.glRotatef(angle, x, y, z); }
    public static void scale(float x, float y, float z) { GLES10.glScalef(x, y, z); }
    /**
     * Coordinates are window pixels with the origin at the bottom left; the box only applies while
     * the scissor test is enabled.
     */
    public static void scissor(int x, int y, int width, int height) { GLES10.glScissor(x, y, width, height); }
    public static void shadeModel(int mode) { GLES10.glShadeModel(mode); }
    public static void texCoordPointer(int size, int type, int stride, FloatBuffer pointer) { GLES10.glTexCoordPointer(size, type, stride, pointer); }
    public static void texCoordPointer(int size, int type, int stride, int offset) { GLES11.glTexCoordPointer(size, type, stride, offset); }
    /**
     * Calls the fixed-point glTexEnvx with param passed as given.
     */
    public static void texEnvi(int target, int pname, int param) { GLES10.glTexEnvx(target, pname, param); }
    public static void translate(float x, float y, float z) { GLES10.glTranslatef(x, y, z); }
    public static void vertexPointer(int size, int type, int stride, FloatBuffer pointer) { GLES10.glVertexPointer(size, type, stride, pointer); }
    public static void vertexPointer(int size, int type, int stride, int offset) { GLES11.glVertexPointer(size, type, stride, offset); }
    /**
     * x and y give the lower-left corner in window pixels.
     */
    public static void viewport(int x, int y, int width, int height) { GLES10.glViewport(x, y, width, height); }
}
