// Stand-in for the engine's sound manager (obfuscated org.andengine.audio.sound.c): owns the SoundPool (made by a(int)) and the master volume of its sounds.
package org.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

public class c {
    private final SoundPool soundPool;
    private final ArrayList<a> sounds = new ArrayList<a>();
    private float masterVolume = 1f;

    public c(final int maxStreams) {
        soundPool = a(maxStreams);
    }

    /** Makes the SoundPool. */
    @SuppressWarnings("deprecation")
    protected SoundPool a(final int maxStreams) {
        return new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public SoundPool c() {
        return soundPool;
    }

    void add(final a sound) {
        sounds.add(sound);
    }

    float masterVolume() {
        return masterVolume;
    }

    /** Sets the master volume and applies it to the sounds playing. */
    public void a(final float volume) {
        masterVolume = volume;
        for (int i = sounds.size() - 1; i >= 0; i--) {
            sounds.get(i).applyVolume();
        }
    }
}
