// Stand-in for the engine's sound (obfuscated org.andengine.audio.sound.a): one sample loaded in its manager's SoundPool.
package org.andengine.audio.sound;

public class a {
    private final c manager;
    private final int soundId;
    private int streamId;
    private float volume = 1f;

    a(final c manager, final int soundId) {
        this.manager = manager;
        this.soundId = soundId;
        manager.add(this);
    }

    /** Sets the volume, before the master volume. */
    public void a(final float volume) {
        this.volume = volume;
        applyVolume();
    }

    /** Plays the sample once. */
    public void b() {
        final float v = volume * manager.masterVolume();
        streamId = manager.c().play(soundId, v, v, 1, 0, 1f);
    }

    /** The same as b(). */
    public void play() {
        b();
    }

    /** Stops the stream last played. */
    public void c() {
        if (streamId != 0) {
            manager.c().stop(streamId);
        }
    }

    /** Pauses the stream last played. */
    public void d() {
        if (streamId != 0) {
            manager.c().pause(streamId);
        }
    }

    /** The id of the stream last played (0 before the first play). */
    public int l() {
        return streamId;
    }

    void applyVolume() {
        if (streamId != 0) {
            final float v = volume * manager.masterVolume();
            manager.c().setVolume(streamId, v, v);
        }
    }
}
