// Stand-in for the engine's age particle modifier (obfuscated org.andengine.entity.c.c.f): expires a particle older than the given seconds.
package org.andengine.entity.c.c;

public class f<T extends org.andengine.entity.b_2> implements e<T> {
    protected final float lifeTime;

    public f(final float lifeTime) {
        this.lifeTime = lifeTime;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
    }

    @Override
    public void b(final org.andengine.entity.c.c_2<T> particle) {
        if (particle.b() >= this.lifeTime) {
            particle.c();
        }
    }
}
