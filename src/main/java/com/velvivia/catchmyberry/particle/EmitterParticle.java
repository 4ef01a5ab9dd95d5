/*
 * Particle entity whose motion comes from a SineModifier. randomizeMotion() creates that modifier,
 * or resets it, with a random value and angle. advanceTime() then hands it the time since its
 * previous call. randomizeMotion() must run before the first advanceTime(), because motion starts
 * out null. B_() zeroes lastTime so that a reused particle counts time from zero again.
 */
package com.velvivia.catchmyberry.particle;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.particle2.SineModifier;

import org.andengine.entity.a_2;

public final class EmitterParticle extends a_2 {

    private SineModifier motion;
    private float lastTime = 0f;

    private float baseValue;
    private float minValue;
    private float maxValue;
    private float minAngle;
    private float maxAngle;
    private boolean randomized;


    public EmitterParticle(float pX, float pY, org.andengine.opengl.texture.b.b pAtlasTextureRegion, float baseValue, float maxValue, float minAngle, float maxAngle) {
        super(pX, pY, pAtlasTextureRegion.d(), pAtlasTextureRegion.e());

        /* Support dynamic modifiers for every particle */
        this.baseValue = baseValue;
        this.minValue = 0f;
        this.maxValue = maxValue;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        this.randomized = true;
    }

    public final void randomizeMotion() {

        // randomized is only ever set to true and minValue to 0, so curValue is uniform in [0,
        // maxValue) and curAngle lies in [minAngle, maxAngle).
        final float curValue = !randomized ? maxValue : minValue + MathUtils.random() * (maxValue - minValue);
        final float curAngle = !randomized ? maxAngle : minAngle + MathUtils.random() * (maxAngle - minAngle);

        // Each particle keeps one modifier and reuses it on later calls.
        if (this.motion == null) {
            this.motion = new SineModifier(baseValue, minValue, curValue, minAngle, curAngle);
        }
        else {
            this.motion.reset(baseValue, minValue, curValue, minAngle, curAngle);
        }
    }

    public final void advanceTime(float time) {
        // The modifier receives a delta, not the absolute time: a call at 0.5 after one at 0.3
        // passes it 0.2.
        this.motion.a(time - this.lastTime, this);
        this.lastTime = time;
    }

    @Override
    public final void B_() {
        super.B_();
        this.lastTime = 0f;
    }
}
