/*
 * Modifier based on t that passes the value it receives straight to the shape's c_, once at start
 * and again on every update, ignoring the progress argument.
 */
package com.velvivia.catchmyberry.particle2;

import org.andengine.entity.b.t;
import org.andengine.entity.b_2;

public final class AlphaModifier extends t {
	
	
	@Override
	protected final void a(Object pShape, float initialAlpha) {
		((b_2)pShape).c_(initialAlpha);
	}
	
	@Override
    protected final void a(Object pShape, float progress, float toAlpha) {
		((b_2)pShape).c_(toAlpha);
    }
	
	public AlphaModifier(float fromAlpha, float toAlpha) {
		this(fromAlpha, toAlpha, org.andengine.util.modifier.a.i.a());
	}
	
	private AlphaModifier(float fromAlpha, float toAlpha, org.andengine.util.modifier.a.t easing) {
		super(0.4f, fromAlpha, toAlpha, null, easing);
	}
	
}
