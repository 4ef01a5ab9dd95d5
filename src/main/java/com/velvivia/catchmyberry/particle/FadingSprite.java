/*
 * Animated particle sprite that can be told to fade. startFading() records lastTime, and each
 * later advanceTime() passes b() one minus an eased ratio of elapsed time to 6. Once 6 have
 * passed, it flags itself finished. B_() clears both flags and picks a new animation stride, so a
 * reused sprite starts out unfaded.
 */
package com.velvivia.catchmyberry.particle;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch.SpriteParticle;
import com.velvivia.catchmyberry.particle2.TextureAnimator;

public final class FadingSprite extends SpriteParticle {

    private float fadeStartTime;
    private boolean fadeStarted;
    private boolean fadeFinished;

    public FadingSprite(float pX, float pY, org.andengine.opengl.texture.b.c pTextureRegion) {
        super(pX, pY, new TextureAnimator(pTextureRegion));
        a_(pTextureRegion.d(), pTextureRegion.e());
        // A stride of 1 gives 55 per frame. B_() later draws a random stride instead.
        setDuration(1f);
    }

    @Override
    public final void advanceTime(float time) {

        super.advanceTime(time);
        if (fadeStarted) {
            final float elapsed = lastTime - fadeStartTime;
            final float fadeDuration = 6f;
            // After elapsed reaches 6, b() is no longer called, and only hasFaded() changes.
            if (elapsed >= fadeDuration) {
                fadeFinished = true;
            }
            else {
                b(1f - org.andengine.util.modifier.a.i.a().a(elapsed, fadeDuration));
            }
        }
    }

    public final void startFading() {
        // Only the first call records the start, so calling this again does not restart the fade.
        if (!fadeStarted) {
            fadeStartTime = lastTime;
            fadeStarted = true;
        }
    }
    
    @Override
    public final void B_() {
        super.B_();
        setDuration(MathUtils.random(0.9f, 1.2f));
        fadeStarted = false;
        fadeFinished = false;
    }

    private void setDuration(float strideSpeed) {
        final long baseDuration = 55;
        // A larger stride means shorter frames: 55 / 0.9 truncates to 61, and 55 / 1.2 truncates
        // to 45.
        modifier.animate((long)(baseDuration / strideSpeed));
    }

    public final boolean isFading() {
        return fadeStarted;
    }

    public final boolean hasFaded() {
        return fadeFinished;
    }
}
