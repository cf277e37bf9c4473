/*
 * Pairs a texture's name with its GL id and an ownership flag; callers set the id and the flag
 * after construction.
 */
package com.zallavel.wrap;

/** A GL texture name and whether its owner deletes it. */
public class TextureData {
    public final String name;
    public int textureId;
    public boolean owned;

    public TextureData(String name) {
        this.name = name;
    }
}
