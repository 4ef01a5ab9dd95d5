// Stand-in for the engine's vertex buffer object manager under its obfuscated name (org.andengine.opengl.a.e).
package org.andengine.opengl.a;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class e extends VertexBufferObjectManager {
}
