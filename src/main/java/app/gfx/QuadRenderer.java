/*
 * Draws a unit quad centred on the origin, placed and sized through a pushed translate and scale.
 * init must run first: it uploads shared position, texture coordinate and index buffers, and fills
 * two MeshBuffers batches with the same quad. draw uses the fixed full-texture UVs.
 * drawRectWithUvs and drawBatch replace the batch's texture coordinates before drawing, while
 * drawBatchPair replaces positions and UVs in a separate batch.
 */
package app.gfx;

import app.core.DataType;
import app.core.VertexAttribute;
import app.engine.core.Viewport;
import com.zallavel.wrap.gl.MeshBuffers;
import com.zallavel.wrap.gl.RenderState;
import com.zallavel.wrap.gl.VertexBuffer;

public class QuadRenderer {
    private static VertexBuffer positionMesh;
    private static VertexBuffer texCoordMesh;
    private static VertexBuffer indexMesh;
    private static MeshBuffers batch;
    private static MeshBuffers altBatch;

    // Static quad mesh data (unit quad, 4 vertices, 6 indices for 2 triangles)
    public static final float[] QUAD_POSITIONS = {-0.5f, -0.5f, 0.0f, 0.5f, -0.5f, 0.0f, -0.5f, 0.5f, 0.0f, 0.5f, 0.5f, 0.0f};
    /**
     * Triangles 0,1,2 and 2,3,1 share the diagonal between vertices 1 and 2.
     */
    public static final short[] QUAD_INDICES = {0, 1, 2, 2, 3, 1};

    public static void draw() {
        positionMesh.bindAttribute(3, DataType.FLOAT, 0, 0);
        texCoordMesh.bindAttribute(2, DataType.FLOAT, 0, 0);
        indexMesh.bindDefault();
        VertexBuffer.drawElements(6, DataType.UNSIGNED_SHORT);
    }

    /**
     * Because the quad is centred, (ox, oy) is the rectangle's centre: drawRect(100, 50, 20, 10)
     * covers x 90 to 110 and y 45 to 55.
     */
    public static void drawRect(float ox, float oy, float width, float height) {
        pushTransform(ox, oy, width, height);
        QuadRenderer.draw();
        // Popping keeps this rectangle's transform from affecting later draws.
        restoreMatrix();
    }

    public static void drawRectWithUvs(float ox, float oy, float width, float height, float[] uvs) {
        pushTransform(ox, oy, width, height);
        batch.setTexCoords(uvs);
        batch.draw(1);
        restoreMatrix();
    }

    /**
     * No transform is pushed here, so the current matrix applies as is, and the array is used as
     * texture coordinates.
     */
    public static void drawBatch(float[] vertexData) {
        batch.setTexCoords(vertexData);
        batch.draw(1);
    }

    public static void drawBatchPair(float[] positions, float[] texCoords) {
        altBatch.setPositionsAndTexCoords(positions, texCoords);
        altBatch.draw(1);
    }

    public static void init() {
        positionMesh = new VertexBuffer(VertexAttribute.POSITION);
        positionMesh.loadFloats(QUAD_POSITIONS);
        positionMesh.generate();
        positionMesh.upload();
        indexMesh = new VertexBuffer(VertexAttribute.INDEX);
        indexMesh.loadShorts(QUAD_INDICES);
        indexMesh.generate();
        indexMesh.upload();
        // Unit texture coordinates
        final float[] texCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        texCoordMesh = new VertexBuffer(VertexAttribute.TEXTURE);
        texCoordMesh.loadFloats(texCoords);
        texCoordMesh.generate();
        texCoordMesh.upload();
        // Create batched mesh buffers
        batch = new MeshBuffers(1);
        // A second batch lets drawBatchPair overwrite positions without disturbing the unit
        // positions that batch relies on.
        altBatch = new MeshBuffers(1);
        batch.setMeshData(QUAD_POSITIONS, texCoords, QUAD_INDICES);
        altBatch.setMeshData(QUAD_POSITIONS, texCoords, QUAD_INDICES);
    }

    private static void pushTransform(float ox, float oy, float width, float height) {
        // If ox is negative infinity, center horizontally; otherwise use provided value
        float sx;
        if (ox == Float.NEGATIVE_INFINITY) {
            sx = Viewport.designWidth / 2.0f;
        } else {
            sx = ox;
        }
        RenderState.pushMatrix();
        RenderState.translate(sx, oy, 0.0f);
        // The zero z scale flattens depth, which leaves the quad unchanged since its z is already
        // 0.
        RenderState.scale(width, height, 0.0f);
    }

    private static void restoreMatrix() {
        RenderState.popMatrix();
    }
}
