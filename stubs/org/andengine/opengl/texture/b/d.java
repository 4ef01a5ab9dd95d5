// Stand-in for the engine's texture region (obfuscated org.andengine.opengl.texture.b.d): position and size of a rectangle on a texture.
package org.andengine.opengl.texture.b;

import org.andengine.opengl.texture.b_2;

/**
 * Keeps a region's texture position fixed and its size in plain fields that the setters overwrite,
 * with no texture coordinates derived.
 */
public class d implements b {
    private final b_2 texture;
    private final float textureX;
    private final float textureY;
    private float width;
    private float height;

    public d(final b_2 texture, final float textureX, final float textureY, final float width, final float height) {
        this.texture = texture;
        this.textureX = textureX;
        this.textureY = textureY;
        this.width = width;
        this.height = height;
    }

    @Override
    public b_2 a() {
        return this.texture;
    }

    @Override
    public float d() {
        return this.width;
    }

    @Override
    public float e() {
        return this.height;
    }

    @Override
    public void a(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void a(final float width) {
        this.width = width;
    }

    @Override
    public float getTextureX() {
        return this.textureX;
    }

    @Override
    public float getTextureY() {
        return this.textureY;
    }
}
