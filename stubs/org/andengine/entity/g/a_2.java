// Stand-in for the engine's animated sprite (obfuscated org.andengine.entity.g.a_2): a tiled sprite that steps through its tiles over time and tells a listener.
package org.andengine.entity.g;

import org.andengine.opengl.texture.b.c;

public class a_2 extends e {
    /** Told when an animation starts, changes frame, finishes a loop and finishes. */
    public interface a {
        /** Started, with the loop count. */
        void a(a_2 sprite, int initialLoopCount);

        /** The frame changed (indices into the frame order). */
        void a(a_2 sprite, int oldFrameIndex, int newFrameIndex);

        /** A loop finished. */
        void b(a_2 sprite, int remainingLoopCount, int initialLoopCount);

        /** The animation finished. */
        void a(a_2 sprite);
    }

    private final b_2 animationData = new b_2();
    private boolean animationRunning;
    private boolean animationStartedNotified;
    private long animationProgress;
    private int remainingLoopCount;
    private int currentFrameIndex;
    private a animationListener;

    public a_2(final float x, final float y, final c region, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, region, vertexBufferObjectManager);
    }

    /** Every tile in turn, each for frameDuration ms, for ever. */
    public void a(final long frameDuration) {
        a(frameDuration, true, null);
    }

    /** Every tile in turn, each for frameDuration ms, looping or once. */
    public void a(final long frameDuration, final boolean loop, final a listener) {
        this.animationData.a(frameDuration, getTileCount(), loop);
        start(listener);
    }

    /** The given tiles with their durations (ms), for ever. */
    public void a(final long[] frameDurations, final int[] frames) {
        a(frameDurations, frames, true, null);
    }

    /** The given tiles with their durations (ms), looping or once. */
    public void a(final long[] frameDurations, final int[] frames, final boolean loop, final a listener) {
        this.animationData.a(frameDurations, frames, loop);
        start(listener);
    }

    /** The animation data of the current animation. */
    public b_2 r() {
        return this.animationData;
    }

    /** Whether an animation is running. */
    public boolean o() {
        return this.animationRunning;
    }

    /** Stops the animation where it is. */
    public void q() {
        this.animationRunning = false;
    }

    /** Stops the animation where it is and drops its listener. */
    public void p() {
        this.animationRunning = false;
        this.animationListener = null;
    }

    private void start(final a listener) {
        this.animationListener = listener;
        this.remainingLoopCount = this.animationData.b();
        this.animationProgress = 0;
        this.currentFrameIndex = 0;
        this.animationStartedNotified = false;
        this.animationRunning = this.animationData.getFrameCount() > 0;
        if (this.animationRunning) {
            b(this.animationData.tileAt(0));
        }
    }

    @Override
    protected void c(final float secondsElapsed) {
        super.c(secondsElapsed);
        if (this.animationRunning) {
            advance((long) (secondsElapsed * 1000000000L));
        }
    }

    private void advance(final long nanos) {
        final b_2 data = this.animationData;
        final int initialLoopCount = data.b();
        if (!this.animationStartedNotified) {
            this.animationStartedNotified = true;
            if (this.animationListener != null) {
                this.animationListener.a(this, initialLoopCount);
            }
        }
        final long duration = data.d();
        if (duration <= 0) {
            return;
        }
        this.animationProgress += nanos;
        while (this.animationProgress >= duration) {
            if (this.remainingLoopCount == b_2.LOOP_CONTINUOUS) {
                this.animationProgress -= duration;
                if (this.animationListener != null) {
                    this.animationListener.b(this, this.remainingLoopCount, initialLoopCount);
                }
            } else if (this.remainingLoopCount > 0) {
                this.remainingLoopCount--;
                this.animationProgress -= duration;
                if (this.animationListener != null) {
                    this.animationListener.b(this, this.remainingLoopCount, initialLoopCount);
                }
            } else {
                this.animationRunning = false;
                showFrame(data.getFrameCount() - 1);
                if (this.animationListener != null) {
                    this.animationListener.a(this);
                }
                return;
            }
        }
        showFrame(data.a(this.animationProgress));
    }

    private void showFrame(final int frameIndex) {
        if (frameIndex != this.currentFrameIndex) {
            final int old = this.currentFrameIndex;
            this.currentFrameIndex = frameIndex;
            b(this.animationData.tileAt(frameIndex));
            if (this.animationListener != null) {
                this.animationListener.a(this, old, frameIndex);
            }
        }
    }
}
