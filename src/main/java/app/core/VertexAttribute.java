/*
 * Lists the four kinds of vertex buffer content: position, texture coordinate, normal and index.
 */
package app.core;

/** What a vertex buffer holds, which picks its GL target and pointer. */
public enum VertexAttribute {
    POSITION,
    TEXTURE,
    NORMAL,
    INDEX,
}
