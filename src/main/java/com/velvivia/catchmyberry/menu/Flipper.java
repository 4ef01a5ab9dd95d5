/*
 * Shows a countdown that resetFlip(dur) arms and advance() steps; the owner calls advance() every
 * frame after setPlayer(). resetFlip() rearms the two Indicator objects, the hinge's 360→0
 * modifier and the one-shot resetTimer. advance() is gated on the LevelLoader's MissionTracker and
 * pause state. When the gates pass, it starts the bounce once per run and plays clockTickSound
 * whenever soundPending is raised. resetTimer's callback marks the clock settled, stops the tick
 * and plays alarmRingingSound and TIME_UP, and stopSound() ends both streams.
 */
package com.velvivia.catchmyberry.menu;

import android.media.SoundPool;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.LevelLoader;
import com.velvivia.catchmyberry.mission.MissionTracker;

import org.andengine.entity.b.c;
import org.andengine.entity.d.f;
import org.andengine.entity.g.e;
import org.andengine.util.modifier.IModifier;

/**
 * Animated countdown clock: bounces and ticks while running and
 * rings when the time is up.
 */
public final class Flipper extends e {

    private final GameContext context;
    private final Indicator leftIndicator;
    private final Indicator rightIndicator;
    /**
     * Holds the second hinge built in the constructor; only this one receives rotationTimer.
     */
    private final f hinge;

    private org.andengine.entity.b.j bounceModifier;

    private LevelLoader player;
    /**
     * Only resetTimer's callback sets this, and resetFlip() clears it; while it is true, advance()
     * returns at once.
     */
    private boolean settled;
    private boolean animating;
    private org.andengine.engine.b.c.b resetTimer;
    private org.andengine.engine.b.c.b soundTimer;
    /**
     * soundTimer's callback, silence() and resetFlip() raise this; the next gated advance() plays
     * one tick and lowers it.
     */
    private boolean soundPending;
    private org.andengine.entity.b.q rotationTimer;
    /**
     * Holds the l() result of the latest tick, which is passed to SoundPool.stop; 0 means none is
     * held.
     */
    private int soundId;
    private int soundStreamId;

    public Flipper(GameContext gameContext, float initialX, float initialY) {
        super(initialX, initialY, gameContext.getTextures().uiClock1, gameContext.getRenderer());
        gameContext.getAudioManager().cashRegisterSound.d();

        context = gameContext;
        b(0);

        final GameTextures gameScene = gameContext.getTextures();
        final org.andengine.opengl.a.e vertexBufferObjectManager = gameContext.getRenderer();

        // Y is scaled by scaleX as well, so with scaleX 2 the anchor is (92, 96).
        float anchorX = 46f * AppConstants.scaleX;
        float anchorY = 48f * AppConstants.scaleX;

        leftIndicator = new Indicator(gameContext, anchorX, anchorY, 1);
        e(leftIndicator);

        rightIndicator = new Indicator(gameContext, 0, 40f * AppConstants.scaleX, 0);
        org.andengine.entity.a.a clockHalf = new org.andengine.entity.a.a(anchorX, anchorY, 40f * AppConstants.scaleX, 80f * AppConstants.scaleX);
        clockHalf.h(0, 0.5f);
        clockHalf.e(rightIndicator);
        e(clockHalf);
        e(createHinge(gameContext, anchorX, anchorY));

        hinge = createHinge(gameContext, anchorX, anchorY);
        e(hinge);

        final e glass = new e(anchorX, anchorY, gameScene.uiClock1, vertexBufferObjectManager);
        glass.b(1);
        e(glass);

        soundTimer = new org.andengine.engine.b.c.b(1f, false, new org.andengine.engine.b.c.a() {
            @Override
            public void a() {
                soundPending = true;
            }
        });
        a(soundTimer);

        resetState();
    }

    private static f createHinge(GameContext gameContext, float anchorX, float anchorY) {
        f hingeObj = new f(anchorX, anchorY, 3f * AppConstants.scaleX, 32f * AppConstants.scaleX, gameContext.getRenderer());
        hingeObj.h(0.5f, 0f);
        hingeObj.a(org.andengine.util.adt.c.a.a);
        return hingeObj;
    }

    public void setPlayer(LevelLoader gameLoader) {
        player = gameLoader;
    }

    /**
     * Returns early while z_2 is set, after the clock has settled, before the tracker's timer
     * starts, once it stops, or while the level is paused.
     */
    public void advance(float secondsTick) {
        if (z_2) return;

        // player has no null check, so setPlayer() must come before the first call.
        final LevelLoader p = player;
        final MissionTracker analytics = p.getAnalytics();
        if (settled || !analytics.getTimerStarted() || analytics.getTimerStopped() || p.isPaused()) return;

        if (!animating) {
            if (bounceModifier == null) {
                // Two 0.5-second steps, 1→1.18 and 1.18→1, are followed by a k around two
                // 0.25-second steps that take the values 1→0.97 and 1→1.04 and back again.
                bounceModifier = new org.andengine.entity.b.s(
                        new org.andengine.entity.b.r(0.5f, 1f, 1.18f, org.andengine.util.modifier.a.a.a()),
                        new org.andengine.entity.b.r(0.5f, 1.18f, 1f, org.andengine.util.modifier.a.b.a()),
                        new org.andengine.entity.b.k(new org.andengine.entity.b.s(
                                new org.andengine.entity.b.r(0.25f, 1f, 0.97f, 1f, 1.04f, org.andengine.util.modifier.a.a.a()),
                                new org.andengine.entity.b.r(0.25f, 0.97f, 1f, 1.04f, 1f, org.andengine.util.modifier.a.b.a())
                        ))
                );
                bounceModifier.a(false);
                a(bounceModifier);
            } else {
                bounceModifier.c();
            }
            animating = true;
            soundTimer.B_();
        }

        // resetFlip() leaves soundPending true, so the first gated call plays a tick at once
        // instead of waiting for soundTimer's callback.
        if (soundPending) {
            final org.andengine.audio.sound.a cashRegisterSound = context.getAudioManager().clockTickSound;
            cashRegisterSound.b();
            soundId = cashRegisterSound.l();
            soundPending = false;
            soundTimer.B_();
        }

        // The c() override below is empty, so the inherited c() runs only through this call, and
        // only while every gate above passes.
        super.c(secondsTick);
    }

    /**
     * Modifiers and timers are built on the first call and reconfigured on later ones. The flags
     * set at the end make the next gated advance() restart both the bounce and the tick.
     */
    public void resetFlip(float dur) {
        rightIndicator.applyProgress(dur);
        leftIndicator.applyProgress(dur);

        if (rotationTimer == null) {
            rotationTimer = new org.andengine.entity.b.q(dur, 360, 0);
            rotationTimer.a(false);
            hinge.a(rotationTimer);
        } else {
            rotationTimer.a(dur, 360, 0);
        }
        hinge.a_(0);

        if (resetTimer == null) {
            final org.andengine.audio.sound.a levelOpenSound =
                    context.getAudioManager().alarmRingingSound;
            resetTimer = new org.andengine.engine.b.c.b(dur, false, new org.andengine.engine.b.c.a() {
                @Override
                public void a() {
                    // settled is set first so advance() stops at once. silence() then ends the
                    // running tick, and the alarm's l() result is kept so stopSound() can stop it.
                    settled = true;
                    animating = false;
                    levelOpenSound.b();
                    soundStreamId = levelOpenSound.l();
                    silence();
                    player.getSoundHandler().play(LevelLoader.SoundId.TIME_UP);
                }
            });
            a(resetTimer);
        } else {
            resetTimer.b(dur);
            resetTimer.B_();
        }

        animating = false;
        settled = false;
        soundPending = true;

        soundId = 0;
        soundStreamId = 0;
        b_(1);
    }

    public void launch() {
        stopSound();
        d(true);
    }

    public void stopSound() {
        silence();
        SoundPool pool = context.getAudioManager().getSoundEngine().c();
        if (soundStreamId != 0) {
            pool.stop(soundStreamId);
            soundStreamId = 0;
        }
    }

    /**
     * Clears both ids without passing them to SoundPool.stop, so it stops no sound itself.
     */
    public void resetState() {
        a_(false);
        d(true);
        soundId = 0;
        soundStreamId = 0;
    }

    @Override
    protected void c(float pSecondsElapsed) {
    }

    /**
     * Besides stopping the held tick, it raises soundPending so that a clock still running plays a
     * fresh tick on the next gated advance(). With soundId at 0 it changes nothing.
     */
    private void silence() {
        SoundPool pool =
                context.getAudioManager().getSoundEngine().c();
        if (soundId != 0) {
            pool.stop(soundId);
            soundId = 0;
            soundPending = true;
        }
    }

    final class Indicator extends org.andengine.entity.g.d {

        private org.andengine.entity.b.s stepModifier;
        private org.andengine.entity.b.c angleTimer;
        private org.andengine.entity.b.q rotationModifier;
        private final int side;

        public Indicator(GameContext gameContext, float x, float y, int compSide) {
            super(x, y, gameContext.getTextures().uiClock2, gameContext.getRenderer());

            h(0, 0.5f);
            side = compSide;
        }

        /**
         * For 10 seconds, side 1 gives angles 180→0, halfTime 5 and remTime 0.01, while side 0
         * gives 0→-180, halfTime 5 and remTime 5.
         */
        public void applyProgress(float seconds) {
            float fromAngle = side * 180f;
            float toAngle = fromAngle - 180f;

            float halfTime = (seconds / 2);
            // Side 1 would yield 0 here; the max keeps angleTimer's value at 0.01 or more.
            float remTime = Math.max(0.01f, (1 - side) * halfTime);

            a_(fromAngle);
            a_(true);

            if (stepModifier == null) {
                angleTimer = new org.andengine.entity.b.c(remTime);
                rotationModifier = new org.andengine.entity.b.q(halfTime, fromAngle, toAngle, new org.andengine.entity.b.j.a() {
                    @Override
                    public void a(IModifier pModifier, Object pItem) {
                        ((org.andengine.entity.b_2) pItem).a_(false);
                    }

                    @Override
                    public void a_(Object pItem) {
                        ((org.andengine.entity.b_2) pItem).a_(true);
                    }
                });
                stepModifier = new org.andengine.entity.b.s(angleTimer, rotationModifier);
                stepModifier.a(false);
                a(stepModifier);
            } else {
                angleTimer.a(remTime);
                rotationModifier.a(halfTime, fromAngle, toAngle);
                stepModifier.c();
            }
        }
    }
}
