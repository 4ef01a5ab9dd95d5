// Stand-in for the engine's scale particle modifier (obfuscated org.andengine.entity.c.c.g): scale from a value to another from birth to an age.
package org.andengine.entity.c.c;

public class g<T extends org.andengine.entity.b_2> extends SpanModifier<T> {
    public g(final float toTime, final float fromScale, final float toScale) {
        super(0f, toTime, fromScale, toScale);
    }

    @Override
    protected void apply(final T entity, final float value) {
        entity.b_(value);
    }
}
