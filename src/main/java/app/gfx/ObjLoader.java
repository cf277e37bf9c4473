/*
 * Parses OBJ text into a Mesh in one pass. v, vt and vn lines fill position, UV and normal lists.
 * Each f line expands its three corners into flat per-corner attribute lists, giving every corner
 * a fresh sequential index. Afterwards the lists are copied into VertexBuffers: loadFull fills
 * positions, normals (when present), texture coordinates and indices, while loadPartial fills only
 * texture coordinates; both set indexCount and call build. The two static tokenizers are reused by
 * resetting their text for every line and corner.
 */
package app.gfx;

import app.core.VertexAttribute;
import com.zallavel.wrap.Log;
import com.zallavel.wrap.gl.VertexBuffer;
import java.util.ArrayList;

public class ObjLoader {
    private static String logTag = "OBJLoader";
    /**
     * Splits a whole line on single spaces; faceTokens below splits one face corner such as 4/2/7
     * on slashes.
     */
    public static Tokenizer lineTokens = new Tokenizer("");
    public static Tokenizer faceTokens = new Tokenizer("");

    public static Mesh loadPartial(String objSource) {
        return ObjLoader.parse(objSource, true);
    }

    /**
     * With preservePositions true no position, normal or index buffers are created, yet indexCount
     * still reflects the parsed faces.
     */
    public static Mesh parse(String objSource, boolean preservePositions) {
        ArrayList<Float> positions = new ArrayList<Float>();
        ArrayList<Float> texCoords = new ArrayList<Float>();
        ArrayList<Float> normals = new ArrayList<Float>();
        ArrayList<Short> indices = new ArrayList<Short>();
        ArrayList<Vec3> vertices = new ArrayList<Vec3>();
        ArrayList<Vec3> uvVertices = new ArrayList<Vec3>();
        ArrayList<Vec3> normalVertices = new ArrayList<Vec3>();
        ArrayList<Short> faceIndices = new ArrayList<Short>();

        LineReader reader = new LineReader(objSource);
        boolean hasNormals = false;
        int indexCounter = 0;

        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("v ")) {
                lineTokens.setText(line);
                // Skips the leading keyword token; fields must be separated by exactly one space,
                // since the split is per space.
                lineTokens.next();
                vertices.add(new Vec3(
                    Float.parseFloat(lineTokens.next()),
                    Float.parseFloat(lineTokens.next()),
                    Float.parseFloat(lineTokens.next())
                ));
            } else if (line.startsWith("vt ")) {
                lineTokens.setText(line);
                lineTokens.next();
                uvVertices.add(new Vec3(
                    Float.parseFloat(lineTokens.next()),
                    1.0f - Float.parseFloat(lineTokens.next()),
                    0.0f
                ));
            }

            if (line.startsWith("vn ")) {
                lineTokens.setText(line);
                lineTokens.next();
                normalVertices.add(new Vec3(
                    Float.parseFloat(lineTokens.next()),
                    Float.parseFloat(lineTokens.next()),
                    Float.parseFloat(lineTokens.next())
                ));
                // Set once a vn line is seen; face lines after that must carry a third, normal
                // index per corner.
                hasNormals = true;
            } else if (line.startsWith("f ")) {
                lineTokens.setText(line);
                lineTokens.next();
                // Reads only the first three corners, so faces must be triangles; any further
                // corners are ignored.
                for (int i = 0; i < 3; i++) {
                    faceTokens.setText(lineTokens.next(), "/");
                    // OBJ indices are 1-based, so 4 becomes list index 3; values must fit in a
                    // short and refer to already-read v lines.
                    short vertexIdx = (short)(Short.parseShort(faceTokens.next()) - 1);
                    short uvIdx = (short)(Short.parseShort(faceTokens.next()) - 1);
                    // Without normals a corner needs only v/vt, and the 0 placeholder is never
                    // used.
                    short normalIdx = hasNormals ? (short)(Short.parseShort(faceTokens.next()) - 1) : 0;

                    Vec3 pos = vertices.get(vertexIdx);
                    positions.add(pos.x);
                    positions.add(pos.y);
                    positions.add(pos.z);
                    Vec3 uv = uvVertices.get(uvIdx);
                    texCoords.add(uv.x);
                    texCoords.add(uv.y);
                    if (hasNormals) {
                        Vec3 normal = normalVertices.get(normalIdx);
                        normals.add(normal.x);
                        normals.add(normal.y);
                        normals.add(normal.z);
                    }
                    // Each corner gets its own index (0, 1, 2 for the first face, 3, 4, 5 for the
                    // next), so no vertex is shared and indexCount is three per face.
                    indices.add((short)(indexCounter++));
                }
            }
        }

        // Sizes are element counts: two triangles log 18v, 18n when normals exist, and 6i.
        Log.info(logTag, "Read " + positions.size() + "v " + normals.size() + "n " + indices.size() + "i");

        Mesh material = new Mesh();
        if (!preservePositions) {
            float[] positionArray = new float[positions.size()];
            for (int i = 0; i < positions.size(); i++) {
                positionArray[i] = positions.get(i);
            }
            material.positions = new VertexBuffer(VertexAttribute.POSITION);
            material.positions.loadFloats(positionArray);
        }
        if (!preservePositions && hasNormals) {
            float[] normalArray = new float[normals.size()];
            for (int i = 0; i < normals.size(); i++) {
                normalArray[i] = normals.get(i);
            }
            material.normals = new VertexBuffer(VertexAttribute.NORMAL);
            material.normals.loadFloats(normalArray);
        }
        float[] texCoordArray = new float[texCoords.size()];
        for (int i = 0; i < texCoords.size(); i++) {
            texCoordArray[i] = texCoords.get(i);
        }
        material.texCoords = new VertexBuffer(VertexAttribute.TEXTURE);
        material.texCoords.loadFloats(texCoordArray);
        if (!preservePositions) {
            short[] indexArray = new short[indices.size()];
            for (int i = 0; i < indices.size(); i++) {
                indexArray[i] = indices.get(i);
            }
            material.indices = new VertexBuffer(VertexAttribute.INDEX);
            material.indices.loadShorts(indexArray);
        }
        material.indexCount = indices.size();
        material.build();
        return material;
    }

    public static Mesh loadFull(String objSource) {
        return ObjLoader.parse(objSource, false);
    }

    public static class Vec3 {
        float x;
        float y;
        float z;

        public Vec3(float fx, float fy, float fz) {
            this.x = fx;
            this.y = fy;
            this.z = fz;
        }
    }

    public static class LineReader {
        public String data;
        public int cursor;

        public LineReader(String text) {
            this.data = text;
            this.cursor = 0;
        }

        public String readLine() {
            // Returns null only once the cursor passes the end, so a trailing newline does not
            // yield an extra empty line.
            if (cursor >= data.length()) {
                return null;
            }
            int start = cursor;
            while (cursor < data.length() && data.charAt(cursor) != '\n' && data.charAt(cursor) != '\r') {
                cursor++;
            }
            // The post-increment steps over one terminator; with CRLF the \n then yields an empty
            // line, which matches no prefix and is skipped by parse.
            return data.substring(start, cursor++);
        }
    }
}
