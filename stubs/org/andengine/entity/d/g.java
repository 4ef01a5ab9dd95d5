// Stand-in for the engine's mesh (obfuscated org.andengine.entity.d.g): vertices (x, y, colour, u, v per vertex) drawn as textured triangles on the Canvas.
package org.andengine.entity.d;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import org.andengine.entity.g.RegionDrawer;
import org.andengine.opengl.texture.b.b;

public class g extends org.andengine.entity.f.b {
    /** How the vertices form triangles. */
    public enum a {
        TRIANGLES, TRIANGLE_STRIP
    }

    /** Floats per vertex: x, y, packed colour, u, v. */
    public static final int VERTEX_SIZE = 5;

    protected final float[] bufferData;
    protected int vertexCountToDraw;
    protected a drawMode;
    protected b textureRegion;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Texture coordinates (region pixels, v growing downwards from 0 to minus the height) come in slots 0 and 1 and move to 3 and 4. */
    public g(final float[] bufferData, final int vertexCount, final a drawMode, final b textureRegion,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        this(0f, 0f, bufferData, vertexCount, drawMode, textureRegion);
        for (int i = 0; i < vertexCount; i++) {
            bufferData[i * VERTEX_SIZE + 3] = bufferData[i * VERTEX_SIZE];
            bufferData[i * VERTEX_SIZE + 4] = bufferData[i * VERTEX_SIZE + 1];
        }
    }

    protected g(final float x, final float y, final float[] bufferData, final int vertexCount, final a drawMode,
            final b textureRegion) {
        super(x, y);
        this.bufferData = bufferData;
        this.vertexCountToDraw = vertexCount;
        this.drawMode = drawMode;
        this.textureRegion = textureRegion;
    }

    /** The vertex data, written in place by callers. */
    public float[] d() {
        return this.bufferData;
    }

    /** Number of vertices to draw. */
    public void a(final int vertexCount) {
        this.vertexCountToDraw = Math.min(vertexCount, this.bufferData.length / VERTEX_SIZE);
    }

    public void a(final a drawMode) {
        this.drawMode = drawMode;
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        final int count = this.vertexCountToDraw;
        if (count < 3 || V() <= 0f) {
            return;
        }
        final float[] data = this.bufferData;
        final float[] verts = new float[count * 2];
        final float[] texs = new float[count * 2];
        final float height = this.O;
        final b region = this.textureRegion;
        final Bitmap bitmap = region == null || region.a() == null ? null : region.a().getBitmap();
        final float tx = region == null ? 0f : region.getTextureX();
        final float ty = region == null ? 0f : region.getTextureY();
        for (int i = 0; i < count; i++) {
            verts[i * 2] = data[i * VERTEX_SIZE];
            // local y is up; the canvas box is y-down
            verts[i * 2 + 1] = height - data[i * VERTEX_SIZE + 1];
            texs[i * 2] = tx + data[i * VERTEX_SIZE + 3];
            texs[i * 2 + 1] = ty - data[i * VERTEX_SIZE + 4];
        }
        this.paint.reset();
        this.paint.setAntiAlias(true);
        if (bitmap != null) {
            this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            this.paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, V())) * 255));
        } else {
            this.paint.setColor(RegionDrawer.argb(S(), T(), U(), V()));
        }
        final Canvas.VertexMode mode = this.drawMode == a.TRIANGLE_STRIP ? Canvas.VertexMode.TRIANGLE_STRIP
                : Canvas.VertexMode.TRIANGLES;
        canvas.drawVertices(mode, verts.length, verts, 0, bitmap != null ? texs : null, 0, null, 0, null, 0, 0, this.paint);
    }
}
