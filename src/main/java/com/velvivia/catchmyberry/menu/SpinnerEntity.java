/*
 * Builds a spinner sprite whose only modifier is a k around a q from 0 to 360 over 0.5. activate
 * and deactivate set the a_ and d flags to opposite values.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.GameContext;

import org.andengine.entity.b.k;
import org.andengine.entity.b.q;
import org.andengine.entity.g.d;

/** Continuously rotating loading spinner. */
public final class SpinnerEntity extends d {

    public SpinnerEntity(GameContext context, float x, float y) {
        super(x, y, context.getTextures().uiLoadingSpinner, context.getRenderer());
        a(new k(new q(0.5F, 0F, 360F)));
    }

    public final void activate() {
        a_(true);
        d(false);
    }

    public final void deactivate() {
        a_(false);
        d(true);
    }
}
