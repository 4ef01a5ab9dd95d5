/*
 * Forwards playback calls to the player held in field e through the engine's music base class.
 * Each overridden method first calls k() and acts on e only when e is non-null. e() releases e,
 * sets it to null, passes this to l().b() and sets d to true, so after e() every method skips the
 * player.
 */
package com.velvivia.catchmyberry.audio;

import android.media.MediaPlayer;

import org.andengine.audio.music.c;
import org.andengine.audio.music.exception.MusicReleasedException;

public final class MediaPlayerMusic extends org.andengine.audio.music.a {
  /**
   * MediaPlayer music constructor.
   *
   * @param musicManager
   *          Music manager instance.
   * @param mediaPlayer
   *          Media player instance.
   */
  public MediaPlayerMusic(c musicManager, MediaPlayer mediaPlayer) {
    super(musicManager, mediaPlayer);
  }

  @Override
  public final boolean a() throws MusicReleasedException {
    k();
    return e != null ? e.isPlaying() : false;
  }

  @Override
  public final void b() throws MusicReleasedException {
    k();
    if (e != null) {
      e.start();
    }
  }

  @Override
  public final void c() throws MusicReleasedException {
    k();
    if (e != null) {
      e.stop();
    }
  }

  @Override
  public final void d() throws MusicReleasedException {
    k();
    if (e != null) {
      e.pause();
    }
  }

  @Override
  public final void a(boolean looping) throws MusicReleasedException {
    k();
    if (e != null) {
      e.setLooping(looping);
    }
  }

  @Override
  public final void a(float leftVolume, float rightVolume) throws MusicReleasedException {
    k();
    // The volumes are stored unscaled even when e is null; only the pair handed to e is multiplied
    // by l().a(), so 0.5 with a factor of 0.8 reaches e as 0.4.
    b = leftVolume;
    c = rightVolume;
    if (e != null) {
      float masterVolume = l().a();
      leftVolume *= masterVolume;
      rightVolume *= masterVolume;
      e.setVolume(leftVolume, rightVolume);
    }
  }

  @Override
  public final void e() throws MusicReleasedException {
    k();

    if (e != null) {
      e.release();
      e = null;
    }

    l().b(this);
    d = true;
  }
}
