// Stand-in for the engine's gravity particle initializer (obfuscated org.andengine.entity.c.b.b): a downward acceleration of one standard gravity.
package org.andengine.entity.c.b;

public class b<T extends org.andengine.entity.b_2> extends h<T> {
    public b() {
        super(0f, -android.hardware.SensorManager.GRAVITY_EARTH);
    }
}
