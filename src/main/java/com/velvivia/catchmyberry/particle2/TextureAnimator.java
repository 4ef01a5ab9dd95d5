package com.velvivia.catchmyberry.particle2;

import org.andengine.entity.g.b_2;

/**
 * Steps through the frames of a tiled texture over time.
 *
 */
public final class TextureAnimator {

    /**
     * Not playing until an animate call.
     */
    public TextureAnimator(org.andengine.opengl.texture.b.c regions) {
         textureRegions = regions;
         // Number of tiles in the texture.
         frameCount = regions.k();
    }

    // Advances the animation by dt seconds.
    protected final void advance(float dt) {
         // Does nothing until animate has run, or after stop or the last finite loop.
         if (!playing) {
             return;
         }
         // Total current sequence length
         final long stripDuration = frameDurations.d();
         final int cycleCount = frameDurations.b();

         // On the first advance after restart, the frame index is reset to 0.
         if (!looping && frameElapsed == 0) {
             looping = true;
             frameIndex = 0;
         }
         
         // Elapsed time is kept in nanoseconds: dt = 0.016 adds 16,000,000.
         frameElapsed += (long)(1000000000.0f * dt);
         // A finite loop count: every full pass uses up one loop.
         if (cycleCount != -1)
         {
             // The comparison is strict, so elapsed time exactly equal to the strip length is not
             // wrapped.
             while (frameElapsed > stripDuration) {
                 frameElapsed -= stripDuration;
                 loopsLeft--;
                 if (loopsLeft < 0) {
                     break;
                 }
             }
         }
         else {
             // Endless loop: wrap the elapsed time.
             while (frameElapsed > stripDuration)
                 frameElapsed -= stripDuration;
         }
         
         // Stop once all loops of a finite animation are used up.
         if (cycleCount != -1 && loopsLeft < 0) {
             // frameIndex keeps its last value once playback ends.
             playing = false;
         }
         else {
             // Set current frame index.
             frameIndex = frameDurations.a(frameElapsed);
         }
    }

    private boolean playing;
    
    public final void stop() {
        frameIndex = 2;
        playing = false;
    }
    

    public final void animate(long duration)
    {
        frameDurations.a(duration, frameCount, true);
        // restart resets the loop count and elapsed time, so a running animation starts over.
        restart();
    }

    public final void animate(long[] frameDurations, int[] frameIndices)
    {
        this.frameDurations.a(frameDurations, frameIndices, true);
        restart();
    }
    
    private void restart()
    {
        looping = false;
        loopsLeft = frameDurations.b();
        frameElapsed = 0;
        playing = true;
    }
    
    private final int frameCount;
    private int frameIndex;
    private final org.andengine.opengl.texture.b.c textureRegions;
    private final b_2 frameDurations = new b_2();
    private long frameElapsed;
    private int loopsLeft;
    private boolean looping;
    
    public final org.andengine.opengl.texture.b.b getCurrentTexture()
    {
        final b_2 parr = frameDurations;
        int[] p = parr.a();
        // Without an index table, frames run consecutively from offset c(). With a table,
        // frameIndex selects an entry from it.
        final int currentIdx = (p == null) ? parr.c()+frameIndex : p[frameIndex];
        return textureRegions.a(currentIdx);
    }
}
