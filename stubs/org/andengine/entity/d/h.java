// Stand-in for the engine's textured strip mesh (obfuscated org.andengine.entity.d.h): a mesh whose vertex data (x, y, colour, u, v) callers rewrite each frame.
package org.andengine.entity.d;

import org.andengine.opengl.texture.b.b;

public class h extends g {
    /** Whole vertex data, positions and texture coordinates already in place. */
    public h(final float[] bufferData, final b textureRegion, final org.andengine.opengl.a.e vertexBufferObjectManager,
            final org.andengine.opengl.a.a_2 drawType) {
        super(0f, 0f, bufferData, bufferData.length / VERTEX_SIZE, a.TRIANGLES, textureRegion);
    }

    /** Positions (x, y pairs) and texture coordinates (u, v pairs) given apart, in a box of the size. */
    public h(final float x, final float y, final float[] positions, final float[] textureCoordinates,
            final b textureRegion, final org.andengine.opengl.a.e vertexBufferObjectManager, final float width,
            final float height) {
        super(x, y, interleave(positions, textureCoordinates), positions.length / 2, a.TRIANGLE_STRIP, textureRegion);
        a_(width, height);
    }

    /** Takes the rewritten vertex data (drawing reads it directly). */
    public void C_() {
    }

    private static float[] interleave(final float[] positions, final float[] textureCoordinates) {
        final int count = positions.length / 2;
        final float[] data = new float[count * VERTEX_SIZE];
        for (int i = 0; i < count; i++) {
            data[i * VERTEX_SIZE] = positions[i * 2];
            data[i * VERTEX_SIZE + 1] = positions[i * 2 + 1];
            if (textureCoordinates != null && i * 2 + 1 < textureCoordinates.length) {
                data[i * VERTEX_SIZE + 3] = textureCoordinates[i * 2];
                data[i * VERTEX_SIZE + 4] = textureCoordinates[i * 2 + 1];
            }
        }
        return data;
    }
}
