// Stand-in for the engine's gradient (obfuscated org.andengine.entity.d.a_2): a rectangle filled with a colour blend, times its own colour and alpha.
package org.andengine.entity.d;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.andengine.entity.g.RegionDrawer;
import org.andengine.util.adt.color.Color;

public class a_2 extends org.andengine.entity.a_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Color fromColor = new Color(1f, 1f, 1f, 1f);
    private Color toColor = new Color(1f, 1f, 1f, 1f);
    private boolean horizontal;
    private boolean dither;

    public a_2(final float x, final float y, final float width, final float height,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height);
    }

    /** Blends from the bottom colour to the top colour. */
    public void a(final Color bottom, final Color top) {
        this.fromColor = new Color(bottom);
        this.toColor = new Color(top);
        this.horizontal = false;
    }

    /** Blends from the left colour to the right colour. */
    public void b(final Color left, final Color right) {
        this.fromColor = new Color(left);
        this.toColor = new Color(right);
        this.horizontal = true;
    }

    /** Stretches the blend over the whole rectangle (the Canvas renderer always does). */
    public void c() {
    }

    /** Dithers the blend. */
    public void r() {
        this.dither = true;
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        final float w = this.N;
        final float h = this.O;
        final int from = tinted(this.fromColor);
        final int to = tinted(this.toColor);
        // the canvas is y-down here: the bottom edge is y = h
        final LinearGradient gradient = this.horizontal
                ? new LinearGradient(0f, 0f, w, 0f, from, to, Shader.TileMode.CLAMP)
                : new LinearGradient(0f, h, 0f, 0f, from, to, Shader.TileMode.CLAMP);
        this.paint.setShader(gradient);
        this.paint.setDither(this.dither);
        canvas.drawRect(0f, 0f, w, h, this.paint);
    }

    private int tinted(final Color color) {
        return RegionDrawer.argb(color.a() * S(), color.b() * T(), color.c() * U(), color.d() * V());
    }
}
