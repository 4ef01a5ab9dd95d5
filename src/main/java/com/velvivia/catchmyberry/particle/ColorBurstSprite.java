/*
 * Particle sprite that plays a frame animation running forward and back, takes a color from a
 * five-entry palette and picks a random speed. Each advanceTime() adds the elapsed time multiplied
 * by that speed to its field P. reset() runs in the constructor and again after every B_(), so a
 * reused instance starts over with a fresh animation, color and speed.
 */
package com.velvivia.catchmyberry.particle;

import com.velvivia.catchmyberry.particle2.SpriteParticleBatch.SpriteParticle;
import com.velvivia.catchmyberry.particle2.TextureAnimator;

public final class ColorBurstSprite extends SpriteParticle {

    /**
     * Both arrays hold 14 entries, stepping through frames 0 to 7 and back down to 1 at 25 each,
     * so one full cycle totals 350.
     */
    private static long[] durations = new long[] {
        25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25
    };

    private static int[] frameIndices = new int[] {
        0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1
    };

    private static final org.andengine.util.adt.c.a[] palette = new org.andengine.util.adt.c.a[] {
        new org.andengine.util.adt.c.a(0.f, 150f/255f, 64f/255f), // GREEN
        new org.andengine.util.adt.c.a(227f/255f, 6f/255f, 19f/255f), // RED
        new org.andengine.util.adt.c.a(239f/255f, 131f/255f, 0f/255f), // ORANGE
        new org.andengine.util.adt.c.a(214f/255f, 11f/255f, 82f/255f), // PINK
        new org.andengine.util.adt.c.a(0f/255f, 159f/255f, 227f/255f), // CYAN
    };

    private float speed = 0f;

    public ColorBurstSprite(float pX, float pY, org.andengine.opengl.texture.b.c pTextureRegion) {
        super(pX, pY, new TextureAnimator(pTextureRegion));
        a_(pTextureRegion.d(), pTextureRegion.e());
        a_(90f);
        reset();
    }

    private void reset() {
        modifier.animate(durations, frameIndices);
        a_(90f * org.andengine.util.d.b.a());
        // Math.random() returns a value in [0, 1), so speed falls in [200, 400).
        speed = 200f + (float)Math.random() * 200f;
        int colorChoice = org.andengine.util.d.b.a(palette.length - 1);
        a(palette[colorChoice]);
    }

    @Override
    public final void advanceTime(float time) {
        // The delta is taken against the lastTime stored at the end of the previous call. For
        // example, lastTime 3.0, time 3.1 and speed 300 add 30 to P.
        float deltaTime = time - lastTime;
        super.advanceTime(time);
        P = P + deltaTime * speed;
        lastTime = time;
    }

    @Override
    public final void B_() {
        super.B_();
        reset();
    }
}
