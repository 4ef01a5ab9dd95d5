package com.velvivia.catchmyberry.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Audio management and playback class.
 */
public final class SoundPlayer implements MediaPlayer.OnPreparedListener {
  /**
   * Game context access.
   */
  private final Context context;
  /**
   * Audio player.
   */
  private MediaPlayer mediaPlayer;

  /**
   * Sound manager constructor.
   *
   * @param context
   *          Game context.
   */
  public SoundPlayer(Context context) {
    // One MediaPlayer is reused for every sound.
    this.context = context;
    mediaPlayer = new MediaPlayer();
  }

  /**
   * Starts game sound playback.
   *
   * @param resourceName
   *          Sound name.
   * @param volume
   *          Sound volume.
   */
  public final void playSound(String resourceName, float volume) {
    MediaPlayer player = mediaPlayer;
    AssetFileDescriptor descriptor;
    try {
      // reset() drops whatever sound is playing, so each call cuts off the previous one and only
      // one sound plays at a time.
      player.reset();
      // Maps the linear 0..1 volume onto a logarithmic curve: 0 gives 0, 0.5 gives about 0.15, and
      // 0.9 gives 0.5.
      float volumeValue = volume >= 1.0f ? 1.0f
          : 1.0f - (float) (Math.log(100 - volume * 100) / Math.log(100));
      player.setVolume(volumeValue, volumeValue);

      descriptor = context.getAssets().openFd("audio/sound/" + resourceName);
      player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
          descriptor.getLength());
      descriptor.close();
      // Prepare player asynchronously.
      player.setOnPreparedListener(this);
      // Playback starts in onPrepared, not here. A failure in any step above is logged and that
      // sound is skipped.
      player.prepareAsync();
    } catch (Exception e) {
      // Report caught error to Crashlytics.
      Crashlytics.logException(e);
      Log.e("Game Error", "Error in GameMediaPlayer.playSound()!");
      e.printStackTrace();
    }
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    try {
      mediaPlayer.start();
    } catch (Exception e) {
      Log.e("Game Error", "Error in GameMediaPlayer.onPrepared()!");
      e.printStackTrace();
    }
  }
}
