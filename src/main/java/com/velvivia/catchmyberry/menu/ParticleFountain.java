/*
 * Holds one confetti particle system of ColorBurstSprite particles and runs it in bursts.
 * emitFor() calls l(x) and a_(width, duration), passes emitterShape new values, sets x_2, clears
 * z_2 and restarts burstTimer, whose callback calls stop() to reverse the two flags. The
 * listener's second callback advances each particle's sprite by particle.b().
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.particle.ColorBurstSprite;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch;

import org.andengine.engine.b.c.b;
import org.andengine.entity.a.a;
import org.andengine.entity.c.a.e;
import org.andengine.entity.c.d;
import org.andengine.opengl.texture.b.c;

public final class ParticleFountain extends a {

    private final d<ColorBurstSprite> particleSystem;
    private final e emitterShape;
    private b burstTimer;

    public ParticleFountain(GameContext gameContext, float x, float y, float width, float height) {
        super(x, y, width, height);

        GameTextures gameScene = gameContext.getTextures();
        org.andengine.opengl.a.e assets = gameContext.getRenderer();

        final c confettiTexture = gameScene.uiConfetti;

        // The width passed is width minus 44·scaleX, so a width of 300 at scaleX 1 gives 256;
        // emitFor() repeats this formula.
        emitterShape = new e(width * 0.5f, height, width - 44f * AppConstants.scaleX, 1) {
            @Override
            public void a(float[] reusePosition) {
                // Draws repeat until |spread| ≤ 1, so the x offset from b_3 stays within ±f, and y
                // is always c.
                double spread = org.andengine.util.d.b.a.nextGaussian();
                while (Math.abs(spread) > 1) {
                    spread = org.andengine.util.d.b.a.nextGaussian();
                }
                reusePosition[0] = b_3 + (float) (spread * f);
                reusePosition[1] = c;
            }
        };

        // The factory makes one ColorBurstSprite per particle; 30f, 30f and 60 are passed along
        // with the same confetti texture.
        particleSystem = new SpriteParticleBatch<>(new org.andengine.entity.c_2() {
            @Override
            public org.andengine.entity.b_2 a(float xPos, float yPos) {
                return new ColorBurstSprite(xPos, yPos, confettiTexture);
            }
        }, emitterShape, 30f, 30f, 60, confettiTexture, assets);
        particleSystem.a(new org.andengine.entity.c.b.h(0f, 0f, -200f * AppConstants.scaleX, -300f * AppConstants.scaleX));
        particleSystem.a(new org.andengine.entity.c.b.a(0f, 0f, -50f * AppConstants.scaleX, -100f * AppConstants.scaleX));
        particleSystem.a(new org.andengine.entity.c.c.e<ColorBurstSprite>() {
            @Override
            public void a(org.andengine.entity.c.c_2<ColorBurstSprite> particle) {
            }

            @Override
            public void b(org.andengine.entity.c.c_2<ColorBurstSprite> particle) {
                particle.a().advanceTime(particle.b());
            }
        });

        particleSystem.a_(width, 1);
        particleSystem.s(0);
        e(particleSystem);

        z();
    }

    /**
     * Keeps the current N as the width. y goes to emitFor's third parameter, named duration, which
     * becomes the emitter's y and a_'s second value.
     */
    public void emitAt(float x, float y) {
        emitFor(x, N, y);
    }

    public void emitFor(float x, float width, float duration) {
        l(x);
        a_(width, duration);
        particleSystem.B_();
        emitterShape.c(width - 44f * AppConstants.scaleX);
        emitterShape.a(width * 0.5f, duration);

        x_2 = true;
        z_2 = false;

        // The timer is created once; later calls give it 5f again through b(), and B_() follows in
        // both cases.
        if (burstTimer == null) {
            burstTimer = new b(5f, false, new org.andengine.engine.b.c.a() {
                @Override
                public void a() {
                    stop();
                }
            });
            a(burstTimer);
        } else {
            burstTimer.b(5f);
        }
        burstTimer.B_();
    }

    public void stop() {
        x_2 = false;
        z_2 = true;
    }
}
