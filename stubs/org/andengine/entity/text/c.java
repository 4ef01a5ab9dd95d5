// Stand-in for the engine's text options (obfuscated org.andengine.entity.text.c): wrap mode, wrap width and horizontal alignment.
package org.andengine.entity.text;

public class c {
    public AutoWrap autoWrap;
    public float autoWrapWidth;
    /** org.andengine.util.adt.a.a constant: a left, b centre, c right. */
    public int horizontalAlign;

    public c() {
        this(AutoWrap.NONE, 0, org.andengine.util.adt.a.a.a);
    }

    public c(final int horizontalAlign) {
        this(AutoWrap.NONE, 0, horizontalAlign);
    }

    public c(final AutoWrap autoWrap, final float autoWrapWidth, final int horizontalAlign) {
        this.autoWrap = autoWrap;
        this.autoWrapWidth = autoWrapWidth;
        this.horizontalAlign = horizontalAlign;
    }

    /** The wrap mode. */
    public AutoWrap a() {
        return this.autoWrap;
    }
}
