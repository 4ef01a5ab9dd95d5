/*
 * Reads the engine's audio state through reflection and taps the settings sound and music icons to
 * mute both, then unmute both. Each state is checked in three places: the stored preferences, the
 * sound engine's master volume, and the left volume of the theme's media player as its shadow
 * records it.
 */
package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.AudioManager;

/** The settings sound and music icons mute and unmute the engine's audio and remember it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundMusicSettingTest {

    /**
     * getDeclaredField finds only fields declared on the given class itself, not inherited ones,
     * so the caller must pass the declaring class. setAccessible lets private fields be read.
     */
    private static Object read(final Class<?> type, final Object owner, final String name) throws ReflectiveOperationException {
        final java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void iconsMuteAndUnmuteSoundAndMusic() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final AudioManager audio = game.context().getAudioManager();
            // The theme's MediaPlayer is taken out so its volume can be read through the shadow
            // player.
            final MediaPlayer theme = (MediaPlayer) read(org.andengine.audio.music.a.class, audio.mainThemeMusic, "e");
            final java.lang.reflect.Method soundVolume = org.andengine.audio.sound.c.class.getDeclaredMethod("masterVolume");
            soundVolume.setAccessible(true);
            assertTrue(audio.mainThemeMusic.a());
            assertTrue(shadowOf(theme).getLeftVolume() > 0f);

            game.tap(100, 668);
            game.waitMs(1500);
            // (480, 266) is the sound icon and (640, 266) the music icon. No wait follows these
            // taps, so the stored flags and volumes must change while each tap is handled.
            game.tap(480, 266);
            game.tap(640, 266);
            assertTrue(prefs.isMuteSounds());
            assertTrue(prefs.isMuteMusic());
            // A muted master volume has to read exactly 0, with no tolerance.
            assertEquals(0f, (Float) soundVolume.invoke(audio.getSoundEngine()), 0f);
            assertEquals(0f, shadowOf(theme).getLeftVolume(), 0f);

            game.tap(480, 266);
            game.tap(640, 266);
            assertFalse(prefs.isMuteSounds());
            assertFalse(prefs.isMuteMusic());
            // Unmuting must bring the master volume back to exactly 1, while the theme only needs
            // any volume above 0.
            assertEquals(1f, (Float) soundVolume.invoke(audio.getSoundEngine()), 0f);
            assertTrue(shadowOf(theme).getLeftVolume() > 0f);
        }
    }
}
