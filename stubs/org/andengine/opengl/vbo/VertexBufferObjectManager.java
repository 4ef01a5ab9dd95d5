// Stand-in for the engine's vertex buffer object manager (org.andengine.opengl.vbo.VertexBufferObjectManager): no GL buffers, a handle passed to drawable entities.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
