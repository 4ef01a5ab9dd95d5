/*
 * Video view that plays one bundled raw resource from the activity's package and always fills the
 * space its parent allows. Playback starts only once the player is prepared; it can be muted and
 * never loops, and the player is stored once it is ready.
 */
package com.velvivia.catchmyberry;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.velvivia.catchmyberry.core.GameContext;

public class GameVideoView extends VideoView {
   private MediaPlayer mediaPlayer;

   public GameVideoView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public GameVideoView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public GameVideoView(Context context) {
      super(context);
   }

   public final void playVideo(GameContext consumedGame, boolean muted) {
      // The URI is built from the hosting activity's package name and a fixed resource id.
      this.setVideoURI(Uri.parse(String.format("android.resource://%s/%s", consumedGame.getActivity().getPackageName(), 2131099648)));
      this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public final void onPrepared(MediaPlayer player) {
            try {
               if(muted) {
                  player.setVolume(0.0F, 0.0F);
               }

               // Start failures are printed, not thrown, and the player is stored even if start
               // failed.
               player.setLooping(false);
               player.start();
            } catch (Exception e) {
               e.printStackTrace();
            }

             GameVideoView.this.mediaPlayer = player;
         }
      });
      this.requestFocus();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The video's aspect ratio is ignored: EXACTLY and AT_MOST specs give their full size, and
      // UNSPECIFIED gives 0.
      this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
   }
}
