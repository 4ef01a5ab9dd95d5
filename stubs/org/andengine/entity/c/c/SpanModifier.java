// Part of the engine stand-in (org.andengine.entity.c.c.SpanModifier): a particle modifier moving one value from a start to an end over a span of the particle's life.
package org.andengine.entity.c.c;

public abstract class SpanModifier<T extends org.andengine.entity.b_2> implements e<T> {
    protected final float fromTime;
    protected final float toTime;
    protected final float fromValue;
    protected final float toValue;

    protected SpanModifier(final float fromTime, final float toTime, final float fromValue, final float toValue) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    public void a(final org.andengine.entity.c.c_2<T> particle) {
        apply(particle.a(), this.fromValue);
    }

    @Override
    public void b(final org.andengine.entity.c.c_2<T> particle) {
        final float time = particle.b();
        if (time >= this.fromTime && time < this.toTime) {
            final float progress = (time - this.fromTime) / (this.toTime - this.fromTime);
            apply(particle.a(), this.fromValue + (this.toValue - this.fromValue) * progress);
        }
    }

    protected abstract void apply(T entity, float value);
}
