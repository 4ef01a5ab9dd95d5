// Stand-in for the engine's batched sprite particle system (obfuscated org.andengine.entity.c.a_2): particles of one region drawn through a sprite batch.
package org.andengine.entity.c;

public class a_2 extends d<org.andengine.entity.a_2> {
    /** Particles the system holds at most (the constructor takes no limit). */
    public static final int MAXIMUM_PARTICLES = 256;

    protected final org.andengine.opengl.texture.b.b region;
    protected final org.andengine.entity.g.a.b batch;

    public a_2(final org.andengine.entity.c.a.c emitter, final float rateMinimum, final float rateMaximum,
            final org.andengine.opengl.texture.b.b region, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(new org.andengine.entity.c_2<org.andengine.entity.a_2>() {
            @Override
            public org.andengine.entity.a_2 a(final float x, final float y) {
                return new org.andengine.entity.a_2(x, y, region.d(), region.e());
            }
        }, emitter, rateMinimum, rateMaximum, MAXIMUM_PARTICLES);
        this.region = region;
        this.batch = new org.andengine.entity.g.a.b(region.a(), MAXIMUM_PARTICLES, vertexBufferObjectManager);
    }

    /** Draws the live particles through the batch. */
    @Override
    protected void a_(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
        final org.andengine.entity.g.a.b batch = this.batch;
        batch.d();
        for (int i = this.l - 1; i >= 0; i--) {
            final org.andengine.entity.a_2 particle = this.h[i].a();
            if (particle.y()) {
                batch.a(this.region, particle, org.andengine.util.adt.c.b.c(particle.S() * particle.V(),
                        particle.T() * particle.V(), particle.U() * particle.V(), particle.V()));
            }
        }
        batch.e();
        batch.a(glState, camera);
    }
}
