/*
 * Builds a perspective projection from a field of view, as GLU does, through Gles1.frustum.
 */
package com.zallavel.wrap;

/** GLU helpers on the GLES 1.x matrix stack. */
public class GluUtil {
    /** Multiplies the current matrix by a perspective projection, as gluPerspective does. */
    public static void perspective(float fovy, float aspect, float zNear, float zFar) {
        // top = zNear * tan(fovy / 2); with fovy 90 and zNear 1, top is 1, so the frustum spans
        // -aspect to aspect across and -1 to 1 vertically.
        float top = zNear * (float) Math.tan(Math.toRadians(fovy) / 2.0);
        Gles1.frustum(-top * aspect, top * aspect, -top, top, zNear, zFar);
    }
}
