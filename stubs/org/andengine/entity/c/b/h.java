// Stand-in for the engine's acceleration particle initializer (obfuscated org.andengine.entity.c.b.h): a random acceleration within x and y ranges.
package org.andengine.entity.c.b;

public class h<T extends org.andengine.entity.b_2> implements e<T> {
    protected float minimumX;
    protected float maximumX;
    protected float minimumY;
    protected float maximumY;

    public h(final float x, final float y) {
        this(x, x, y, y);
    }

    public h(final float minimumX, final float maximumX, final float minimumY, final float maximumY) {
        this.minimumX = minimumX;
        this.maximumX = maximumX;
        this.minimumY = minimumY;
        this.maximumY = maximumY;
    }

    /** Lower end of the y range. */
    public float a() {
        return this.minimumY;
    }

    /** Sets the y range. */
    public void a(final float minimumY, final float maximumY) {
        this.minimumY = minimumY;
        this.maximumY = maximumY;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
        particle.d().setAcceleration(a.random(this.minimumX, this.maximumX), a.random(this.minimumY, this.maximumY));
    }
}
