/*
 * Drives the gestures sprite with modifiers built on demand. slideScaled() builds a k-wrapped
 * sequence once; it pairs the target with a point offset by +24·scaleX in x and −24·scaleX in y,
 * and its listener calls setEnabled(). slideBetween() holds a single two-point modifier.
 * startDelay() and startWait() each restart their own 0.25f modifier after passing a(0.25f, this)
 * to the other one. restart() and halt() set active together with a_ and d.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

import org.andengine.entity.b.c;
import org.andengine.entity.g.e;
import org.andengine.util.modifier.IModifier;

/**
 * Gesture hint that repeatedly slides from an offset position onto
 * the given point and back.
 */
public final class SlidingSprite extends e {

    private org.andengine.entity.b.l slideOut;
    private org.andengine.entity.b.h delayTimer;
    private org.andengine.entity.b.i waitTimer;
    private org.andengine.entity.b.k sequence;
    private org.andengine.entity.b.l forwardSlide;
    private org.andengine.entity.b.l backSlide;
    private boolean active = true;

    public SlidingSprite(GameContext gameContext) {
        super(0f, 0f, gameContext.getTextures().gestures,
                gameContext.getRenderer());
        h(0.24f, 0.89f);
    }

    public void slide(float xPos, float yPos) {
        slideScaled(xPos, yPos, 1f);
    }

    public void slideScaled(float xPos, float yPos, float leadDelay) {
        final float tipShift = 24f * AppConstants.scaleX;
        // With scaleX 1, a target of (100, 200) gives the offset point (124, 176).
        final float bottomX = xPos + tipShift;
        final float bottomY = yPos - tipShift;

        // leadDelay is used only when the sequence is first built, so a different leadDelay passed
        // on a later call has no effect.
        if (sequence == null) {
            forwardSlide = new org.andengine.entity.b.l(0.5f, bottomX, bottomY, xPos, yPos,
                    org.andengine.util.modifier.a.n.a());
            backSlide = new org.andengine.entity.b.l(0.5f, xPos, yPos, bottomX, bottomY,
                    org.andengine.util.modifier.a.m.a());
            final SlidingSprite slider = this;
            sequence = new org.andengine.entity.b.k(
                    new org.andengine.entity.b.s(
                        new c(leadDelay),
                        new org.andengine.entity.b.o(
                                new org.andengine.entity.b.h(0.25f),
                                forwardSlide,
                                new org.andengine.entity.b.r(0.5f, 1.2f, 1f, org.andengine.util.modifier.a.n.a())),
                        new c(0.25f, new org.andengine.entity.b.j.a() {
                            // The two callbacks pass false and true to setEnabled(), which gives
                            // b() 0 or 1.
                            @Override
                            public void a(IModifier pModifier, Object pItem) {
                                slider.setEnabled(false);
                            }

                            @Override
                            public void a_(Object pItem) {
                                slider.setEnabled(true);
                            }
                        }),
                        new org.andengine.entity.b.o(
                                new org.andengine.entity.b.s(new c(0.25f),
                                        new org.andengine.entity.b.i(0.25f)),
                                backSlide,
                                new org.andengine.entity.b.r(0.5f, 1f, 1.2f, org.andengine.util.modifier.a.m.a())))
            );
            sequence.a(false);
            a(sequence);
        } else {
            // Here and in slideBetween(), a() gets both x values before both y values, while the
            // constructors take the from-point and then the to-point; keep that order when
            // changing either.
            forwardSlide.a(0.5f, bottomX, xPos, bottomY, yPos);
            backSlide.a(0.5f, xPos, bottomX, yPos, bottomY);
            sequence.c();
        }
        b(0f);
    }

    public void slideBetween(float dur, float xStart, float yStart, float xEnd, float yEnd) {
        if (slideOut == null) {
            slideOut = new org.andengine.entity.b.l(dur, xStart, yStart, xEnd, yEnd);
            slideOut.a(false);
            a(slideOut);
        } else {
            slideOut.a(dur, xStart, xEnd, yStart, yEnd);
        }
    }

    public void startDelay() {
        // waitTimer exists only after startWait() has run, hence the null check; delayTimer is
        // built on first use and restarted with c() afterwards.
        if (waitTimer != null) waitTimer.a(0.25f, this);
        if (delayTimer == null) {
            delayTimer = new org.andengine.entity.b.h(0.25f);
            delayTimer.a(false);
            a(delayTimer);
        } else {
            delayTimer.c();
        }
    }

    public void startWait() {
        if (delayTimer != null) delayTimer.a(0.25f, this);
        if (waitTimer == null) {
            waitTimer = new org.andengine.entity.b.i(0.25f);
            waitTimer.a(false);
            a(waitTimer);
        } else {
            waitTimer.c();
        }
    }

    /**
     * restart() and halt() are the only writers of active apart from its initial true.
     */
    public void restart() {
        b(0f);
        a_(true);
        d(false);
        active = true;
    }

    public void halt() {
        a_(false);
        d(true);
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void setEnabled(boolean enabled) {
        b(enabled ? 1 : 0);
    }
}
