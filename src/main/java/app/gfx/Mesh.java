/*
 * Holds up to four GL buffers for one indexed mesh: build uploads them, bind points the vertex
 * attributes at them, drawBound issues the indexed draw, and release deletes them. draw is bind
 * then drawBound; drawBound alone reuses the last binding.
 */
package app.gfx;

import app.core.DataType;

import com.zallavel.wrap.gl.VertexBuffer;

/** A mesh held in GL buffer objects: positions, normals, texture coordinates and indices. */
public class Mesh {
    public VertexBuffer positions, normals, texCoords, indices;
    public int indexCount;

    /** Generates and uploads every buffer that is present. */
    public void build() {
        for (VertexBuffer buffer : new VertexBuffer[] {positions, normals, texCoords, indices}) {
            if (buffer != null) {
                buffer.generate();
                buffer.upload();
            }
        }
    }

    /** Points the vertex arrays at this mesh's buffers. */
    public void bind() {
        // Positions, texture coordinates and indices are required here; only normals may be null.
        positions.bindAttribute(3, DataType.FLOAT, 0, 0);
        texCoords.bindAttribute(2, DataType.FLOAT, 0, 0);
        if (normals != null) normals.bindAttribute(3, DataType.FLOAT, 0, 0);
        indices.bindDefault();
    }

    /** Draws the bound mesh with the current transform. */
    public void drawBound() {
        // Indices are read as unsigned 16-bit, and indexCount must match how many were uploaded.
        VertexBuffer.drawElements(indexCount, DataType.UNSIGNED_SHORT);
    }

    public void draw() {
        bind();
        drawBound();
    }

    /** Deletes the buffers from GL. */
    public void release() {
        for (VertexBuffer buffer : new VertexBuffer[] {positions, normals, texCoords, indices}) {
            if (buffer != null) buffer.delete();
        }
    }
}
