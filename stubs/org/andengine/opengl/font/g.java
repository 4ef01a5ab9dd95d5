// Stand-in for the engine's stroke font (obfuscated org.andengine.opengl.font.g): a font whose letters get an outline in a second colour.
package org.andengine.opengl.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.b_2;

public class g extends a {
    protected final org.andengine.util.adt.c.a strokeColor;

    public g(final c fontManager, final b_2 texture, final Typeface typeface, final float size,
            final org.andengine.util.adt.c.a color, final org.andengine.util.adt.c.a strokeColor) {
        super(fontManager, texture, typeface, size, color);
        this.strokeColor = strokeColor;
    }

    @Override
    public void drawLine(final Canvas canvas, final CharSequence text, final float x, final float y, final float red,
            final float green, final float blue, final float alpha) {
        final Paint paint = this.paint;
        applyScale(paint);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width here is 8% of the size, at least 1, while the engine's stroke font
        // takes the width as a constructor argument.
        paint.setStrokeWidth(Math.max(1, this.size * 0.08f));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(argb(this.strokeColor, red, green, blue, alpha));
        canvas.drawText(text, 0, text.length(), x, y - paint.ascent(), paint);
        super.drawLine(canvas, text, x, y, red, green, blue, alpha);
    }
}
