// Stand-in for the engine's music (obfuscated org.andengine.audio.music.a): a MediaPlayer with volume, looping and release, scaled by its manager's master volume.
package org.andengine.audio.music;

import android.media.MediaPlayer;

import org.andengine.audio.music.exception.MusicReleasedException;

public class a {
    private final c manager;
    /** Left and right volume, before the master volume. */
    protected float b = 1f;
    protected float c = 1f;
    /** Set once released. */
    protected boolean d;
    /** The player; null when it could not be made. */
    protected MediaPlayer e;

    public a(final c manager, final MediaPlayer mediaPlayer) {
        this.manager = manager;
        this.e = mediaPlayer;
    }

    /** Whether it is playing. */
    public boolean a() {
        k();
        return e != null && e.isPlaying();
    }

    /** Plays. */
    public void b() {
        k();
        if (e != null) {
            e.start();
        }
    }

    /** Stops. */
    public void c() {
        k();
        if (e != null) {
            e.stop();
        }
    }

    /** Pauses. */
    public void d() {
        k();
        if (e != null) {
            e.pause();
        }
    }

    /** Releases the player and leaves the manager. */
    public void e() {
        k();
        if (e != null) {
            e.release();
            e = null;
        }
        manager.b(this);
        d = true;
    }

    public void a(final boolean looping) {
        k();
        if (e != null) {
            e.setLooping(looping);
        }
    }

    public void a(final float leftVolume, final float rightVolume) {
        k();
        b = leftVolume;
        c = rightVolume;
        if (e != null) {
            final float master = manager.a();
            e.setVolume(leftVolume * master, rightVolume * master);
        }
    }

    public void a(final float volume) {
        a(volume, volume);
    }

    /** Whether it was released. */
    public boolean f() {
        return d;
    }

    /** Throws once released. */
    protected void k() throws MusicReleasedException {
        if (d) {
            throw new MusicReleasedException();
        }
    }

    protected c l() {
        return manager;
    }
}
