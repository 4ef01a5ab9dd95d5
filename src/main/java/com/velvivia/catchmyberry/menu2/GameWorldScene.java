/*
 * Runs one level as a screen. Each texture rebuild reads the chosen level, biome, mode and replay
 * flag from the shared preference map, parses the level's XML asset and passes it to the
 * LevelLoader. onShow then builds the biome background, music and fog, charges a berry or a hint,
 * and starts the loader. The loader calls back onLevelEnd, which writes stars, trophies, rockets,
 * coins and counters into GamePreferences, counts ads and opens the result dialog. The dialog's
 * buttons return through onResult to the map or to this same screen again. Popups, the in-level
 * menu and the result all feed one pause rule, which updatePause recomputes after each change.
 */
package com.velvivia.catchmyberry.menu2;

import android.util.Log;
import android.view.KeyEvent;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FileUtil;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LivesManager;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.entity.FogOfWarLayer;
import com.velvivia.catchmyberry.entity.LevelFile;
import com.velvivia.catchmyberry.entity.LevelLoader;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.menu.CounterPanel;
import com.velvivia.catchmyberry.menu.Flipper;
import com.velvivia.catchmyberry.menu.SpriteButton;
import com.velvivia.catchmyberry.mission.GameMode;
import com.velvivia.catchmyberry.mission.LevelResult;
import com.velvivia.catchmyberry.mission.MissionSet;
import com.velvivia.catchmyberry.mission.MissionTable;
import com.velvivia.catchmyberry.mission.MissionTracker;
import com.velvivia.catchmyberry.scene.BiomeLayer;
import com.velvivia.catchmyberry.screen.HamsterIntroDialog;
import com.velvivia.catchmyberry.screen.InfoDialog;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.screen.RateScene;
import com.velvivia.catchmyberry.screen.ResultScene;
import com.velvivia.catchmyberry.screen.RocketsPopup;
import com.velvivia.catchmyberry.screen.TutorialScene;
import com.velvivia.catchmyberry.screen.UnlocksPopup;
import com.velvivia.catchmyberry.screen.WorldMenuScreen;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The level screen. On show it reads the level the map chose from the shared prefs
 * (Game.Level.Number, Game.WorldTheme, Game.Level.Mode, Game.Level.AccessFromMap,
 * Game.PlayRecording), spends a berry, loads assets/levels/level&lt;n&gt;.xml through the
 * LevelLoader and plays it. At the end it records stars, progress, trophies and rockets, tells the
 * map (Map.Highlight.Progress, Game.Level.MissionUnlocked.LevelNumber, Game.Dialog.NoBerriesLeft)
 * and shows the result: map, retry or next.
 */
public final class GameWorldScene extends BaseScreen implements LevelLoader.LevelListener, ResultScene.ActionListener {
    /** Coins for each star earned for the first time, and for a mission trophy. */
    private static final int COINS_PER_STAR = 10;
    /**
     * Paid only when a level's mission is won while its trophy flag is still unset, so replaying a
     * won mission adds no coins.
     */
    private static final int COINS_PER_TROPHY = 50;
    /** Every tenth level won asks for a rating, once each. */
    private static final int RATING_EVERY = 10;

    /**
     * Holds the run state; the methods here ask it isRunning, isPaused and isReplaying rather than
     * keeping their own copies.
     */
    private final LevelLoader loader;
    private final BiomeLayer biomeEffects;
    private final Flipper flipper;
    private final CounterPanel berryFlip;
    private final FogOfWarLayer fog;
    /**
     * The in-level menu; whether it is shown is one of the three inputs to updatePause.
     */
    private final WorldMenuScreen worldMenu;
    private final TutorialScene hintTutorial;
    private final ResultScene resultScene;
    /** The level's picture for the result's share; captureLevel asks the next drawn frame for it. */
    private final org.andengine.opengl.texture.c.a screenshot;
    /**
     * Set in onLevelEnd and cleared by the layer's draw override before it captures, so each level
     * end gives at most one capture.
     */
    private boolean captureLevel;
    private final RateScene rateScene;
    private final HamsterIntroDialog hamsterIntro;
    private final UnlocksPopup unlocksPopup;
    private final RocketsPopup rocketsPopup;
    private final SpriteButton menuButton;
    /**
     * Shared by the rate, hamster intro, unlocks and rockets popups, so each one that is open adds
     * one to openPopups.
     */
    private final PressableButton.PressListener pauseWhileOpen;
    /**
     * The sprites made by the previous showBackground call, walked and cleared by the next call
     * before it makes new ones.
     */
    private final ArrayList<org.andengine.entity.b_2> backgroundSprites = new ArrayList<org.andengine.entity.b_2>();

    /**
     * Stays -1 until readLevelChoice runs; from then on it falls back to 1 when the prefs hold no
     * Integer.
     */
    private int levelNumber = -1;
    private Biome biome = Biome.JUNGLE;
    private GameMode mode = GameMode.CATCH_STARS_MODE;
    /**
     * Set for a start requested by the hint card and passed on to loader.load.
     */
    private boolean replay;
    /**
     * Null when the level's asset is missing or fails to parse; onShow then leaves for the map
     * instead of playing.
     */
    private LevelFile levelFile;
    /**
     * Number of open popups. onRelease floors it at zero, so an extra release cannot push it below
     * zero, where the next popup to open would bring it back only to 0 and leave the level
     * running.
     */
    private int openPopups;

    /**
     * The order here matters. The layer and the loader come first because BiomeLayer takes the
     * loader's background layer. fog is assigned after the frame callback that reads it, which is
     * fine because that callback runs only on later frames.
     */
    public GameWorldScene(final GameContext context) {
        super(context, new TouchScene(context.getChargeBar()));
        final GameTextures textures = context.getTextures();
        final TouchLayer layer = new TouchLayer() {
            /** The first frame drawn after a level ends is drawn again into the result's share picture. */
            @Override
            public void a(final org.andengine.opengl.util.b gl, final org.andengine.engine.a.b camera) {
                super.a(gl, camera);
                // The flag is cleared before the capture, so the share picture is taken from just
                // one frame.
                if (captureLevel) {
                    captureLevel = false;
                    if (!screenshot.l()) {
                        screenshot.e(gl);
                    }
                    screenshot.f(gl);
                    super.a(gl, camera);
                    screenshot.g(gl);
                }
            }
        };
        layers = layer;

        loader = new LevelLoader(context, layer, this);
        biomeEffects = new BiomeLayer(context, loader.getBackgroundLayer());
        loader.getBackgroundLayer().e(biomeEffects);

        // Dialogs pause the run while they are open.
        pauseWhileOpen = new PressableButton.PressListener() {
            @Override
            public void onPress() {
                openPopups++;
                updatePause();
            }

            @Override
            public void onRelease() {
                openPopups = Math.max(0, openPopups - 1);
                updatePause();
            }
        };

        // One margin is 70 scaled units. The menu button sits at x = margin, the retry button at
        // 2.6 margins, and the flipper 1.4 margins in from the right. All three sit near
        // screenHeight.
        final float margin = 70f * AppConstants.scaleX;
        menuButton = new SpriteButton(margin, AppConstants.screenHeight - margin, context, textures.uiListIcon, 0.7f) {
            @Override
            public boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
                // The base handler runs first. toggleMenu then runs whatever that handler
                // returned, and the base result is what goes back to the scene.
                final boolean handled = super.onTouchDown(touchEvent);
                toggleMenu();
                return handled;
            }
        };
        scene.e(menuButton);
        scene.a(menuButton);

        final SpriteButton retryButton = new SpriteButton(margin * 2.6f, AppConstants.screenHeight - margin, context, textures.uiRepeatIcon1, 0.7f) {
            @Override
            public boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
                final boolean handled = super.onTouchDown(touchEvent);
                // Retry works only during a live, unpaused run, so it does nothing while a popup,
                // the menu or the result holds the pause. Even then, playLevel sends the player to
                // the map when no berries are left.
                if (loader.isRunning() && !loader.isPaused()) {
                    playLevel(levelNumber, false);
                }
                return handled;
            }
        };
        scene.e(retryButton);
        scene.a(retryButton);

        flipper = new Flipper(context, AppConstants.screenWidth - margin * 1.4f, AppConstants.screenHeight - margin * 1.4f);
        flipper.setPlayer(loader);
        scene.e(flipper);
        // The clock steps only through advance(), once per frame of the level scene.
        layer.a(new org.andengine.engine.b.d() {
            @Override
            public void a(float secondsElapsed) {
                flipper.advance(secondsElapsed);
                // Fog is revealed only while the loader runs and has a hamster, so revealing stops
                // as soon as the level ends.
                if (mode == GameMode.NIGHT_MODE && loader.isRunning() && loader.getHamster() != null) {
                    fog.revealAround(loader.getHamster());
                    fog.refreshProgress();
                }
            }

            @Override
            public void B_() {
            }
        });
        // Night mode: fog over the level, cleared around the hamster; its bar shows how much.
        fog = new FogOfWarLayer(context, scene);
        fog.setHeight(AppConstants.screenWidth);
        fog.hideFog();
        layer.e(fog);

        // The menu's action is the hint card, which leads to useHint.
        worldMenu = new WorldMenuScreen(this, context, new Action() {
            @Override
            public void execute() {
                useHint();
            }
        });
        // The menu starts hidden; onShow hides it again at the start of every run.
        worldMenu.setShown(false, true);
        scene.e(worldMenu);

        hintTutorial = new TutorialScene(context, scene, worldMenu, menuButton);
        hintTutorial.setActive(false);
        scene.e(hintTutorial);
        hintTutorial.addToLayers();
        // Its overlay (with the hint card) and pointing hand are placed in scene coordinates.
        scene.e(hintTutorial.getHintOverlay());
        scene.e(hintTutorial.getReplayControls());

        final CostumeDisplay costume = new CostumeDisplay(context);
        // Sized to the whole screen, with both sizes truncated to ints, so the capture covers the
        // full level view.
        screenshot = new org.andengine.opengl.texture.c.a(context.getActivity().i(),
                (int) AppConstants.screenWidth, (int) AppConstants.screenHeight);
        resultScene = new ResultScene(this, context, screenshot, this, costume, new Action() {
            @Override
            public void execute() {
                // "Use a hint": the result closes and the hint overlay leads to the menu's hint card.
                resultScene.releaseOut();
                hintTutorial.show();
            }
        });
        resultScene.setListener(new InfoDialog(this, context));
        addPopup(resultScene);

        rateScene = new RateScene(this, context, pauseWhileOpen);
        addPopup(rateScene);
        hamsterIntro = new HamsterIntroDialog(this, context, pauseWhileOpen);
        addPopup(hamsterIntro);
        unlocksPopup = new UnlocksPopup(this, context, pauseWhileOpen);
        addPopup(unlocksPopup);
        rocketsPopup = new RocketsPopup(this, context, pauseWhileOpen);
        addPopup(rocketsPopup);
        // Slides in while the berry count flips to the one a level start left, over the dialogs.
        berryFlip = new CounterPanel(context);
        berryFlip.hide();
        scene.e(berryFlip);
    }

    /**
     * Each popup starts released, is attached to the scene, and is registered with the base screen
     * through addMenuItem.
     */
    private void addPopup(PressableButton popup) {
        popup.setPressed(false, true);
        scene.e(popup);
        addMenuItem(popup);
    }

    @Override
    public SceneType getScreenType() {
        return SceneType.GAMEWORLD;
    }

    /**
     * Called by every texture rebuild (SceneManager.prepareSwitch), so the level is read and built
     * here, before the textures it needs are loaded. The first call comes from the constructor,
     * before the loader exists.
     */
    @Override
    protected void onMenuRequested(final GameTextures textures) {
        // The textures the level screen needs on every run, added before the ones that depend on
        // the chosen level.
        super.onMenuRequested(textures);
        components.addTexture(textures.uiSlider);
        components.addTexture(textures.uiClock1);
        components.addTexture(textures.uiClock2);
        components.addTexture(textures.effectExplosion);
        components.addTexture(textures.uiPodium);
        components.addTexture(textures.figureHamster2);
        components.addTexture(textures.uiProgressBar);
        components.addTexture(textures.illuminationMask2);
        if (loader != null) {
            // The order is needed. readLevelChoice sets levelNumber, biome, mode and replay.
            // buildLevel may then replace the biome from the file. Only after that can the loader
            // and the biome background name their textures.
            readLevelChoice();
            buildLevel();
            loader.collectTextures(components);
            addBiomeTextures(textures);
        }
    }

    private void readLevelChoice() {
        final Map<String, Object> prefs = gameContext.getPrefs();
        // Each pref has a fallback: level 1 when there is no Integer, a biome from the level
        // ranges when there is no Biome, and catch-stars mode when there is no GameMode.
        final Object number = prefs.get("Game.Level.Number");
        levelNumber = number instanceof Integer ? (Integer) number : 1;
        final Object theme = prefs.get("Game.WorldTheme");
        biome = theme instanceof Biome ? (Biome) theme : biomeOf(levelNumber);
        final Object chosenMode = prefs.get("Game.Level.Mode");
        mode = chosenMode instanceof GameMode ? (GameMode) chosenMode : GameMode.CATCH_STARS_MODE;
        // The replay flag holds for one start only.
        replay = Boolean.TRUE.equals(prefs.remove("Game.PlayRecording"));
    }

    /**
     * The ranges are checked from the top. A level at or past thirdRange.start is arctic,
     * otherwise one at or past secondRange.start is desert, otherwise jungle. Levels below
     * secondRange.start, including 0 and negatives, are jungle.
     */
    private static Biome biomeOf(int level) {
        if (level >= AppConstants.thirdRange.start) {
            return Biome.ARCTIC;
        }
        return level >= AppConstants.secondRange.start ? Biome.DESERT : Biome.JUNGLE;
    }

    private void buildLevel() {
        // Cleared first, so a failed read leaves null and not the previous level's file; onShow
        // then returns to the map.
        levelFile = null;
        final String name = "level" + levelNumber + ".xml";
        try {
            // readAsset fails on a missing file, so the folder is asked first.
            if (Arrays.asList(gameContext.getActivity().getAssets().list("levels")).contains(name)) {
                levelFile = LevelFile.parse(new StringReader(FileUtil.readAsset(gameContext.getActivity(), "levels/" + name)));
            }
        } catch (Exception e) {
            Log.e("GameWorldScene", "Level " + levelNumber + " cannot be read", e);
        }
        if (levelFile == null) {
            Log.e("GameWorldScene", "No level file for level " + levelNumber);
            return;
        }
        // Themes 1, 2 and 3 override the biome taken from the prefs; any other value keeps it. For
        // example, a level in the jungle range whose file has theme 3 plays as arctic.
        if (levelFile.theme == 2) {
            biome = Biome.DESERT;
        } else if (levelFile.theme == 3) {
            biome = Biome.ARCTIC;
        } else if (levelFile.theme == 1) {
            biome = Biome.JUNGLE;
        }
        // Loading happens here, during the texture rebuild, so the loader already holds the level
        // when collectTextures is called.
        loader.load(levelFile, replay);
    }

    /**
     * Builds a new four-element array on each call, ordered layer 1 to 4. The default branch also
     * covers any biome other than desert or arctic.
     */
    private org.andengine.opengl.texture.a.a[] biomeLayers(GameTextures t) {
        switch (biome) {
            case DESERT:
                return new org.andengine.opengl.texture.a.a[]{t.desertBackgroundLayer1, t.desertBackgroundLayer2,
                        t.desertBackgroundLayer3, t.desertBackgroundLayer4};
            case ARCTIC:
                return new org.andengine.opengl.texture.a.a[]{t.icelandBackgroundLayer1, t.icelandBackgroundLayer2,
                        t.icelandBackgroundLayer3, t.icelandBackgroundLayer4};
            default:
                return new org.andengine.opengl.texture.a.a[]{t.jungleBackgroundLayer1, t.jungleBackgroundLayer2,
                        t.jungleBackgroundLayer3, t.jungleBackgroundLayer4};
        }
    }

    /**
     * Adds the current biome's four layer textures to the set, so they are loaded along with the
     * level.
     */
    private void addBiomeTextures(GameTextures textures) {
        final org.andengine.opengl.texture.a.a[] layerTextures = biomeLayers(textures);
        for (org.andengine.opengl.texture.a.a texture : layerTextures) {
            components.add(texture);
        }
    }

    /** The four biome layers, back to front, each spanning the screen from the bottom. */
    private void showBackground() {
        final org.andengine.entity.a_2 background = loader.getBackgroundLayer();
        for (int i = backgroundSprites.size() - 1; i >= 0; i--) {
            backgroundSprites.get(i).Y();
        }
        backgroundSprites.clear();
        final org.andengine.opengl.texture.a.a[] layerTextures = biomeLayers(gameContext.getTextures());
        // With four layers, i - layerTextures.length gives -4, -3, -2 and -1, rising in the
        // back-to-front order described above.
        for (int i = 0; i < layerTextures.length; i++) {
            final org.andengine.entity.g.d sprite = new org.andengine.entity.g.d(AppConstants.centerX, 0f,
                    org.andengine.opengl.texture.b.e.a(layerTextures[i]), gameContext.getRenderer());
            // Anchored and scaled from the bottom edge, so a wider texture still starts at the floor.
            sprite.t(0f);
            sprite.g(0.5f, 0f);
            // The scale is the screen width divided by the sprite's I(), floored at 1 so that zero
            // cannot divide. For example, a width of 1280 over 640 gives 2.
            sprite.b_(AppConstants.screenWidth / Math.max(1f, sprite.I()));
            sprite.d(i - layerTextures.length);
            background.e(sprite);
            backgroundSprites.add(sprite);
        }
        background.aa();
        biomeEffects.applyBiome(biome);
    }

    @Override
    public void onShow(final boolean visible) {
        super.onShow(visible);
        final Map<String, Object> prefs = gameContext.getPrefs();
        final GamePreferences preferences = gameContext.getPreferences();
        // Removed on read, so the flag counts for this show only; playLevel sets it to false for
        // retries and next levels.
        final boolean fromMap = Boolean.TRUE.equals(prefs.remove("Game.Level.AccessFromMap"));

        if (levelFile == null) {
            // Nothing to play: back to the map, on the next frame, once this switch is over
            // (SceneManager drops requests made while it switches).
            gameContext.getActivity().runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
                }
            });
            return;
        }
        showBackground();
        playMusic();
        // Night runs reset and show the fog on every start. Other modes hide it, so a normal run
        // started after a night run shows no fog.
        if (mode == GameMode.NIGHT_MODE) {
            fog.reset();
            fog.showFog();
        } else {
            fog.hideFog();
        }

        // Each run starts with no popup counted, the menu hidden and the result released, so
        // nothing left over from the last run pauses the new one.
        openPopups = 0;
        worldMenu.setShown(false, true);
        worldMenu.setMode(mode, Math.max(0, preferences.getWorldProgress()));
        worldMenu.refreshToggles();
        hintTutorial.setActive(false);
        resultScene.setPressed(false, true);

        // A replay is the hint's doing and costs the hint, not a berry.
        if (loader.isReplaying()) {
            spendHint();
        } else {
            // The flipping berry counter appears only when consumeLife reports that a berry was
            // taken.
            if (gameContext.getLivesManager().consumeLife()) {
                berryFlip.show();
            }
            if (replay) {
                AnalyticsTracker.getInstance().trackRecordingFailure(levelNumber, mode);
            }
        }
        AnalyticsTracker.getInstance().trackLevelStart(levelNumber, mode);
        startCountdown();
        loader.start();

        // These popups appear only on arrival from the map. The intro shows on level 1 while
        // progress is below 1. Otherwise the rockets popup shows when the level holds a rocket and
        // the world count of exploded rockets is zero or less.
        if (levelNumber == 1 && preferences.getWorldProgress() < 1 && fromMap) {
            hamsterIntro.onAction();
        } else if (hasRocket() && preferences.getWorldRockets() <= 0 && fromMap) {
            rocketsPopup.onAction();
        }
    }

    private boolean hasRocket() {
        // An item of type 0 counts as a rocket here, and one is enough.
        for (int i = levelFile.items.size() - 1; i >= 0; i--) {
            if (levelFile.items.get(i).type == 0) {
                return true;
            }
        }
        return false;
    }

    /** In a mission with a time limit the clock counts it down; TIME_UP ends the run. */
    private void startCountdown() {
        // -1 means no countdown. If several countdown missions exist, the last one in sorted order
        // sets the value; for example, a 60-second countdown resets the flipper to 60.
        int seconds = -1;
        if (mode == GameMode.MISSION_MODE) {
            final MissionSet missions = MissionTable.missions.get(levelNumber);
            if (missions != null) {
                final ArrayList<MissionSet.Mission> list = missions.getSortedMissions();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof MissionSet.CountdownMission) {
                        seconds = ((MissionSet.CountdownMission) list.get(i)).getValue();
                    }
                }
            }
        }
        // The state is reset on every start, so a previous mission's clock does not carry over. A
        // value of 0 also leaves the clock off.
        flipper.resetState();
        if (seconds > 0) {
            flipper.resetFlip(seconds);
            flipper.a_(true);
            flipper.d(false);
        }
    }

    /**
     * The main theme is always passed with null as the wanted track. Each biome loop is passed
     * with itself only when it matches the current biome, so one loop at most is the wanted one.
     */
    private void playMusic() {
        final AudioManager audio = gameContext.getAudioManager();
        playOnly(audio.mainThemeMusic, null);
        playOnly(audio.jungleLoopMusic, biome == Biome.JUNGLE ? audio.jungleLoopMusic : null);
        playOnly(audio.desertLoopMusic, biome == Biome.DESERT ? audio.desertLoopMusic : null);
        playOnly(audio.arcticLoopMusic, biome == Biome.ARCTIC ? audio.arcticLoopMusic : null);
    }

    private static void playOnly(org.andengine.audio.music.a music, org.andengine.audio.music.a wanted) {
        // Tracks can be null, so a missing one is skipped before any call is made on it.
        if (music == null) {
            return;
        }
        if (music == wanted) {
            if (!music.a()) {
                music.b();
            }
        } else if (music.a()) {
            music.d();
        }
    }

    @Override
    public void onHide(final boolean goesBackwards) {
        // Runs every time the screen leaves, including a switch back to itself for a retry or the
        // next level.
        super.onHide(goesBackwards);
        flipper.stopSound();
        loader.unload();
    }

    private void updatePause() {
        // Paused while any popup is open, the menu is shown or the result is down. The value is
        // recomputed from all three each time rather than toggled, so one source closing cannot
        // unpause while another is still open.
        loader.setPaused(openPopups > 0 || worldMenu.isShown() || resultScene.isDown());
    }

    private void toggleMenu() {
        // After "use a hint" the ended level's menu still opens, to reach the hint card.
        if (!(loader.isRunning() || hintTutorial.isActive()) || resultScene.isDown()) {
            return;
        }
        if (worldMenu.isShown()) {
            worldMenu.animateOut();
        } else {
            // Mode and progress are refreshed on each opening, because progress can change after
            // onShow.
            worldMenu.setMode(mode, Math.max(0, gameContext.getPreferences().getWorldProgress()));
            worldMenu.animateIn();
            hintTutorial.restart();
        }
        updatePause();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // When the base screen uses the key, a popup may have opened or closed, so the pause is
        // recomputed.
        if (super.onKeyDown(keyCode, event)) {
            updatePause();
            return true;
        }
        // A repeat count of 0 means holding back closes the menu once and does not act on the
        // repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && worldMenu.isShown()) {
            worldMenu.animateOut();
            updatePause();
            return true;
        }
        return false;
    }

    /** The hint card: replays the level's solution, or offers hints when none are left. */
    private void useHint() {
        hintTutorial.setActive(false);
        // Hints are counted as the owned quantity of the UNLOCK_BOX_SMALL item.
        final int hints = gameContext.getPreferences().getArticleQuantity(ShopItem.UNLOCK_BOX_SMALL.getId());
        if (hints > 0) {
            // The flag is read by readLevelChoice during the rebuild for this same screen. onShow
            // then charges a hint instead of a berry.
            gameContext.getPrefs().put("Game.PlayRecording", true);
            SceneManager.getInstance().switchScene(SceneType.GAMEWORLD, true, true);
        } else {
            // With no hints left, the menu closes and the unlocks popup opens; its press listener
            // keeps the level paused.
            worldMenu.animateOut();
            unlocksPopup.onAction();
        }
    }

    private void spendHint() {
        final GamePreferences preferences = gameContext.getPreferences();
        final int id = ShopItem.UNLOCK_BOX_SMALL.getId();
        // The count is floored at zero both before and after, and the tracked flag records whether
        // a hint was really owned.
        final int hints = Math.max(0, preferences.getArticleQuantity(id));
        preferences.setArticleQuantity(id, Math.max(0, hints - 1));
        AnalyticsTracker.getInstance().trackPowerup(levelNumber, "Hint", mode, hints > 0);
    }

    /** Starts the level again (retry, next), or sends the player to the map without berries. */
    private void playLevel(int number, boolean next) {
        final Map<String, Object> prefs = gameContext.getPrefs();
        final LivesManager lives = gameContext.getLivesManager();
        // Berries are checked before anything is written. With none left, the map receives the
        // flag that opens its no-berries dialog.
        if (!lives.canPlay()) {
            prefs.put("Game.Dialog.NoBerriesLeft", true);
            SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
            return;
        }
        prefs.put("Game.Level.Number", number);
        // The biome is recomputed from the number, so moving past secondRange.start switches to
        // desert; the level file can still override it in buildLevel.
        prefs.put("Game.WorldTheme", biomeOf(number));
        // A next level resets the mode to catch-stars and moves the map hamster; a retry keeps the
        // stored mode.
        if (next) {
            prefs.put("Game.Level.Mode", GameMode.CATCH_STARS_MODE);
            gameContext.getPreferences().setHamsterPosition(number);
        }
        // Set to false so retries and next levels skip the intro and rockets popups in onShow.
        prefs.put("Game.Level.AccessFromMap", false);
        // Same screen again: its textures are mostly loaded, so no loading pass (which waits for
        // texture frames that never come when nothing is left to load).
        SceneManager.getInstance().switchScene(SceneType.GAMEWORLD, true, true);
    }

    @Override
    public void onLevelEnd(final int result) {
        final GamePreferences preferences = gameContext.getPreferences();
        final Map<String, Object> prefs = gameContext.getPrefs();
        final MissionTracker tracker = loader.getAnalytics();
        final boolean won = result == LevelLoader.SoundId.WIN;
        final int level = levelNumber;

        flipper.stopSound();
        if (worldMenu.isShown()) {
            worldMenu.animateOut();
        }
        // The tracker writes its data first, so the reads below see this run's totals.
        tracker.writeTo(preferences);

        // A missing or negative star count is read as 0, which keeps the differences below from
        // going negative.
        final int previousStars = Math.max(0, preferences.getLevelStars(level));
        final boolean trophyBefore = preferences.isTrophyEarned(level);
        int stars = 0;
        int coins = 0;
        // A mission is won only when its missions hold; the berry alone is not enough.
        boolean missionWon = false;
        if (won) {
            if (mode == GameMode.MISSION_MODE) {
                final MissionSet missions = MissionTable.missions.get(level);
                missionWon = missions != null && missions.isSatisfiedBy(tracker);
                if (missionWon && !trophyBefore) {
                    preferences.setTrophyEarned(level);
                    preferences.setWorldTrophies(Math.max(0, preferences.getWorldTrophies()) + 1);
                    preferences.setCompletedMissionCount(Math.max(0, preferences.getCompletedMissionCount()) + 1);
                    coins += COINS_PER_TROPHY;
                }
            } else {
                // Capped at 3. For example, with 1 star before and 3 now, the stored count becomes
                // 3, world stars rise by 2 and 20 coins are paid. With 3 before and 2 now, the
                // stored count stays 3 and nothing is paid.
                stars = Math.min(3, tracker.getAttempts());
                // The entry is written even for 0 stars: the map reads it as "played and won".
                preferences.setLevelStars(level, Math.max(previousStars, stars));
                if (stars > previousStars) {
                    preferences.setWorldStars(Math.max(0, preferences.getWorldStars()) + stars - previousStars);
                    coins += COINS_PER_STAR * (stars - previousStars);
                }
                // Three stars open the level's mission tab on the map.
                if (stars == 3 && previousStars < 3 && MissionTable.missions.get(level) != null) {
                    prefs.put("Game.Level.MissionUnlocked.LevelNumber", level);
                }
            }
            // Progress only rises, so winning an older level again leaves it unchanged and does
            // not set the map highlight.
            if (level > preferences.getWorldProgress()) {
                preferences.setWorldProgress(level);
                prefs.put("Map.Highlight.Progress", true);
                AnalyticsTracker.getInstance().trackProgression(level, Math.max(0, preferences.getWorldStars()));
            }
            if (coins > 0) {
                preferences.setCoins(Math.max(0, preferences.getCoins()) + coins);
            }
        }
        // Counted once per level, whether the run was won or lost.
        if (loader.hasRocketExploded() && !preferences.isRocketExploded(level)) {
            preferences.setRocketExploded(level);
            preferences.setWorldRockets(Math.max(0, preferences.getWorldRockets()) + 1);
        }
        preferences.setLevelEndCounter(Math.max(0, preferences.getLevelEndCounter()) + 1);
        showInterstitial(preferences);
        AnalyticsTracker.getInstance().trackLevelEnd(level, mode, result, tracker);

        final GamesManager games = GamesManager.getInstance();
        games.submitLeaderboardScore();
        games.unlockAchievements();
        games.resumeCloudSync();
        gameContext.getAchievements().onButtonPressed();

        // WON needs a win, and in mission mode also the missions met. A mission run that catches
        // the berry without meeting them shows LOST, while won is still passed as true.
        final int status = won && (mode != GameMode.MISSION_MODE || missionWon) ? LevelResult.Status.WON : LevelResult.Status.LOST;
        // Asks the next drawn frame to fill the share picture before the result shows it.
        captureLevel = true;
        resultScene.setResultData(mode, status, level, previousStars, stars, trophyBefore, coins, won);
        resultScene.onAction();
        updatePause();

        // For example, winning level 30 for the first time with rating on marks level 30 as asked
        // and opens the rate dialog; a later win on level 30 does not.
        if (won && level % RATING_EVERY == 0 && !preferences.isRatingDisabled() && !preferences.isRatingShowed(level)) {
            preferences.setRatingShowed(level);
            rateScene.onAction();
        }
    }

    /**
     * Ads counted by level ends while ads are on (not removed, not switched off by the server's
     * config): a video interstitial on each video interval, else a static one on each
     * interstitial interval.
     */
    private void showInterstitial(final GamePreferences preferences) {
        final com.velvivia.catchmyberry.ServerConfigUpdater.AppConfig config = gameContext.getServerConfigUpdater().getAppConfig();
        // Owning the ad-removal item or a config with ads hidden returns early, so the counter
        // does not advance.
        if (preferences.isArticleInPossession(ShopItem.AD_REMOVAL.getId()) || config.adsHidden) {
            return;
        }
        // With a video interval of 6 and an interstitial interval of 3, counts 3 and 9 show static
        // ads and counts 6 and 12 show videos, since the video check comes first.
        final int count = Math.max(0, preferences.getAdsCounter()) + 1;
        preferences.setAdsCounter(count);
        if (count % config.videoInterval == 0) {
            gameContext.getAdManager().showVideoInterstitial();
        } else if (count % config.interstitialInterval == 0) {
            gameContext.getAdManager().showStaticInterstitial();
        }
    }

    /** The result's round buttons: MIDDLE = map, LEFT = retry, RIGHT = next level. */
    @Override
    public void onResult(final int stage, final boolean canShare) {
        if (stage == ResultScene.Stage.MIDDLE) {
            SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
        } else if (stage == ResultScene.Stage.LEFT) {
            playLevel(levelNumber, false);
        } else if (stage == ResultScene.Stage.RIGHT) {
            // The RIGHT button on the last level, at or past thirdRange.end, returns to the map
            // instead of asking for a level that does not exist.
            if (levelNumber >= AppConstants.thirdRange.end) {
                SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
            } else {
                playLevel(levelNumber + 1, true);
            }
        }
    }
}
