/*
 * Keeps one screen for each SceneType in a map and moves between screens in step with
 * ChargeListener callbacks from the charge bar. queueScene records the target and starts the
 * charge. onChargeStart hides the current screen, then either attaches the target or first shows
 * LOADING, and a later onChargeStart attaches the target. While a LOADING or SPLASH screen is up,
 * a(int) feeds it progress and paces its calls, and the flags transitionQueued, switching,
 * loading, unloadPending and restorePending pick which path runs. init must come first, and
 * createSplashScene and createScenes fill the map.
 */
package com.velvivia.catchmyberry.menu2;

import android.content.Intent;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.resources.ResourceLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.andengine.engine.Engine;

public final class SceneManager implements ChargeBar.ChargeListener, KeyHandler,
		org.andengine.opengl.texture.f.a {
	/**
	 * Set to MENU in the static block; it is the default requestedType and the scene whose
	 * textures saveScene recycles.
	 */
	private static final SceneType initialType;

	/**
	 * Value of textureManager.e() captured when a transitional screen is shown; a(int) divides by
	 * it for progress and pacing.
	 */
	private int frameCount;
	private long lastFrameTime;

	private static SceneManager instance;

	/**
	 * One static set reused by prepareSwitch and restoreScene to hold the previous scene's
	 * textures minus the incoming scene's.
	 */
	private static final TextureSet sharedTextures;
	
	private GameContext gameContext;
	private ResourceLoader resources;
	private HashMap<SceneType, Screen> scenes;

	/**
	 * Type of the scene that was current when the last transition began; goBack returns to it from
	 * SHOP, ABOUT or DEVELOPMENT.
	 */
	private SceneType currentSceneType;
	private Screen currentScene;
	private boolean keepPreviousScene;
	private boolean skipFade;

	/**
	 * Set by queueScene until onChargeStart ends; while it or switching is set, new requests are
	 * ignored and back presses are consumed.
	 */
	private boolean transitionQueued = false;
	private SceneType requestedType = initialType;
	/**
	 * The transitional screen (LOADING or SPLASH) that showScene attached; a(int) updates it and
	 * the second onChargeStart hides it.
	 */
	private SceneType activeType = SceneType.SPLASH;
	private boolean loading;
	/**
	 * Set when onChargeStart enters loading mode; a(int) does nothing until onChargeEnd or
	 * restoreScene clears it.
	 */
	private boolean unloadPending;
	private boolean switching = false;
	private boolean initialized;
	private boolean restorePending = false;

	private org.andengine.opengl.texture.f textureManager;

	public static SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	private SceneManager() {
	}

	/**
	 * Creates the scene map and registers this object as the charge bar's listener; goBack does
	 * nothing until initialized is set here.
	 */
	public final void init(final GameContext assets,
			final ResourceLoader resources) {
		this.gameContext = assets;
		this.resources = resources;

		textureManager = assets.getActivity().i();
		scenes = new HashMap<SceneType, Screen>();
		assets.getChargeBar().setListener(this);
		initialized = true;
	}

	@Override
	public final void onChargeStart() {
		ChargeBar chargeBar = gameContext.getChargeBar();

		// Second pass after a transitional screen was shown: hide it and attach the requested
		// scene.
		if (switching) {
			scenes.get(activeType).onHide(true);
			attachScene(scenes.get(requestedType));
			switching = false;
		} else {
			org.andengine.opengl.texture.f texManager =
			        gameContext.getActivity().i();

			if (currentScene != null) {
				currentScene.onHide(keepPreviousScene);
				// Recorded before currentScene is replaced, so goBack can return to it.
				currentSceneType = currentScene.getScreenType();
			}

			// In loading mode prepareSwitch is put off to onChargeEnd, and LOADING is shown at
			// once.
			if (loading) {
				unloadPending = true;
				showScene(SceneType.LOADING);
			} else {
				prepareSwitch();

				// After prepareSwitch, a positive textureManager.e() routes through LOADING; zero
				// attaches the target directly.
				if (texManager.e() > 0) {
					showScene(SceneType.LOADING);
				} else {
					attachScene(scenes.get(requestedType));
				}
			}
		}
		// Clearing transitionQueued last lets the next queueScene through once switching is also
		// false.
		chargeBar.stopCharge();
		transitionQueued = false;
	}

	@Override
	public final void onChargeEnd() {
		// Runs the prepareSwitch put off by loading mode, then resets the pacing baseline that
		// a(int) uses.
		if (switching && loading) {
			prepareSwitch();
			unloadPending = false;
			frameCount = textureManager.e();
			lastFrameTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
		}
	}

	public final void loadSharedResources() throws IOException {
		GameContext assets = gameContext;
		MainActivity activity = assets.getActivity();
		assets.getTextures().loadSplash(activity);
	}

	public final SplashScene createSplashScene() {
		SplashScene scene = new SplashScene(gameContext);
		scenes.put(SceneType.SPLASH, scene);
		return scene;
	}

	/**
	 * All load steps share one try, so an exception skips the remaining steps; it is printed and
	 * logged to Crashlytics but not rethrown.
	 */
	public final void startGame() {
		GameContext assets = gameContext;
		MainActivity activity = assets.getActivity();

		try {
			resources.loadAll();
			assets.getAudioManager().loadResources(assets);
			assets.getTextures().loadOther(activity);
			assets.getFontManager().loadFonts(activity);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * Must run before any transition to these types, since showScene and prepareSwitch call
	 * methods on whatever scenes.get returns; SPLASH comes from createSplashScene.
	 */
	public final void createScenes() {
		HashMap<SceneType, Screen> scenes = this.scenes;
		GameContext assets = gameContext;

		scenes.put(SceneType.MENU, new MenuScene(assets));
		scenes.put(SceneType.INTROVIDEO, new IntroVideoScreen(assets));
		scenes.put(SceneType.GAMEWORLD, new GameWorldScene(assets));
		scenes.put(SceneType.WORLDOVERVIEW, new WorldOverviewScreen(assets));
		scenes.put(SceneType.SHOP, new ShopScene(assets));
		scenes.put(SceneType.ABOUT, new AboutScreen(assets));
		scenes.put(SceneType.LOADING, new LoadingScreen(assets));
		scenes.put(SceneType.DEVELOPMENT, new DevelopmentScreen(assets));
	}

	public final void switchScene(SceneType type, boolean keepPrevious,
			boolean skipFade) {
		queueScene(type, keepPrevious, skipFade, false);
	}

	/**
	 * While a transition is queued or running, the call is dropped, so the first request wins.
	 */
	public final void queueScene(SceneType type, boolean keepPrevious,
			boolean skipFade, boolean isLoading) {
		if (!transitionQueued && !switching) {
			requestedType = type;
			keepPreviousScene = keepPrevious;
			this.skipFade = skipFade;
			loading = isLoading;
			ChargeBar chargeBar = gameContext.getChargeBar();
			chargeBar.startCharge();
			transitionQueued = true;
		}
	}

	public final boolean goBack() {
		Screen curScene = currentScene;
		boolean eventHandled = true;

		if (curScene != null && initialized) {
			if (transitionQueued || switching) return eventHandled;

			GameContext assets = gameContext;
			assets.getAudioManager().buttonClickSound.b();
			assets.getAchievements().onButtonPressed();

			switch (curScene.getScreenType()) {
			case MENU:
				// Back from MENU finishes the activity; WORLDOVERVIEW and GAMEWORLD step to their
				// parent screen with keepPrevious and skipFade both true.
				assets.getActivity().finish();
				break;
			case WORLDOVERVIEW:
				switchScene(SceneType.MENU, true, true);
				break;
			case GAMEWORLD:
				switchScene(SceneType.WORLDOVERVIEW, true, true);
				break;
			case SHOP:
			case ABOUT:
			case DEVELOPMENT:
				if (currentSceneType != null) {
					switchScene(currentSceneType, true, false);
				}
				break;
			// Other types, such as SPLASH, leave the event unhandled.
			default:
				eventHandled = false;
			}
		} else {
			eventHandled = false;
		}
		return eventHandled;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current scene gets the key first unless switching is set; an unhandled back key then
		// falls through to goBack when a scene is current.
		Screen curScene = currentScene;

		// A repeated back press is consumed without navigating again.
		return !switching && curScene != null && curScene.onKeyDown(keyCode, event)
				|| keyCode == KeyEvent.KEYCODE_BACK
				&& (event.getRepeatCount() != 0 || (curScene == null ? false : goBack()));
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		Screen curScene = currentScene;
		return curScene != null && curScene.onKeyUp(keyCode, event);
	}

	public final void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Every registered scene receives the result, not only the current one.
		if (scenes != null) {
			for (Map.Entry<SceneType, Screen> pair : scenes.entrySet()) {
				pair.getValue().onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public final void pauseCurrent() {
		Screen curScene = currentScene;
		if (curScene != null) {
			curScene.onPause();
		}
	}

	public final void resumeCurrent() {
		Screen curScene = currentScene;
		if (curScene != null) {
			curScene.onResume();
		}
	}

	public final void visitScenes() {
		HashMap<SceneType, Screen> scenes = this.scenes;
		if (scenes != null) {
			for (Map.Entry<SceneType, Screen> pair : scenes.entrySet()) {
				pair.getValue();
			}
		}
	}

	/**
	 * When saveScene has armed it, passes the previous scene's textures not used by the requested
	 * scene to loadTextures and recycles the requested scene's; SPLASH is shown either way.
	 */
	public final void restoreScene() {
		if (restorePending) {
			Screen previousScene = currentScene;
			Screen activeScene = scenes.get(requestedType);

			unloadPending = false;
			gameContext.getChargeBar().reset();

			TextureSet textures = activeScene.getComponents();
			if (previousScene != null) {
				sharedTextures.replaceWith(previousScene.getComponents())
						.removeTextures(textures);
				loadTextures(sharedTextures);
			}
			recycleTextures(textures);
		}
		showScene(SceneType.SPLASH);
	}

	/**
	 * Recycles the initialType scene's textures, forces skipFade for the next attach and arms
	 * restoreScene.
	 */
	public final void saveScene() {
		recycleTextures(scenes.get(initialType).getComponents());

		skipFade = true;
		frameCount = textureManager.e();
		restorePending = true;
	}

	@Override
	public final void a(int framesRemaining) {
		if (switching && !unloadPending) {
			int totalFrames = frameCount;
			Screen activeScene = scenes.get(activeType);
			// Progress as a percentage: with frameCount 10 and framesRemaining 4, dt = 100 / 10 *
			// 6 = 60.
			float dt = 100.0f / totalFrames * (totalFrames - framesRemaining);
			activeScene.update(dt);

			long currentTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
			// Paces calls about 1000 / frameCount ms apart; with frameCount 20 the target is 50
			// ms, so a call 30 ms after the last sleeps 20 ms, and a negative gap is not slept on.
			long targetInterval = 1000L / totalFrames;
			long actualInterval = currentTime - lastFrameTime;

			if (actualInterval < targetInterval && actualInterval >= 0) {
				try {
					long delay = targetInterval - actualInterval;
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// When none remain, the charge bar takes the transitional scene's own progress.
			if (framesRemaining == 0) {
				float barProgress = activeScene.getProgress();
				ChargeBar chargeBar = gameContext.getChargeBar();
				chargeBar.updateCharge(barProgress);
			}
			
			lastFrameTime = currentTime;
		}
	}

	/**
	 * Attaches a transitional screen and sets switching, so the next onChargeStart attaches the
	 * requested scene; also resets the pacing baseline for a(int).
	 */
	private void showScene(SceneType type) {
		Screen scene = scenes.get(type);
		scene.onShow(true);
		setupEngine(scene);
		activeType = type;
		switching = true;
		frameCount = textureManager.e();
		lastFrameTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
	}

	/**
	 * With keepPreviousScene, the previous scene's textures minus the incoming ones go to
	 * loadTextures, so no texture is both loaded and recycled; the incoming scene's textures are
	 * recycled after reloadSettings.
	 */
	private void prepareSwitch() {
		Screen previousScene = currentScene;
		Screen activeScene = scenes.get(requestedType);
		TextureSet textures = activeScene.getComponents();

		if (previousScene != null && keepPreviousScene) {
			sharedTextures.replaceWith(previousScene.getComponents()).removeTextures(textures);
			loadTextures(sharedTextures);
		}
		activeScene.reloadSettings(skipFade);
		recycleTextures(textures);
	}

	/**
	 * The engine is set up before onShow, and currentScene changes only after both.
	 */
	private void attachScene(Screen scene) {
		setupEngine(scene);
		scene.onShow(skipFade);
		currentScene = scene;
	}

	/**
	 * Puts the charge bar back into a fixed starting setup, calls setActive(false) and ties it to
	 * the scene's game scene, then passes the scene's layers to engine.a.
	 */
	private void setupEngine(Screen scene) {
		GameContext assets = gameContext;
		ChargeBar chargeBar = assets.getChargeBar();
		Engine engine = assets.getEngine();
		
		chargeBar.c(AppConstants.centerX, AppConstants.centerY);
		chargeBar.b(false);
		chargeBar.d(1.0f);
		chargeBar.onAttach(null);
		chargeBar.setActive(false);
		chargeBar.setGameScene(scene.getGameScene());
		engine.a(scene.getLayers());
	}

	private static void recycleTextures(TextureSet sourceTextures) {
		for (org.andengine.opengl.texture.b_2 tex : sourceTextures) {
			tex.h();
		}
	}

	private static void loadTextures(TextureSet targetTextures) {
		for (org.andengine.opengl.texture.b_2 tex : targetTextures) {
			tex.a();
		}
	}
	
	static {
		// Runs at class load, before any constructor, so the requestedType field initializer
		// already sees MENU.
		initialType = SceneType.MENU;
		sharedTextures = new TextureSet();
	}
}
