// Stand-in for the engine's expire particle initializer (obfuscated org.andengine.entity.c.c.d): a lifetime, fixed or random in a range.
package org.andengine.entity.c.c;

public class d<T extends org.andengine.entity.b_2> implements org.andengine.entity.c.b.e<T> {
    protected final float minimum;
    protected final float maximum;

    public d(final float lifeTime) {
        this(lifeTime, lifeTime);
    }

    public d(final float minimum, final float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
        particle.a(this.minimum == this.maximum ? this.minimum
                : this.minimum + (float) Math.random() * (this.maximum - this.minimum));
    }
}
