// Part of the engine stand-in (org.andengine.entity.g.SpriteVertexBuffer): a sprite's vertex buffer; the Canvas renderer reads the region directly, so updates have nothing to copy.
package org.andengine.entity.g;

public class SpriteVertexBuffer {
    /** Takes the sprite's changed texture coordinates. */
    public void c(final d sprite) {
    }
}
