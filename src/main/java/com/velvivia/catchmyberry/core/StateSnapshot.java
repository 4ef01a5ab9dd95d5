/*
 * Captures a ChargeBar's position pair, offset pair, enabled flag, scale, target and active flag
 * with save, and writes them back with restore, possibly onto a different ChargeBar.
 */
package com.velvivia.catchmyberry.core;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.b_2;

public final class StateSnapshot
{

    // ===========================================================
    // Fields
    // ===========================================================

    private final Vector2 position = new Vector2();
    private final Vector2 offset = new Vector2();
    private boolean enabled;
    private float scale;
    private b_2 target;
    private boolean charging;

    public void save(ChargeBar chargeBar)
    {
        position.set(chargeBar.s(), chargeBar.t());
        offset.set(chargeBar.y(), chargeBar.z());

        enabled = chargeBar.h();
        scale = chargeBar.A();
        target = chargeBar.getTarget();
        charging = chargeBar.isActive();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void restore(ChargeBar kickenJump)
    {
        kickenJump.c(position.x, position.y);
        kickenJump.a(offset.x, offset.y);
        kickenJump.b(enabled);
        kickenJump.d(scale);

        // Goes through ChargeBar's override, which also records the target, so getTarget matches
        // after the restore.
        kickenJump.a(target);
        kickenJump.setActive(charging);
    }

}
