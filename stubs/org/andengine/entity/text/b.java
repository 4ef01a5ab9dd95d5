// Stand-in for the engine's text (obfuscated org.andengine.entity.text.b): lines of text in a font, wrapped and aligned by its options, drawn on a Canvas; at most its character limit.
package org.andengine.entity.text;

import android.graphics.Canvas;

import java.util.ArrayList;

import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.e;

public class b extends org.andengine.entity.a_2 {
    /** The font. */
    protected e d_4;
    /** The options. */
    protected c g_4;
    /** The text. */
    protected CharSequence m_3 = "";
    protected final int charactersMaximum;
    protected float leading;
    protected final ArrayList<CharSequence> lines = new ArrayList<CharSequence>();
    protected final ArrayList<Float> lineWidths = new ArrayList<Float>();

    public b(final float x, final float y, final e font, final CharSequence text,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        this(x, y, font, text, text.length(), vertexBufferObjectManager);
    }

    public b(final float x, final float y, final e font, final CharSequence text, final int charactersMaximum,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        this(x, y, font, text, charactersMaximum, new c(), vertexBufferObjectManager);
    }

    public b(final float x, final float y, final e font, final CharSequence text, final int charactersMaximum,
            final c options, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y);
        this.d_4 = font;
        this.g_4 = options == null ? new c() : options;
        this.charactersMaximum = charactersMaximum;
        a(text);
    }

    /** Sets the text; throws OutOfCharactersException when it is longer than the character limit. */
    public void a(final CharSequence text) throws OutOfCharactersException {
        final CharSequence value = text == null ? "" : text;
        if (countCharacters(value) > this.charactersMaximum) {
            throw new OutOfCharactersException("Characters: maximum: '" + this.charactersMaximum + "' required: '"
                    + countCharacters(value) + "'.");
        }
        this.m_3 = value;
        q();
    }

    /** The text. */
    public CharSequence g() {
        return this.m_3;
    }

    /** The font. */
    public e d() {
        return this.d_4;
    }

    /** The character limit. */
    public int e() {
        return this.charactersMaximum;
    }

    /** Sets the text (the readable name of a(CharSequence)). */
    public void setText(final CharSequence text) throws OutOfCharactersException {
        a(text);
    }

    /** Sets the options and lays the text out again. */
    public void setTextOptions(final c options) {
        this.g_4 = options;
        q();
    }

    /** Sets the wrap mode and lays the text out again. */
    public void a(final AutoWrap autoWrap) {
        this.g_4.autoWrap = autoWrap;
        q();
    }

    /** Sets the wrap width and lays the text out again. */
    public void h(final float autoWrapWidth) {
        this.g_4.autoWrapWidth = autoWrapWidth;
        q();
    }

    /** Lays the text out again. */
    public void p() {
        q();
    }

    /** Lays the text out again (after a change of font or options): lines, line widths, size. */
    public void q() {
        final e font = this.d_4;
        final c options = this.g_4;
        this.lines.clear();
        this.lineWidths.clear();
        if (font == null) {
            return;
        }
        font.prepareLetters(this.m_3);
        if (options.autoWrap != null && options.autoWrap != AutoWrap.NONE && options.autoWrapWidth > 0) {
            org.andengine.opengl.font.d.a(font, this.m_3, this.lines, options.autoWrap, options.autoWrapWidth);
        } else {
            org.andengine.opengl.font.d.a(font, this.m_3, this.lines, AutoWrap.NONE, 0);
        }
        float width = 0;
        for (final CharSequence line : this.lines) {
            final float lineWidth = font.measureText(line);
            this.lineWidths.add(lineWidth);
            width = Math.max(width, lineWidth);
        }
        if (options.autoWrap != null && options.autoWrap != AutoWrap.NONE && options.autoWrapWidth > 0) {
            width = options.autoWrapWidth;
        }
        final int count = Math.max(1, this.lines.size());
        final float height = count * font.getLineHeight() + (count - 1) * this.leading;
        a_(width, height);
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        final e font = this.d_4;
        if (font == null || V() <= 0f) {
            return;
        }
        final float lineHeight = font.getLineHeight() + this.leading;
        final int align = this.g_4.horizontalAlign;
        for (int i = 0; i < this.lines.size(); i++) {
            final float lineWidth = this.lineWidths.get(i);
            final float x;
            if (align == org.andengine.util.adt.a.a.b) {
                x = (this.N - lineWidth) * 0.5f;
            } else if (align == org.andengine.util.adt.a.a.c) {
                x = this.N - lineWidth;
            } else {
                x = 0f;
            }
            font.drawLine(canvas, this.lines.get(i), x, i * lineHeight, S(), T(), U(), V());
        }
    }

    private static int countCharacters(final CharSequence text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            if (ch != '\n' && ch != ' ') {
                count++;
            }
        }
        return count;
    }
}
