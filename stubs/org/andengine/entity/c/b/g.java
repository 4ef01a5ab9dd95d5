// Stand-in for the engine's scale particle initializer (obfuscated org.andengine.entity.c.b.g): a starting scale (1 without one).
package org.andengine.entity.c.b;

public class g<T extends org.andengine.entity.b_2> implements e<T> {
    protected final float scale;

    public g() {
        this(1f);
    }

    public g(final float scale) {
        this.scale = scale;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
        particle.a().b_(this.scale);
    }
}
