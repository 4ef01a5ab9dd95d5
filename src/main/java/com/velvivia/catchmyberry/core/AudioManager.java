/*
 * Loads the game's music tracks and sound effects from assets through two engines taken from
 * MainActivity, and keeps them in public fields for other code to play. loadResources must run
 * first: it assigns both engines, fills the fields, applies fixed per-asset values and the stored
 * mute settings from GamePreferences, and only then sets ready. pickAvailableMusic chooses a track
 * and returns null until ready is set. pauseMusic stores that track in currentMusic and
 * resumeMusic plays it again. The static AudioAsset constants only pair asset paths with a float,
 * and this class never loads them.
 */
package com.velvivia.catchmyberry.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.audio.MediaPlayerMusic;

import org.andengine.audio.sound.a;
import org.andengine.audio.sound.b;
import org.andengine.audio.sound.c;

import java.io.IOException;

/**
 * Loads and holds the game's music and sound effects and controls their master volumes.
 */
public final class AudioManager {
	/**
	 * Each constant pairs a relative .ogg path with a float that defaults to 1.0f; only a few pass
	 * a lower value, such as the party hat at 0.7f or the bearclaw necklace at 0.35f. Every path
	 * sits under "article/" except the laughing entry, which is plain "laughing.ogg". Nothing in
	 * this class reads these constants; other code reaches them through getPath and getVolume.
	 */
	public static final AudioAsset
		coinStackSound = new AudioAsset("article/coin_stack.ogg"),
		coinBagSound = new AudioAsset("article/coin_bag.ogg"),
		egyptianHatSound = new AudioAsset("article/egyptian_hat.ogg"),
		japaneseHatSound = new AudioAsset("article/japanese_hat.ogg"),
		vikingHatSound = new AudioAsset("article/viking_hat.ogg"),
		nativeAmericanHatSound = new AudioAsset("article/nativeamerican_hat.ogg"),
		baseballCapSound = new AudioAsset("article/baseball_cap.ogg"),
		coconutHatSound = new AudioAsset("article/coconut_hat.ogg"),
		cowboyHatSound = new AudioAsset("article/cowboy_hat.ogg"),
		icebearHatSound = new AudioAsset("article/icebear_hat.ogg"),
		inuitBonnetSound = new AudioAsset("article/inuit_bonnet.ogg"),
		knitHatSound = new AudioAsset("article/knit_hat.ogg"),
		partyHatSound = new AudioAsset("article/party_hat.ogg", 0.7f),
		santaClauseHatSound  = new AudioAsset("article/santaclause_hat.ogg"),
		sombreroSound = new AudioAsset("article/sombrero.ogg", 0.75f),
		topeeHatSound = new AudioAsset("article/topee_hat.ogg"),
		turbanHatSound = new AudioAsset("article/turban_hat.ogg"),
		arrowBagSound = new AudioAsset("article/arrow_bag.ogg"),
		bandolierSound = new AudioAsset("article/bandolier.ogg"),
		butcherApronSound = new AudioAsset("article/butcher_apron.ogg"),
		cowboyDressSound = new AudioAsset("article/cowboy_dress.ogg"),
		cowboysBeltSound = new AudioAsset("article/cowboysbelt.ogg"),
		egyptianDressSound = new AudioAsset("article/egyptian_dress.ogg"),
		hawaiianShirtSound = new AudioAsset("article/hawaiian_shirt.ogg"),
		ninjaDressSound = new AudioAsset("article/ninja_dress.ogg"),
		partyDressSound = new AudioAsset("article/party_dress.ogg"),
		persianDressSound = new AudioAsset("article/persian_dress.ogg"),
		santaClauseDressSound  = new AudioAsset("article/santaclause_dress.ogg"),
		scottishKiltSound = new AudioAsset("article/scottish_kilt.ogg"),
		tigerSkinJacketSound = new AudioAsset("article/tiger_skin_jacket.ogg"),
		uniformDressSound = new AudioAsset("article/uniform_dress.ogg"),
		vikingArmorSound = new AudioAsset("article/viking_armor.ogg"),
		bearclawNecklaceSound = new AudioAsset("article/bearclaw_necklace.ogg", 0.35f),
		classicNecklaceSound = new AudioAsset("article/classic_necklace.ogg"),
		clockNecklaceSound = new AudioAsset("article/clock_necklace.ogg"),
		compassNecklaceSound = new AudioAsset("article/compass_necklace.ogg"),
		diamondNecklaceSound = new AudioAsset("article/diamond_necklace.ogg", 0.8f),
		dogtagNecklaceSound = new AudioAsset("article/dogtag_necklace.ogg", 0.6f),
		fishNecklaceSound = new AudioAsset("article/fish_necklace.ogg", 0.8f),
		goldenChainSound = new AudioAsset("article/golden_chain.ogg"),
		hawaiianNecklaceSound = new AudioAsset("article/hawaiian_necklace.ogg"),
		medalNecklaceSound = new AudioAsset("article/medal_necklace.ogg"),
		laughingMusicSound = new AudioAsset("laughing.ogg"),
		pearlNecklaceSound = new AudioAsset("article/pearl_necklace.ogg"),
		santaClauseGingerbreadNecklaceSound  = new AudioAsset("article/santaclause_gingerbread_necklace.ogg", 0.55f),
		vikingNecklaceSound = new AudioAsset("article/viking_necklace.ogg"),
		violetAmuletNecklaceSound = new AudioAsset("article/violetamulet_necklace.ogg"),
		hairAfroSound = new AudioAsset("article/hair_afro.ogg"),
		hairBlackSound = new AudioAsset("article/hair_black.ogg"),
		hairClassicBrownSound = new AudioAsset("article/hair_classic_brown.ogg"),
		hairGelSound = new AudioAsset("article/hair_gel.ogg"),
		hairPartySound = new AudioAsset("article/hair_party.ogg"),
		hairPresleySound = new AudioAsset("article/hair_presley.ogg"),
		hairPunkSound = new AudioAsset("article/hair_punk.ogg"),
		hairRastaSound = new AudioAsset("article/hair_rasta.ogg"),
		hairVikingSound = new AudioAsset("article/hair_viking.ogg"),
		moustacheClassicSound = new AudioAsset("article/moustache_classic.ogg"),
		moustacheCourledSound = new AudioAsset("article/moustache_courled.ogg", 0.6f),
		moustacheGingerSound  = new AudioAsset("article/moustache_ginger.ogg"),
		moustacheStraightSound  = new AudioAsset("article/moustache_straight.ogg", 0.5f),
		moustacheStraightBeardSound  = new AudioAsset("article/moustache_straightbeard.ogg", 0.7f),
		moustacheWalrusSound  = new AudioAsset("article/moustache_walrus.ogg")
	;

    /**
     * Sound effect fields, each filled by b.a in loadResources from an "audio/sound/" path; they
     * stay null until that call has run for them.
     */
    public a rocketLaunchSound,
            clockTickSound,
            alarmRingingSound,
            clickNoiseSound,
            bladeCutNoise1Sound,
            bladeCutNoise2Sound,
            ropeHookingInSound,
            strawberryPickupSound,
            hitGroundSound,
            pickup1Sound,
            explosion1Sound,
            coinPickupSound,
            camelGroanSound,
            successSound,
            levelFailSound,
            levelWinSound,
            starAppear1Sound,
            starAppear2Sound,
            starAppear3Sound,
            buttonClickSound,
            menuSlideUpSound,
            cashRegisterSound,
            missionUnlockSound,
            celebrationSound;

    /**
     * Music fields filled through createMusic from "audio/music/"; pickAvailableMusic tests them
     * in this declaration order, main theme first.
     */
    public org.andengine.audio.music.a mainThemeMusic,
            jungleLoopMusic,
            desertLoopMusic,
            arcticLoopMusic;
    /**
     * Both engines are assigned only in loadResources, so getSoundEngine returns null and the two
     * mute setters must not be called until it has run.
     */
    private c soundEngine;
    private org.andengine.audio.music.c musicEngine;
    /**
     * Track stored by pauseMusic and used by resumeMusic; null while no track has been picked.
     */
    private org.andengine.audio.music.a currentMusic;

    /**
     * Sounds loaded first in the sound block; several of them get a fixed value once loading ends.
     */
    public a dyingSound,
            eatingSound,
            winkingSound,
            laughingSound,
            disappointedSound,
            jumpingSound,
            bombFuseSound,
            electricityBarrierSound,
            fanBlowingSound,
            trampolineBounceSound,
            birdFluttering,
            burningTorchSound,
            fallStakesSound,
            teleportSound,
            bubbleEnterSound,
            bubbleBurstSound,
            cannonEnterSound,
            cannonFireSound,
            wheelRotateSound,
            figureRetractableBarSound,
            stoneDoorSound,
            doorOpenerSwitchSound;

    /**
     * Set to <code>true</code> when the resources are loaded.
     */
    private boolean ready = false;

    /**
     * Loading is split into two try blocks. An exception while building the music skips the rest
     * of the music block but the sounds are still attempted. The first IOException among the
     * sounds skips every sound after it in its block. The engines are read from the activity first
     * because every create call below needs one of them.
     */
    public final void loadResources(final GameContext game) {
        final MainActivity app = game.getActivity();
        final GamePreferences gp = game.getPreferences();

        musicEngine = app.l();
        soundEngine = app.f().i();

        try {
            mainThemeMusic = createMusic(musicEngine, app, "audio/music/main_theme.ogg");
            mainThemeMusic.a(true);
            jungleLoopMusic = createMusic(musicEngine, app, "audio/music/jungle_loop.ogg");
            jungleLoopMusic.a(true);
            desertLoopMusic = createMusic(musicEngine, app, "audio/music/desert_loop.ogg");
            desertLoopMusic.a(true);
            arcticLoopMusic = createMusic(musicEngine, app, "audio/music/arctic_loop.ogg");
            arcticLoopMusic.a(true);
        } catch (final Exception e) {
            // The failure is reported to Crashlytics and printed but not rethrown, so loading
            // moves on to the sounds.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        try {
            dyingSound = b.a(soundEngine, app, "audio/sound/dying.ogg");
            eatingSound = b.a(soundEngine, app, "audio/sound/eating.ogg");
            winkingSound = b.a(soundEngine, app, "audio/sound/winking.ogg");
            laughingSound = b.a(soundEngine, app, "audio/sound/laughing.ogg");
            // The asset name is spelled "dissapointed.ogg" and has to match the file name in the
            // assets for the load to succeed.
            disappointedSound = b.a(soundEngine, app,
                    "audio/sound/dissapointed.ogg");
            jumpingSound = b.a(soundEngine, app, "audio/sound/jumping.ogg");
            bombFuseSound = b.a(soundEngine, app, "audio/sound/bomb_fuse.ogg");
            electricityBarrierSound = b.a(soundEngine, app,
                    "audio/sound/electricity_barrier.ogg");
            fanBlowingSound = b.a(soundEngine, app, "audio/sound/fan_blowing.ogg");
            trampolineBounceSound = b.a(soundEngine, app,
                    "audio/sound/trampoline_bounce.ogg");
            birdFluttering = b.a(soundEngine, app, "audio/sound/bird_fluttering.ogg");
            burningTorchSound = b.a(soundEngine, app, "audio/sound/burning_torch.ogg");
            fallStakesSound = b.a(soundEngine, app, "audio/sound/fall_stakes.ogg");
            teleportSound = b.a(soundEngine, app, "audio/sound/teleport.ogg");
            bubbleEnterSound = b
                    .a(soundEngine, app, "audio/sound/bubble_enter.ogg");
            bubbleBurstSound = b
                    .a(soundEngine, app, "audio/sound/bubble_burst.ogg");
            cannonEnterSound = b
                    .a(soundEngine, app, "audio/sound/cannon_enter.ogg");
            cannonFireSound = b.a(soundEngine, app, "audio/sound/cannon_fire.ogg");
            wheelRotateSound = b
                    .a(soundEngine, app, "audio/sound/wheel_rotate.ogg");
            figureRetractableBarSound = b.a(soundEngine, app,
                    "audio/sound/figure_retractablebar.ogg");
            stoneDoorSound = b.a(soundEngine, app, "audio/sound/stone_door.ogg");
            doorOpenerSwitchSound = b.a(soundEngine, app,
                    "audio/sound/dooropener_switch.ogg");
            rocketLaunchSound = b.a(soundEngine, app,
                    "audio/sound/rocket_launch.ogg");
            clockTickSound = b.a(soundEngine, app, "audio/sound/clock_tick.ogg");
            alarmRingingSound = b.a(soundEngine, app,
                    "audio/sound/alarm_ringing.ogg");
            clickNoiseSound = b.a(soundEngine, app, "audio/sound/click_noise.ogg");
            bladeCutNoise1Sound = b.a(soundEngine, app,
                    "audio/sound/blade_cut_noise1.ogg");
            bladeCutNoise2Sound = b.a(soundEngine, app,
                    "audio/sound/blade_cut_noise2.ogg");
            ropeHookingInSound = b.a(soundEngine, app,
                    "audio/sound/rope_hooking_in.ogg");
            strawberryPickupSound = b.a(soundEngine, app,
                    "audio/sound/strawberry_pickup.ogg");
            hitGroundSound = b.a(soundEngine, app, "audio/sound/hit_ground.ogg");
            pickup1Sound = b.a(soundEngine, app, "audio/sound/pickup1.ogg");
            explosion1Sound = b.a(soundEngine, app,
                    "audio/sound/explosion1.ogg");
            coinPickupSound = b.a(soundEngine, app,
                    "audio/sound/coin_pickup.ogg");
            camelGroanSound = b.a(soundEngine, app,
                    "audio/sound/camel_groan.ogg");
            successSound = b.a(soundEngine, app, "audio/sound/success.ogg");
            levelFailSound = b.a(soundEngine, app, "audio/sound/level_fail.ogg");
            levelWinSound = b.a(soundEngine, app, "audio/sound/level_win.ogg");
            starAppear1Sound = b.a(soundEngine, app,
                    "audio/sound/star_appear_1.ogg");
            starAppear2Sound = b.a(soundEngine, app,
                    "audio/sound/star_appear_2.ogg");
            starAppear3Sound = b.a(soundEngine, app,
                    "audio/sound/star_appear_3.ogg");
            buttonClickSound = b.a(soundEngine, app,
                    "audio/sound/button_click.ogg");
            menuSlideUpSound = b.a(soundEngine, app,
                    "audio/sound/menu_slide_up.ogg");
            cashRegisterSound = b.a(soundEngine, app,
                    "audio/sound/cash_register.ogg");
            missionUnlockSound = b.a(soundEngine, app,
                    "audio/sound/mission_unlock.ogg");
            celebrationSound = b.a(soundEngine, app,
                    "audio/sound/celebration.ogg");
        } catch (final IOException e) {
            // As with the music, the failure is logged and swallowed, so the fixed values and mute
            // settings below still run.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Fixed values are applied only after both blocks because every field named here must
        // already be assigned. The tracks get 0.53f or 0.78f, and a handful of sounds get values
        // between 0.16f and 0.9f.
        mainThemeMusic.a(0.53f);
        jungleLoopMusic.a(0.78f);
        desertLoopMusic.a(0.78f);
        arcticLoopMusic.a(0.78f);
        electricityBarrierSound.a(0.4f);
        buttonClickSound.a(0.4f);
        pickup1Sound.a(0.6f);
        explosion1Sound.a(0.6f);
        jumpingSound.a(0.16f);
        winkingSound.a(0.3f);
        disappointedSound.a(0.6f);
        dyingSound.a(0.82f);
        levelFailSound.a(0.9f);
        celebrationSound.a(0.7f);

        // apply the stored mute settings.
        setMusicMuted(gp.isMuteMusic());
        setSoundMuted(gp.isMuteSounds());

        // Set last, so pickAvailableMusic treats the tracks as usable only after every step above
        // has finished.
        ready = true;
    }

    /**
     * Opens the asset through an AssetFileDescriptor and passes its offset and length to the
     * MediaPlayer, because an asset can be one region of a larger file rather than a file of its
     * own. On any exception the player is released and the failure is logged. A MediaPlayerMusic
     * is still built and handed to the engine, so callers get a wrapper either way.
     */
    private static org.andengine.audio.music.a createMusic(final org.andengine.audio.music.c engine, final Context ctx, final String file) {
        MediaPlayer mp = new MediaPlayer();
        AssetFileDescriptor fd = null;

        try {
            fd = ctx.getAssets().openFd(file);
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.prepare();
        } catch (final Exception e) {
            // Releasing before dropping the reference frees the native player at once instead of
            // leaving it open.
            mp.release();
            mp = null;

            Crashlytics.logException(new Exception("Could not load music: " + file));
            Crashlytics.logException(e);
            Log.d("Game Debug", "AudioMgr.createMusicFromAsset(): Could not load music (" + file + ")!");
            e.printStackTrace();
        } finally {
            // The descriptor is closed on both paths; fd is still null here when openFd itself
            // threw.
            if (fd != null) {
                try {
                    fd.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The wrapper goes through engine.a before it is returned.
        final MediaPlayerMusic music = new MediaPlayerMusic(engine, mp);
        engine.a(music);

        return music;
    }

    /**
     * Pauses the playing track and stores the one returned by pickAvailableMusic, which may be null.
     */
    public final void pauseMusic() {
        // Each call replaces the stored track, so a call made while pickAvailableMusic finds
        // nothing clears it, and a later resumeMusic then does nothing.
        currentMusic = pickAvailableMusic();
    }

    /**
     * Plays again the track that pauseMusic stored; does nothing while none is stored.
     */
    public final void resumeMusic() {
        // currentMusic is not cleared here, so resuming twice calls b() twice on the same track.
        if (currentMusic != null) {
            currentMusic.b();
        }
    }

    /**
     * Pauses the first music track that is playing, preferring the main theme, and returns it.
     * Returns <code>null</code> if no track is playing or the resources are not loaded yet.
     */
    public final org.andengine.audio.music.a pickAvailableMusic() {
        // Array order sets the priority: index 0 is the main theme, then the jungle, desert and
        // arctic loops.
        final org.andengine.audio.music.a[] libraries = new org.andengine.audio.music.a[]{
                mainThemeMusic,
                jungleLoopMusic,
                desertLoopMusic,
                arcticLoopMusic,
        };

        org.andengine.audio.music.a music = null;

        // Before ready is set the array may hold null fields, so music stays null and no track is
        // touched.
        if (ready) {
            music = libraries[0];

            // The main theme is kept when f() is false and a() is true; otherwise indexes 1 to 3
            // are tested with the same pair of calls and the first match wins. Example: the main
            // theme has f() true, jungle fails the test, and desert has f() false and a() true, so
            // desert is chosen and arctic is never checked. When none match, music becomes null.
            if (music.f() || !music.a()) {
                if (!libraries[1].f() && libraries[1].a()) {
                    music = libraries[1];
                } else if (!libraries[2].f() && libraries[2].a()) {
                    music = libraries[2];
                } else if (!libraries[3].f() && libraries[3].a()) {
                    music = libraries[3];
                } else {
                    music = null;
                }
            }
        }

        // d() is called only on the chosen track, never on the others.
        if (music != null) {
            music.d();
        }

        return music;
    }

    /**
     * Only 0.0f and 1.0f are ever passed, so unmuting always sets 1.0f rather than any value used
     * before. musicEngine must already have been assigned by loadResources.
     */
    public final void setMusicMuted(final boolean muted) {
        if (muted) {
            musicEngine.a(0.0f);
        } else {
            musicEngine.a(1.0f);
        }
    }

    /**
     * Mirrors setMusicMuted for the sound engine, with the same two values and the same need for
     * loadResources to have run first.
     */
    public final void setSoundMuted(final boolean muted) {
        if (muted) {
            soundEngine.a(0.0f);
        } else {
            soundEngine.a(1.0f);
        }
    }

    /**
     * Returns null until loadResources has assigned the engine.
     */
    public final c getSoundEngine() {
        return soundEngine;
    }

    /**
     * Immutable pairing of an asset path with a float; neither value is checked, so a null path or
     * any float is stored as given.
     */
    public static final class AudioAsset {
        private final String path;
        private final float volume;

        public AudioAsset(final String path) {
            // Delegates with 1.0f, the value most constants above rely on.
            this(path, 1.0f);
        }

        public AudioAsset(final String path, final float volume) {
            this.path = path;
            this.volume = volume;
        }

        public final String getPath() {
            return path;
        }

        public final float getVolume() {
            return volume;
        }
    }
}
