// Stand-in for the engine's point particle emitter (obfuscated org.andengine.entity.c.a.d): every particle starts at the centre.
package org.andengine.entity.c.a;

public class d extends c {
    public d(final float centerX, final float centerY) {
        super(centerX, centerY);
    }

    @Override
    public void b(final float[] out) {
        out[0] = this.b_3;
        out[1] = this.c;
    }
}
