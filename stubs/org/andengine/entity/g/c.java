// Stand-in for the engine's nine-patch sprite (obfuscated org.andengine.entity.g.c): a region stretched to any size, its corner insets kept unscaled.
package org.andengine.entity.g;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.andengine.opengl.texture.b.b;

public class c extends org.andengine.entity.a_2 {
    private static final RectF DST = new RectF();

    /** The region. */
    protected b m_3;
    protected float insetLeft;
    protected float insetTop;
    protected float insetRight;
    protected float insetBottom;

    public c(final float x, final float y, final b region, final float insetLeft, final float insetTop,
            final float insetRight, final float insetBottom, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        this(x, y, region.d(), region.e(), region, insetLeft, insetTop, insetRight, insetBottom, vertexBufferObjectManager);
    }

    public c(final float x, final float y, final float width, final float height, final b region, final float insetLeft,
            final float insetTop, final float insetRight, final float insetBottom,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height);
        this.m_3 = region;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }

    /** Sets the insets kept unscaled at the left, top, right and bottom. */
    public void a(final float insetLeft, final float insetTop, final float insetRight, final float insetBottom) {
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }

    /** Sets the anchor centre (0..1 of the size), as h(float, float) does. */
    public void e(final float anchorX, final float anchorY) {
        h(anchorX, anchorY);
    }

    /** Sets all four insets to the same size. */
    public void d(final float inset) {
        a(inset, inset, inset, inset);
    }

    /** Sets the region. */
    public void a(final b region) {
        this.m_3 = region;
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        final b region = this.m_3;
        if (region == null) {
            return;
        }
        final float rw = region.d();
        final float rh = region.e();
        final float w = this.N;
        final float h = this.O;
        // the insets shrink together when the entity is smaller than they are
        final float sx = Math.min(1f, w / Math.max(1e-3f, this.insetLeft + this.insetRight));
        final float sy = Math.min(1f, h / Math.max(1e-3f, this.insetTop + this.insetBottom));
        final float[] srcX = { 0f, this.insetLeft, rw - this.insetRight, rw };
        final float[] srcY = { 0f, this.insetTop, rh - this.insetBottom, rh };
        final float[] dstX = { 0f, this.insetLeft * sx, w - this.insetRight * sx, w };
        final float[] dstY = { 0f, this.insetTop * sy, h - this.insetBottom * sy, h };
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                DST.set(dstX[column], dstY[row], dstX[column + 1], dstY[row + 1]);
                RegionDrawer.drawPart(canvas, region, srcX[column], srcY[row], srcX[column + 1], srcY[row + 1], DST, S(),
                        T(), U(), V());
            }
        }
    }
}
