// Stand-in for the engine's music manager (obfuscated org.andengine.audio.music.c): holds the musics and their master volume.
package org.andengine.audio.music;

import java.util.ArrayList;

public class c {
    private final ArrayList<a> musics = new ArrayList<a>();
    private float masterVolume = 1f;

    public c() {
    }

    public void a(final a music) {
        musics.add(music);
    }

    public void b(final a music) {
        musics.remove(music);
    }

    public float a() {
        return masterVolume;
    }

    /** Sets the master volume and applies it to every music. */
    public void a(final float volume) {
        masterVolume = volume;
        for (int i = musics.size() - 1; i >= 0; i--) {
            final a music = musics.get(i);
            music.a(music.b, music.c);
        }
    }
}
