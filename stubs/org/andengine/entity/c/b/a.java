// Stand-in for the engine's velocity particle initializer (obfuscated org.andengine.entity.c.b.a): a random velocity within x and y ranges.
package org.andengine.entity.c.b;

/**
 * Gives each new particle's physics handler a velocity drawn within the x and y ranges.
 */
public class a<T extends org.andengine.entity.b_2> implements e<T> {
    protected float minimumX;
    protected float maximumX;
    protected float minimumY;
    protected float maximumY;

    public a(final float minimumX, final float maximumX, final float minimumY, final float maximumY) {
        this.minimumX = minimumX;
        this.maximumX = maximumX;
        this.minimumY = minimumY;
        this.maximumY = maximumY;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
        particle.d().a(random(this.minimumX, this.maximumX), random(this.minimumY, this.maximumY));
    }

    static float random(final float minimum, final float maximum) {
        return minimum == maximum ? minimum : minimum + (float) Math.random() * (maximum - minimum);
    }
}
