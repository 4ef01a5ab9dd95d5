// Stand-in for the engine's particle system under its second obfuscated name (org.andengine.entity.c.b_2), the one the game extends.
package org.andengine.entity.c;

public class b_2<T extends org.andengine.entity.b_2> extends d<T> {
    public b_2(final org.andengine.entity.c_2<T> entityFactory, final org.andengine.entity.c.a.c emitter,
            final float rateMinimum, final float rateMaximum, final int maximumParticles) {
        super(entityFactory, emitter, rateMinimum, rateMaximum, maximumParticles);
    }
}
