// Stand-in for the engine's animation data (obfuscated org.andengine.entity.g.b_2): frame durations, frame order, first frame and loop count of an animation.
package org.andengine.entity.g;

public class b_2 {
    /** Loop count meaning "loop for ever". */
    public static final int LOOP_CONTINUOUS = -1;

    private long[] frameDurations = new long[0];
    /** Frame end times in nanoseconds, cumulative. */
    private long[] frameEndTimes = new long[0];
    private int[] frames;
    private int firstFrameIndex;
    private int loopCount;
    private long animationDuration;

    /** frameCount frames of the same duration (ms) from frame 0; looping for ever or played once. */
    public void a(final long frameDuration, final int frameCount, final boolean loop) {
        final long[] durations = new long[frameCount];
        java.util.Arrays.fill(durations, frameDuration);
        set(durations, null, 0, loop ? LOOP_CONTINUOUS : 0);
    }

    /** Frames in the given order with their durations (ms); looping for ever or played once. */
    public void a(final long[] frameDurations, final int[] frames, final boolean loop) {
        set(frameDurations, frames, 0, loop ? LOOP_CONTINUOUS : 0);
    }

    private void set(final long[] frameDurations, final int[] frames, final int firstFrameIndex, final int loopCount) {
        this.frameDurations = frameDurations.clone();
        this.frames = frames == null ? null : frames.clone();
        this.firstFrameIndex = firstFrameIndex;
        this.loopCount = loopCount;
        this.frameEndTimes = new long[frameDurations.length];
        long total = 0;
        for (int i = 0; i < frameDurations.length; i++) {
            total += frameDurations[i] * 1000000L;
            this.frameEndTimes[i] = total;
        }
        this.animationDuration = total;
    }

    /** The frame order, or null when the frames run consecutively from c(). */
    public int[] a() {
        return this.frames;
    }

    /** Loop count; -1 loops for ever. */
    public int b() {
        return this.loopCount;
    }

    /** First frame when there is no frame order. */
    public int c() {
        return this.firstFrameIndex;
    }

    /** Length of one pass in nanoseconds. */
    public long d() {
        return this.animationDuration;
    }

    public int getFrameCount() {
        return this.frameDurations.length;
    }

    /** Index (into the frame order) of the frame showing at the time (ns) into a pass. */
    public int a(final long elapsed) {
        final long[] ends = this.frameEndTimes;
        for (int i = 0; i < ends.length; i++) {
            if (elapsed < ends[i]) {
                return i;
            }
        }
        return ends.length - 1;
    }

    /** The tile shown for a frame index. */
    public int tileAt(final int frameIndex) {
        return this.frames == null ? this.firstFrameIndex + frameIndex : this.frames[frameIndex];
    }
}
