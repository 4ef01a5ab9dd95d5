/*
 * Plays the intro video as an Android view laid over the game surface, then leaves for either the
 * first game level or the menu. onShow builds a GameVideoView on the UI thread, hides the render
 * surface and shows the shared skip button. The skip click, the end of the video and the back key
 * each call stopVideo, run a scene switch on the game thread and record it in pendingAction. If
 * the screen is shown again while an action is pending, onShow retries that action instead of
 * replaying the video. videoView and savedPosition carry playback state from onPause to onResume.
 */
package com.velvivia.catchmyberry.menu2;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvivia.catchmyberry.GameVideoView;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.mission.GameMode;

import java.util.Map;

import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.adt.color.Color;

public final class IntroVideoScreen extends BaseScreen {

	/**
	 * Writes level 1, Biome.JUNGLE, CATCH_STARS_MODE and the from-map flag into the shared prefs
	 * map before switching to the game world. It is package-visible so IntroVideoScreenRunnable
	 * can run it.
	 */
	Action startGameAction;
	private Action menuAction;

	private int savedPosition;
	private GameVideoView videoView;
	
	/**
	 * Holds the last scene switch requested here. While it is non-null, the next active onShow
	 * reruns it instead of starting a video; only that onShow and a finalizing onHide clear it.
	 */
	Action pendingAction;

	public IntroVideoScreen(final GameContext gameContext) {
		super(gameContext, new TouchScene(gameContext.getChargeBar()));

		final TouchLayer layer = new TouchLayer();
		layer.a(new org.andengine.entity.e.a.a(Color.b_3));

		this.layers = layer;

		startGameAction = new Action() {
			@Override
			public void execute() {
				final Map<String, Object> prefs = gameContext.getPrefs();
				prefs.put("Game.Level.Number", 1);
				prefs.put("Game.WorldTheme", Biome.JUNGLE);
				prefs.put("Game.Level.Mode", GameMode.CATCH_STARS_MODE);
				prefs.put("Game.Level.AccessFromMap", true);
				SceneManager.getInstance().switchScene(SceneType.GAMEWORLD, true, true);
			}
		};

		menuAction = new Action() {
			@Override
			public void execute() {
				SceneManager.getInstance().switchScene(SceneType.MENU, true, true);
			}
		};

		// The button comes from GameContext and is visible only while a video plays. Clicking it
		// takes the same route to the game as video completion.
		gameContext.getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				gameContext.getAudioManager().buttonClickSound.play();
				gameContext.getAchievements().onButtonPressed();
				stopVideo();
				gameContext.getActivity().runOnGameThread(new IntroVideoScreenRunnable(IntroVideoScreen.this));
			}
		});
	}

	@Override
	public final SceneType getScreenType() {
		return SceneType.INTROVIDEO;
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (super.onKeyDown(keyCode, event)) {
			return true;
		}

		// Only the first press counts (repeat count 0), so holding back does not queue several
		// menu switches. The event is consumed at once, although the switch itself runs later on
		// the game thread.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			stopVideo();

			gameContext.getActivity().runOnGameThread(new Runnable() {
				public final void run() {
					menuAction.execute();
					pendingAction = menuAction;
				}
			});

			return true;
		}

		return false;
	}

	@Override
	public final void onPause() {
		final GameVideoView video = videoView;
		if (video != null) {
			// The position is read on the calling thread while the pause is posted to the UI
			// thread; onResume seeks back to it.
			savedPosition = video.getCurrentPosition();

			gameContext.getActivity().runOnUiThread(new Runnable() {
				public final void run() {
					video.pause();
				}
			});
		}
	}

	@Override
	public final void onResume() {
		final GameVideoView video = videoView;
		if (video != null) {
			final int position = savedPosition;
			gameContext.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					video.seekTo(position);
					video.start();
				}

			});
		}
	}

	@Override
	public final void onShow(final boolean active) {
		super.onShow(active);

		if (active) {
			final GameContext context = gameContext;
			final MainActivity activity = context.getActivity();

			if (pendingAction != null) {
				stopVideo();

				activity.runOnGameThread(new Runnable() {
					public void run() {
						// Checked again on the game thread because a finalizing onHide can clear
						// the field between posting and running.
						if (pendingAction != null) {
							pendingAction.execute();
							pendingAction = null;
						}
					}
				});

			} else {
				final RenderSurfaceView surfaceView = context.getSurfaceView();
				final ImageButton button = context.getButton();
				final RelativeLayout rootLayout = context.getRootLayout();
				// Read here, off the UI thread, and passed inverted to playVideo as its mute flag.
				final boolean soundEnabled = !context.getPreferences().isMuteSounds();

				gameContext.getAudioManager().resumeMusic();

				activity.runOnUiThread(new Runnable() {
					public void run() {
						final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

						final GameVideoView video = new GameVideoView(activity);
						video.setLayoutParams(params);
						rootLayout.addView(video);

						video.setVisibility(View.VISIBLE);

						videoView = video;

						surfaceView.setVisibility(View.INVISIBLE);
						button.setVisibility(View.VISIBLE);
						button.bringToFront();

						video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(final MediaPlayer mp) {
								stopVideo();
								gameContext.getActivity().runOnGameThread(new IntroVideoScreenRunnable(IntroVideoScreen.this));
							}
						});

						// The MATCH_PARENT size set above is replaced with the render surface's
						// current pixel size, so the video covers the game area and stays centred
						// by the two rules.
						final int width = surfaceView.getWidth();
						final int height = surfaceView.getHeight();
						final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video.getLayoutParams();
						layoutParams.width = width;
						layoutParams.height = height;
						video.setLayoutParams(layoutParams);

						video.playVideo(context, !soundEnabled);
					}
				});
			}
		}
	}

	@Override
	public final void onHide(final boolean finalized) {
		super.onHide(finalized);
		if (finalized) {
			pendingAction = null;
			stopVideo();
		}
	}

	/**
	 * videoView is captured when the method is called, so a view still waiting in a queued UI
	 * runnable is not stopped here. The UI runnable restores the render surface and hides the
	 * button even when there is no video.
	 */
	private void stopVideo() {
		final GameContext context = gameContext;
		final GameVideoView video = videoView;
		context.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (video != null) {
					video.stopPlayback();
					video.setVisibility(View.INVISIBLE);
					((ViewManager) video.getParent()).removeView(video);

					videoView = null;
				}

				final RenderSurfaceView surfaceView = context.getSurfaceView();
				final ImageButton button = context.getButton();
				surfaceView.setVisibility(View.VISIBLE);
				button.setVisibility(View.INVISIBLE);
			}
		});
	}

}
