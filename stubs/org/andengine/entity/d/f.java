// Stand-in for the engine's rectangle (obfuscated org.andengine.entity.d.f): an entity filled with its colour on the Canvas.
package org.andengine.entity.d;

import android.graphics.Canvas;

import org.andengine.entity.g.RegionDrawer;

public class f extends org.andengine.entity.a_2 {
    private final RectangleVertexBuffer vertexBuffer;

    public f(final float x, final float y, final float width, final float height,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height);
        this.vertexBuffer = new RectangleVertexBuffer(vertexBufferObjectManager);
    }

    /** The vertex buffer. */
    public RectangleVertexBuffer D_() {
        return this.vertexBuffer;
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        if (V() > 0f) {
            canvas.drawRect(0f, 0f, this.N, this.O, RegionDrawer.fill(S(), T(), U(), V()));
        }
    }
}
