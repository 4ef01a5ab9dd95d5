// Stand-in for the engine's texture region interface (obfuscated org.andengine.opengl.texture.b.b): a rectangle of a texture with its size.
package org.andengine.opengl.texture.b;

import org.andengine.opengl.texture.b_2;

public interface b {
    /** The texture the region lies on. */
    b_2 a();

    /** Width in texture pixels. */
    float d();

    /** Height in texture pixels. */
    float e();

    /** Sets the region's size (with a repeating texture, a larger size repeats the image). */
    void a(float width, float height);

    /** Sets the region's width. */
    void a(float width);

    float getTextureX();

    float getTextureY();
}
