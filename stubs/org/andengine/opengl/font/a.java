// Stand-in for the engine's font (obfuscated org.andengine.opengl.font.a): a typeface, size and colour on a texture whose room limits the letters.
package org.andengine.opengl.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

import org.andengine.opengl.font.exception.OutOfSpaceFontException;
import org.andengine.opengl.texture.b_2;

public class a implements e {
    protected final c fontManager;
    protected final b_2 texture;
    protected final Typeface typeface;
    protected final float size;
    protected final org.andengine.util.adt.c.a color;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HashMap<Character, Boolean> letters = new HashMap<Character, Boolean>();
    private float penX;
    private float penY;

    public a(final c fontManager, final b_2 texture, final Typeface typeface, final float size,
            final org.andengine.util.adt.c.a color) {
        this.fontManager = fontManager;
        this.texture = texture;
        this.typeface = typeface;
        this.size = size;
        this.color = color;
        this.paint.setTypeface(typeface);
        this.paint.setTextSize(size);
    }

    /** Horizontal size of the letters (the font size; a smaller value narrows them). */
    public float a() {
        return this.size;
    }

    /** Height of a line (the font size; a smaller value brings the lines closer). */
    public float b() {
        return this.size;
    }

    @Override
    public void d() {
        this.texture.h();
        this.fontManager.a(this);
    }

    /** Unloads the font and its texture. */
    public void e() {
        this.texture.a();
        this.fontManager.b(this);
    }

    /** Forgets the letters placed on the texture, so they are placed again when next used. */
    public void h() {
        this.letters.clear();
        this.penX = 0;
        this.penY = 0;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public float getSize() {
        return this.size;
    }

    @Override
    public float getLineHeight() {
        // Line height here is just the font size, while the engine's font takes it from the
        // typeface's ascent and descent metrics.
        return b();
    }

    @Override
    public float measureText(final CharSequence text) {
        applyScale(this.paint);
        return this.paint.measureText(text, 0, text.length());
    }

    @Override
    public void prepareLetters(final CharSequence text) {
        // This only moves a pen across the texture's size to tell when the texture is full; unlike
        // the engine's font, no letter images are drawn onto the texture.
        final float cellHeight = this.size + 2;
        for (int i = 0; i < text.length(); i++) {
            final char letter = text.charAt(i);
            if (letter == '\n' || this.letters.containsKey(letter)) {
                continue;
            }
            final float cellWidth = measureText(String.valueOf(letter)) + 2;
            if (this.penX + cellWidth > this.texture.getWidth()) {
                this.penX = 0;
                this.penY += cellHeight;
            }
            if (this.penY + cellHeight > this.texture.getHeight() || cellWidth > this.texture.getWidth()) {
                throw new OutOfSpaceFontException("No room on the font texture for '" + letter + "'");
            }
            this.penX += cellWidth;
            this.letters.put(letter, Boolean.TRUE);
        }
    }

    @Override
    public void drawLine(final Canvas canvas, final CharSequence text, final float x, final float y, final float red,
            final float green, final float blue, final float alpha) {
        // Draws the whole line straight onto the Canvas with the Paint, where the engine's font
        // draws each letter from its texture.
        final Paint paint = this.paint;
        applyScale(paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(argb(this.color, red, green, blue, alpha));
        final float baseline = y - paint.ascent();
        canvas.drawText(text, 0, text.length(), x, baseline, paint);
    }

    protected final void applyScale(final Paint paint) {
        paint.setTextSize(this.size);
        paint.setTextScaleX(this.size == 0 ? 1 : a() / this.size);
    }

    protected static int argb(final org.andengine.util.adt.c.a color, final float red, final float green,
            final float blue, final float alpha) {
        final float r = color == null ? 1 : color.a();
        final float g = color == null ? 1 : color.b();
        final float b = color == null ? 1 : color.c();
        final float a = color == null ? 1 : color.d();
        return android.graphics.Color.argb(clamp(a * alpha), clamp(r * red), clamp(g * green), clamp(b * blue));
    }

    private static int clamp(final float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }
}
