// Part of the engine stand-in (org.andengine.entity.d.RectangleVertexBuffer): a rectangle's vertex buffer; the Canvas renderer
// fills the rectangle directly, so it only keeps the buffer manager the rectangle was made with.
package org.andengine.entity.d;

public class RectangleVertexBuffer {
    private final org.andengine.opengl.a.e vertexBufferObjectManager;

    RectangleVertexBuffer(final org.andengine.opengl.a.e vertexBufferObjectManager) {
        this.vertexBufferObjectManager = vertexBufferObjectManager;
    }

    /** The buffer manager. */
    public org.andengine.opengl.a.e g() {
        return this.vertexBufferObjectManager;
    }
}
