// Stand-in for the engine's alpha particle modifier (obfuscated org.andengine.entity.c.c.a): alpha from a value to another between two ages.
package org.andengine.entity.c.c;

public class a<T extends org.andengine.entity.b_2> extends SpanModifier<T> {
    public a(final float fromTime, final float toTime, final float fromAlpha, final float toAlpha) {
        super(fromTime, toTime, fromAlpha, toAlpha);
    }

    @Override
    protected void apply(final T entity, final float value) {
        entity.b(value);
    }
}
