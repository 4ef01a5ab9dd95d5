// Stand-in for the engine's sprite particle system (obfuscated org.andengine.entity.c.e): a particle system whose particles are sprites of one region.
package org.andengine.entity.c;

public class e extends d<org.andengine.entity.g.d> {
    public e(final org.andengine.entity.c.a.c emitter, final float rateMinimum, final float rateMaximum,
            final int maximumParticles, final org.andengine.opengl.texture.b.b region,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(new org.andengine.entity.c_2<org.andengine.entity.g.d>() {
            @Override
            public org.andengine.entity.g.d a(final float x, final float y) {
                return new org.andengine.entity.g.d(x, y, region, vertexBufferObjectManager);
            }
        }, emitter, rateMinimum, rateMaximum, maximumParticles);
    }
}
