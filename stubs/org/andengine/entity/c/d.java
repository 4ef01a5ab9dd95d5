// Stand-in for the engine's particle system (obfuscated org.andengine.entity.c.d): spawns entities at its emitter at a random rate, runs initializers and modifiers on them, expires them.
package org.andengine.entity.c;

import android.graphics.Canvas;

import java.util.ArrayList;

public class d<T extends org.andengine.entity.b_2> extends org.andengine.entity.a_2 {
    private static final float[] POSITION = new float[2];

    protected final org.andengine.entity.c_2<T> entityFactory;
    protected final org.andengine.entity.c.a.c emitter;
    protected final float rateMinimum;
    protected final float rateMaximum;
    protected final int maximumParticles;
    /** The particles; the first l are alive. */
    protected final c_2<T>[] h;
    /** Number of particles alive. */
    protected int l;
    private float rateSpawnRemainder;
    protected final ArrayList<org.andengine.entity.c.b.e<T>> initializers = new ArrayList<org.andengine.entity.c.b.e<T>>();
    protected final ArrayList<org.andengine.entity.c.c.e<T>> modifiers = new ArrayList<org.andengine.entity.c.c.e<T>>();

    @SuppressWarnings("unchecked")
    public d(final org.andengine.entity.c_2<T> entityFactory, final org.andengine.entity.c.a.c emitter,
            final float rateMinimum, final float rateMaximum, final int maximumParticles) {
        super(0f, 0f);
        this.entityFactory = entityFactory;
        this.emitter = emitter;
        this.rateMinimum = rateMinimum;
        this.rateMaximum = rateMaximum;
        this.maximumParticles = maximumParticles;
        this.h = new c_2[maximumParticles];
    }

    /** Adds an initializer, run on each new particle. */
    public void a(final org.andengine.entity.c.b.e<T> initializer) {
        this.initializers.add(initializer);
    }

    /** Adds a modifier, run on each new particle and on every update. */
    public void a(final org.andengine.entity.c.c.e<T> modifier) {
        this.modifiers.add(modifier);
    }

    /** Current spawn rate in particles per second, between the minimum and maximum rate. */
    protected float getSpawnRate() {
        return this.rateMinimum + (float) Math.random() * (this.rateMaximum - this.rateMinimum);
    }

    /** Expires every live particle at once. */
    public void d() {
        this.l = 0;
    }

    /** Runs the system ahead by the seconds (spawning and moving particles as updates would), in steps of a frame. */
    public void h(final float seconds) {
        final float step = 1f / 60f;
        for (float done = 0f; done < seconds; done += step) {
            c(Math.min(step, seconds - done));
        }
    }

    /** Resets: no particles alive. */
    @Override
    public void B_() {
        super.B_();
        this.l = 0;
        this.rateSpawnRemainder = 0f;
    }

    @Override
    protected void c(final float secondsElapsed) {
        super.c(secondsElapsed);
        final float spawn = getSpawnRate() * secondsElapsed + this.rateSpawnRemainder;
        final int count = (int) spawn;
        this.rateSpawnRemainder = spawn - count;
        for (int i = 0; i < count && this.l < this.maximumParticles; i++) {
            spawnParticle();
        }
        for (int i = this.l - 1; i >= 0; i--) {
            final c_2<T> particle = this.h[i];
            for (final org.andengine.entity.c.c.e<T> modifier : this.modifiers) {
                modifier.b(particle);
            }
            particle.update(secondsElapsed);
            if (particle.isExpired()) {
                // keep the alive ones at the front
                this.l--;
                this.h[i] = this.h[this.l];
                this.h[this.l] = particle;
            }
        }
    }

    private void spawnParticle() {
        c_2<T> particle = this.h[this.l];
        final float[] position = POSITION;
        this.emitter.b(position);
        if (particle == null) {
            particle = new c_2<T>(this.entityFactory.a(position[0], position[1]));
            this.h[this.l] = particle;
        } else {
            particle.reset();
        }
        particle.a().c_(position[0], position[1]);
        for (final org.andengine.entity.c.b.e<T> initializer : this.initializers) {
            initializer.a(particle);
        }
        for (final org.andengine.entity.c.c.e<T> modifier : this.modifiers) {
            modifier.a(particle);
        }
        this.l++;
    }

    /** Draws the live particles (in the system's frame, before its other children). */
    @Override
    protected void a_(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
        for (int i = 0; i < this.l; i++) {
            this.h[i].a().a(glState, camera);
        }
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
    }
}
