/*
 * Gathers up to capacity textured quads per frame and flattens them into vertex,
 * texture-coordinate and index arrays for a MeshBuffers. Each add method takes the next
 * preallocated Sprite slot by advancing count, reset rewinds count to zero, render turns the slots
 * into arrays and uploads them, and drawActive asks the renderer to draw that many quads. Slots
 * are reused from frame to frame, so each add method overwrites only the fields it sets. One frame
 * therefore runs reset, the add calls, render, then drawActive.
 */
package app.core;

import app.entity.GameObject;
import com.zallavel.wrap.gl.MeshBuffers;
import java.util.ArrayList;

public class SpriteBatch {

    /**
     * One (u, v) pair for a single quad corner.
     */
    private class TexCoord {
        public float u;
        public float v;

        public TexCoord() {
            u = v = 0;
        }
    }

    /**
     * Per-quad input that fillBuffers reads. Either vertexData gives the finished corners, or
     * position, offsets, zoom and rotation are used to compute them. Likewise uvData, or else
     * corners, gives the texture coordinates.
     */
    private class Sprite {

        public float posX;
        public float posY;
        public float posZ;
        public float scaleX;
        public float scaleY;
        public float width;
        public float height;
        public float zoom;
        public float rotation;
        public float vertexData[];
        public TexCoord corners[];
        public float uvData[];

        public Sprite() {
            posX = posY = posZ = 0f;
            scaleX = scaleY = 1f;
            width = height = 1f;
            zoom = 1f;
            rotation = 0f;
            vertexData = null;
            corners = new TexCoord[4];
            for (int i = 0; i < 4; i++) {
                corners[i] = new TexCoord();
            }
            uvData = null;
        }
    }

    static final float[] unitQuad = new float[] {
	0, 1,
	1, 1,
	0, 1,
	1, 1
    };
	
    protected int positionStride;
    protected int texStride;
    protected int indexStride;

    protected float[] vertices;
    protected float[] texCoords;
    protected short[] indices;
    MeshBuffers renderer;
    public int capacity;
    private int count;
    private ArrayList<Sprite> sprites;

    /**
     * Allocates every Sprite slot and array up front, so the add methods and fillBuffers create no
     * objects.
     */
    public SpriteBatch(int capacity) {
        this.capacity = capacity;
        this.count = 0;
        this.sprites = new ArrayList<Sprite>(capacity);
        for (int i = 0; i < capacity; i++) {
            sprites.add(new Sprite());
        }
        this.renderer = new MeshBuffers(capacity);

        // 12 floats per quad are 4 vertices of (x, y, z), 8 are 4 (u, v) pairs, and 6 shorts index
        // two triangles.
        this.positionStride = 12;
        this.texStride = 8;
        this.indexStride = 6;

        this.vertices = new float[positionStride * this.capacity];
        this.texCoords = new float[texStride * this.capacity];
        this.indices = new short[indexStride * this.capacity];
    }

    public void reset() {
        this.count = 0;
    }

    /**
     * Sets only offsets, size and texture corners and clears vertexData and uvData, so fillBuffers
     * computes the quad. Position, zoom and rotation keep whatever this slot last held.
     */
    public void addSpriteCorners(float x, float y, float width, float height, float left, float right, float bottom, float top) {
        // Past capacity, count indexes beyond the list and ArrayList.get throws
        // IndexOutOfBoundsException.
        Sprite sprite = sprites.get(count++);
        sprite.scaleX = x;
        sprite.scaleY = y;
        sprite.width = width;
        sprite.height = height;
        sprite.corners[0].u = left;
        sprite.corners[0].v = top;
        sprite.corners[1].u = right;
        sprite.corners[1].v = top;
        sprite.corners[2].u = left;
        sprite.corners[2].v = bottom;
        sprite.corners[3].u = right;
        sprite.corners[3].v = bottom;
        sprite.vertexData = null;
        sprite.uvData = null;
    }

    public void addSprite(float x, float y, float scaleX, float scaleY, float width, float height, float zoom, float angle, float[] uvData) {
        Sprite sprite = sprites.get(count++);
        sprite.posX = x;
        sprite.posY = y;
        sprite.scaleX = scaleX;
        sprite.scaleY = scaleY;
        sprite.width = width;
        sprite.height = height;
        sprite.zoom = zoom;
        sprite.rotation = angle;
        sprite.vertexData = null;
        sprite.uvData = uvData;
    }

    /**
     * Fields are filled as fillBuffers reads them: scaleX and scaleY are the two x offsets, height
     * and width the two y offsets, and zoom multiplies all four. zoom is the object's alpha, which
     * game objects use as their size factor.
     */
    public void addSpriteFrom(GameObject object) {
        Sprite sprite = sprites.get(count++);
        sprite.posX = object.x;
        sprite.posY = object.y;
        sprite.scaleX = object.left;
        sprite.scaleY = object.right;
        sprite.width = object.top;
        sprite.height = object.bottom;
        sprite.zoom = object.alpha;
        sprite.rotation = object.angle;
        sprite.vertexData = null;
        sprite.uvData = object.getTextureArray2();
    }

    /**
     * The given arrays are used as-is by fillBuffers, which reads the first 12 and first 8
     * entries.
     */
    public void addSpriteData(float[] vertexData, float[] uvData) {
        Sprite sprite = sprites.get(count++);
        sprite.vertexData = vertexData;
        sprite.uvData = uvData;
    }

    public void drawActive() {
        if (count == 0) {
            return;
        }
        // Limits the draw to the buffer size. For example, count 3 with capacity 8 draws 3 quads.
        int n = count >= capacity ? capacity : this.count;
        this.renderer.draw(n);
    }

    /**
     * Must run before drawActive, so the renderer draws the sprites added since the last reset.
     */
    public void render() {
        fillBuffers();
        renderer.setMeshData(vertices, texCoords, indices);
    }

    public void fillBuffers() {
        float sin, cos;
        final float Deg2Rad = 0.017453292f;
        // Only slots filled since the last reset are written, and array entries for higher slots
        // keep earlier values.
        int n = count;
        Sprite sprite;
        TexCoord corner;
        int j;
        int k;
        int p;
        for (int i = 0; i < n && i < capacity; i++) {
            sprite = sprites.get(i);
            j = i * positionStride;
            float vd[] = sprite.vertexData;
            // Precomputed corners bypass position, zoom and rotation entirely.
            if (vd != null) {
                vertices[j++] = vd[0];
                vertices[j++] = vd[1];
                vertices[j++] = vd[2];
                vertices[j++] = vd[3];
                vertices[j++] = vd[4];
                vertices[j++] = vd[5];
                vertices[j++] = vd[6];
                vertices[j++] = vd[7];
                vertices[j++] = vd[8];
                vertices[j++] = vd[9];
                vertices[j++] = vd[10];
                vertices[j++] = vd[11];
            } else {
                // Degrees are converted to radians. A zero angle skips the trigonometry and gives
                // the identity rotation.
                if (sprite.rotation != 0) {
                    cos = (float) Math.cos(sprite.rotation * Deg2Rad);
                    sin = (float) Math.sin(sprite.rotation * Deg2Rad);
                } else {
                    sin = 0;
                    cos = 1;
                }

                // Zoom scales all four offsets, so an offset of -1 with zoom 2 becomes -2.
                final float scaleX = sprite.scaleX * sprite.zoom;
                final float scaleY = sprite.scaleY * sprite.zoom;
                final float width = sprite.width * sprite.zoom;
                final float height = sprite.height * sprite.zoom;

                final float x = sprite.posX;
                final float y = sprite.posY;
                final float z = sprite.posZ;

                float x0, y0, x1, y1, x2, y2, x3, y3;

                // corners (scaleX, height), (scaleY, height), (scaleX, width), (scaleY, width) rotated around (x, y)
                x0 = x + ((scaleX * cos) - (height * sin));
                y0 = y + ((scaleX * sin) + (height * cos));

                x1 = x + ((scaleY * cos) - (height * sin));
                y1 = y + ((height * cos) + (scaleY * sin));

                x2 = x + ((scaleX * cos) - (width * sin));
                y2 = y + ((scaleX * sin) + (width * cos));

                x3 = x + ((scaleY * cos) - (width * sin));
                y3 = y + ((scaleY * sin) + (width * cos));

                vertices[j++] = x0;
                vertices[j++] = y0;
                vertices[j++] = z;

                vertices[j++] = x1;
                vertices[j++] = y1;
                vertices[j++] = z;

                vertices[j++] = x2;
                vertices[j++] = y2;
                vertices[j++] = z;

                vertices[j++] = x3;
                vertices[j++] = y3;
                vertices[j++] = z;
            }
            // Corner order matches the vertices: left-top, right-top, left-bottom, right-bottom.
            k = i * texStride;
            float uv[] = sprite.uvData;
            if (uv != null) {
                this.texCoords[k++] = uv[0];
                this.texCoords[k++] = uv[1];
                this.texCoords[k++] = uv[2];
                this.texCoords[k++] = uv[3];
                this.texCoords[k++] = uv[4];
                this.texCoords[k++] = uv[5];
                this.texCoords[k++] = uv[6];
                this.texCoords[k++] = uv[7];
            } else {
                corner = sprite.corners[0];
                this.texCoords[k++] = corner.u;
                this.texCoords[k++] = corner.v;
                corner = sprite.corners[1];
                this.texCoords[k++] = corner.u;
                this.texCoords[k++] = corner.v;
                corner = sprite.corners[2];
                this.texCoords[k++] = corner.u;
                this.texCoords[k++] = corner.v;
                corner = sprite.corners[3];
                this.texCoords[k++] = corner.u;
                this.texCoords[k++] = corner.v;
            }

            // Each quad uses vertices 4i to 4i+3 as triangles (k, k+1, k+2) and (k+2, k+3, k+1).
            // These values stay exact in a short only while 4i+3 is at most 32767.
            p = (i * indexStride);
            k = i * 4;
            indices[p++] = (short) (k);
            indices[p++] = (short) (k + 1);
            indices[p++] = (short) (k + 2);
            indices[p++] = (short) (k + 2);
            indices[p++] = (short) (k + 3);
            indices[p++] = (short) (k + 1);

        }
    }
}
