// Stand-in for the engine's rectangle under its readable name (org.andengine.entity.primitive.Rectangle).
package org.andengine.entity.primitive;

public class Rectangle extends org.andengine.entity.d.f {
    public Rectangle(final float x, final float y, final float width, final float height,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height, vertexBufferObjectManager);
    }
}
