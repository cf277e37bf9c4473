/*
 * Lists the three element types that buffer data may have: float, unsigned byte and unsigned
 * short.
 */
package app.core;

/** Element types of vertex and index buffers. */
public enum DataType {
    FLOAT,
    UNSIGNED_BYTE,
    UNSIGNED_SHORT,
}
