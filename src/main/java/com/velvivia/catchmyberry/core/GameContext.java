package com.velvivia.catchmyberry.core;

import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.ServerConfigUpdater;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.recorder.Recorder;
import com.velvivia.catchmyberry.resources.ResourceRegistry;

import java.util.Map;

import org.andengine.engine.Engine;
import org.andengine.opengl.a.e;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Every field is final, so each getter returns what the constructor received. The one exception is
 * getEngine, which asks the activity on each call.
 */
public final class GameContext
{

    // ===========================================================
    // Fields
    // ===========================================================

    private final MainActivity activity;
    private final GameTextures.Resolution sceneListener;
    private final RenderSurfaceView surfaceView;
    private final RelativeLayout rootLayout;
    private final ImageButton button;
    private final ChargeBar chargeBar;
    private final GameTextures scene;
    private final AudioManager sceneHandler;
    private final FontManager fontManager;
    private final e renderer;
    private final GamePreferences audio;
    private final Map<String, Object> prefs;
    private final FileUtil saveData;
    private final Achievements storage;
    private final ResourceRegistry resources;
    private final LanguageManager strings;
    private final Recorder analytics;
    private final LivesManager dialogs;
    private final AdManager ads;
    private final ServerConfigUpdater billing;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameContext(final MainActivity activity,
                       GameTextures.Resolution sceneListener,
                       final RenderSurfaceView surfaceView,
                       RelativeLayout rootLayout,
                       final ImageButton button,
                       ChargeBar chargeBar, GameTextures scene,
                       AudioManager sceneHandler, final FontManager fontManager,
                       e renderer,
                       GamePreferences audio,
                       Map<String, Object> prefs, FileUtil saveData,
                       final Achievements storage,
                       ResourceRegistry resources, final LanguageManager strings,
                       final Recorder analytics, final LivesManager dialogs,
                       final AdManager ads,
                       final ServerConfigUpdater billing)
    {
        super();
        this.activity = activity;
        this.sceneListener = sceneListener;
        this.surfaceView = surfaceView;
        this.rootLayout = rootLayout;
        this.button = button;
        this.chargeBar = chargeBar;
        this.scene = scene;
        this.sceneHandler = sceneHandler;
        this.fontManager = fontManager;
        this.renderer = renderer;
        this.audio = audio;
        // The map is kept as given, so changes made through getPrefs are seen by everyone holding
        // it.
        this.prefs = prefs;
        this.saveData = saveData;
        this.storage = storage;
        this.resources = resources;
        this.strings = strings;
        this.analytics = analytics;
        this.dialogs = dialogs;
        this.ads = ads;
        this.billing = billing;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public MainActivity getActivity()
    {
        return activity;
    }

    public RenderSurfaceView getSurfaceView()
    {
        return surfaceView;
    }

    public RelativeLayout getRootLayout()
    {
        return rootLayout;
    }

    public ImageButton getButton()
    {
        return button;
    }

    public Engine getEngine()
    {
        // Not cached; a different engine from the activity shows up here on the next call.
        return activity.f();
    }

    public ChargeBar getChargeBar()
    {
        return chargeBar;
    }

    public GameTextures getScene()
    {
        return scene;
    }

    public AudioManager getSceneHandler()
    {
        return sceneHandler;
    }

    public FontManager getFontManager()
    {
        return fontManager;
    }

    public e getRenderer()
    {
        return renderer;
    }

    public GamePreferences getAudio()
    {
        return audio;
    }

    public Map<String, Object> getPrefs()
    {
        return prefs;
    }

    /**
     * Returns the Achievements passed as storage, not the FileUtil.
     */
    public Achievements getSaveData() {
        return storage;
    }

    /**
     * Returns the ResourceRegistry.
     */
    public ResourceRegistry getStorage() {
        return resources;
    }

    /**
     * Returns the LanguageManager.
     */
    public LanguageManager getResources() {
        return strings;
    }

    /**
     * Returns the Recorder.
     */
    public Recorder getStrings() {
        return analytics;
    }

    /**
     * Returns the LivesManager.
     */
    public LivesManager getAnalytics() {
        return dialogs;
    }

    /**
     * Returns the AdManager.
     */
    public AdManager getDialogs() {
        return ads;
    }

    /**
     * Returns the ServerConfigUpdater.
     */
    public ServerConfigUpdater getAds() {
        return billing;
    }

}
