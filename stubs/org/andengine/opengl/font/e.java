// Stand-in for the engine's font interface (obfuscated org.andengine.opengl.font.e): a typeface at a size that measures and draws text.
package org.andengine.opengl.font;

import android.graphics.Canvas;

public interface e {
    /** Loads the font: its texture and its place in the font manager. */
    void d();

    /** Distance between two lines. */
    float getLineHeight();

    /** Width of one line of text. */
    float measureText(CharSequence text);

    /** Reserves texture room for the letters of the text; throws OutOfSpaceFontException when they don't fit. */
    void prepareLetters(CharSequence text);

    /**
     * Draws one line with its top-left corner at (x, y) of a y-down canvas, in the font's colours
     * multiplied by the given tint.
     */
    void drawLine(Canvas canvas, CharSequence text, float x, float y, float red, float green, float blue, float alpha);
}
