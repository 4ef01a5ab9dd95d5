// Stand-in for the engine's particle emitter base (obfuscated org.andengine.entity.c.a.c): a centre (b_3, c) and where the next particle starts.
package org.andengine.entity.c.a;

public abstract class c {
    /** Centre x. */
    protected float b_3;
    /** Centre y. */
    protected float c;

    protected c(final float centerX, final float centerY) {
        this.b_3 = centerX;
        this.c = centerY;
    }

    /** Moves the centre. */
    public void a(final float centerX, final float centerY) {
        this.b_3 = centerX;
        this.c = centerY;
    }

    /** Writes the start position of the next particle into out[0], out[1]. */
    public abstract void b(float[] out);
}
