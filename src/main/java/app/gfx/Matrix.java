/*
 * Wraps android.opengl.Matrix calls around one 16-float array, so every operation changes this
 * matrix in place.
 */
package app.gfx;

/** A 4x4 matrix in column-major order, as GL reads it; values[12..14] hold the translation. */
public class Matrix {
    public final float[] values = new float[16];
    /**
     * Scratch space: the first 16 floats take products, and rotate keeps its rotation matrix at
     * offset 16.
     */
    private final float[] temp = new float[32];

    public Matrix() {
        loadIdentity();
    }

    public void loadIdentity() {
        android.opengl.Matrix.setIdentityM(values, 0);
    }

    public void set(Matrix other) {
        System.arraycopy(other.values, 0, values, 0, 16);
    }

    /** this = this × other */
    public void multiply(Matrix other) {
        // The product goes to temp first because multiplyMM's result must not overlap its inputs,
        // then is copied back.
        android.opengl.Matrix.multiplyMM(temp, 0, values, 0, other.values, 0);
        System.arraycopy(temp, 0, values, 0, 16);
    }

    public void perspective(float near, float far, float fovy, float aspect) {
        android.opengl.Matrix.perspectiveM(values, 0, fovy, aspect, near, far);
    }

    public void ortho(float left, float bottom, float right, float top, float near, float far) {
        // The arguments are reordered for orthoM, which takes left, right, bottom, top.
        android.opengl.Matrix.orthoM(values, 0, left, right, bottom, top, near, far);
    }

    public void translate(float x, float y, float z) {
        android.opengl.Matrix.translateM(values, 0, x, y, z);
    }

    /** Rotates by angle degrees about the axis (x, y, z). */
    public void rotate(float angle, float x, float y, float z) {
        android.opengl.Matrix.setRotateM(temp, 16, angle, x, y, z);
        // values × rotation applies the rotation in local space, after the existing transform, as
        // translateM and scaleM do.
        android.opengl.Matrix.multiplyMM(temp, 0, values, 0, temp, 16);
        System.arraycopy(temp, 0, values, 0, 16);
    }

    public void scale(float x, float y, float z) {
        android.opengl.Matrix.scaleM(values, 0, x, y, z);
    }
}
