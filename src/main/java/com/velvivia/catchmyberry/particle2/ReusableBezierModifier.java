/*
 * Subclass of l whose reset lets one instance be reused with a new duration, new endpoints and a
 * new easing instead of allocating another.
 */
package com.velvivia.catchmyberry.particle2;

import org.andengine.entity.b.l;
import org.andengine.util.modifier.a.t;

public final class ReusableBezierModifier extends l {
	public ReusableBezierModifier(float pDurationSeconds,
            float pStartSourceX,
            float pStartSourceY,
            float pEndSourceX,
            float pEndSourceY,
            t easing) {
		super(pDurationSeconds, pStartSourceX, pStartSourceY, pEndSourceX, pEndSourceY, easing);
	}
	
	public final void reset(
            float pDurationSeconds,
            float pStartSourceX,
            float pStartSourceY,
            float pEndSourceX,
            float pEndSourceY,
            t easing) {
		super.a(pDurationSeconds, pStartSourceX, pStartSourceY, pEndSourceX, pEndSourceY);
		// The base a call takes no easing, so the new easing is stored by assigning the inherited
		// f.
		f = easing;
	}
}
