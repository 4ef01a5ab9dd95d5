// Stand-in for the engine's rotation particle initializer (obfuscated org.andengine.entity.c.b.f): a rotation (degrees) or a random one in a range.
package org.andengine.entity.c.b;

public class f<T extends org.andengine.entity.b_2> implements e<T> {
    protected final float minimum;
    protected final float maximum;

    public f(final float rotation) {
        this(rotation, rotation);
    }

    public f(final float minimum, final float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
        particle.a().a_(a.random(this.minimum, this.maximum));
    }
}
