// Stand-in for the engine's sprite group (obfuscated org.andengine.entity.g.a.a_2): a dynamic sprite batch filled with whole sprites in b().
package org.andengine.entity.g.a;

import org.andengine.opengl.texture.b_2;

public class a_2 extends c {
    public a_2(final b_2 texture, final int capacity, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(texture, capacity, vertexBufferObjectManager);
    }

    /** Adds the sprite with its own region and colour. */
    public void a(final org.andengine.entity.g.d sprite) {
        b(sprite);
    }
}
