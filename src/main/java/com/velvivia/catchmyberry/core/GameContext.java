/*
 * Bundles the activity, views, managers and services the game needs into one holder that is built
 * once through the constructor and read through getters. Every reference is stored exactly as
 * passed, with no checks or copies. Each getter therefore returns the very object given to the
 * constructor, and changes made through it are seen by every other holder of that object.
 * getEngine is the exception: it stores nothing and asks the activity on each call.
 */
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

public final class GameContext
{

    // ===========================================================
    // Fields
    // ===========================================================

    private final MainActivity activity;
    /**
     * All fields are final and set only in the constructor, so no reference can be swapped after
     * construction; the objects they point to stay mutable.
     */
    private final GameTextures.Resolution resolution;
    private final RenderSurfaceView surfaceView;
    private final RelativeLayout rootLayout;
    private final ImageButton button;
    private final ChargeBar chargeBar;
    private final GameTextures textures;
    private final AudioManager audioManager;
    private final FontManager fontManager;
    private final e renderer;
    private final GamePreferences preferences;
    private final Map<String, Object> prefs;
    private final FileUtil saveData;
    private final Achievements achievements;
    private final ResourceRegistry resourceRegistry;
    private final LanguageManager languageManager;
    private final Recorder recorder;
    private final LivesManager livesManager;
    private final AdManager adManager;
    private final ServerConfigUpdater serverConfigUpdater;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameContext(final MainActivity activity,
                       GameTextures.Resolution resolution,
                       final RenderSurfaceView surfaceView,
                       RelativeLayout rootLayout,
                       final ImageButton button,
                       ChargeBar chargeBar, GameTextures textures,
                       AudioManager audioManager, final FontManager fontManager,
                       e renderer,
                       GamePreferences preferences,
                       Map<String, Object> prefs, FileUtil saveData,
                       final Achievements achievements,
                       ResourceRegistry resourceRegistry, final LanguageManager languageManager,
                       final Recorder recorder, final LivesManager livesManager,
                       final AdManager adManager,
                       final ServerConfigUpdater serverConfigUpdater)
    {
        // No argument is checked, so a null passed here is only noticed when the matching getter's
        // result is used.
        super();
        this.activity = activity;
        this.resolution = resolution;
        this.surfaceView = surfaceView;
        this.rootLayout = rootLayout;
        this.button = button;
        this.chargeBar = chargeBar;
        this.textures = textures;
        this.audioManager = audioManager;
        this.fontManager = fontManager;
        this.renderer = renderer;
        this.preferences = preferences;
        this.prefs = prefs;
        this.saveData = saveData;
        this.achievements = achievements;
        this.resourceRegistry = resourceRegistry;
        this.languageManager = languageManager;
        this.recorder = recorder;
        this.livesManager = livesManager;
        this.adManager = adManager;
        this.serverConfigUpdater = serverConfigUpdater;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public MainActivity getActivity()
    {
        // The activity the context was built for; getEngine reads through it.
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
        // Not cached: each call goes to activity.f(), so the result is whatever the activity
        // returns at that moment.
        return activity.f();
    }

    public ChargeBar getChargeBar()
    {
        // The same ChargeBar instance that was passed in; its active flag, listener and charge
        // state are shared with every other holder of it.
        return chargeBar;
    }

    public GameTextures getTextures()
    {
        return textures;
    }

    public AudioManager getAudioManager()
    {
        return audioManager;
    }

    public FontManager getFontManager()
    {
        // getFont on this manager depends on LanguageManager.currentTag, not on anything stored in
        // this context.
        return fontManager;
    }

    public e getRenderer()
    {
        // The same object passed as renderer; ChargeBar.createBar takes a value of this same type
        // when it builds its bar.
        return renderer;
    }

    public GamePreferences getPreferences()
    {
        return preferences;
    }

    public Map<String, Object> getPrefs()
    {
        // Returns the map given to the constructor itself, not a copy, so writes through it change
        // that same map.
        return prefs;
    }

    /**
     * Returns the Achievements, not the FileUtil.
     */
    public Achievements getAchievements() {
        return achievements;
    }

    public ResourceRegistry getResourceRegistry() {
        return resourceRegistry;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public LivesManager getLivesManager() {
        return livesManager;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public ServerConfigUpdater getServerConfigUpdater() {
        return serverConfigUpdater;
    }

}
