// Stand-in for the engine's rectangle particle emitter (obfuscated org.andengine.entity.c.a.e): particles start anywhere in a rectangle around the centre.
package org.andengine.entity.c.a;

public class e extends c {
    protected float d;
    protected float e;
    /** Half the width. */
    protected float f;
    /** Half the height. */
    protected float g;

    public e(final float centerX, final float centerY, final float width, final float height) {
        super(centerX, centerY);
        c(width);
        b(height);
    }

    /** Sets the height. */
    public void b(final float height) {
        this.e = height;
        this.g = height * 0.5f;
    }

    /** Sets the width. */
    public void c(final float width) {
        this.d = width;
        this.f = width * 0.5f;
    }

    /** Writes a random point of the rectangle into out. */
    public void a(final float[] out) {
        out[0] = this.b_3 - this.f + (float) Math.random() * this.d;
        out[1] = this.c - this.g + (float) Math.random() * this.e;
    }

    @Override
    public void b(final float[] out) {
        a(out);
    }
}
