/*
 * Taps menu Play twice, once with the sounds on and once after switching them off in settings, and
 * each time reads the volume the intro's GameVideoView gives a player. It finds the view by
 * walking the window's view tree. It hands the view's prepared listener a fresh MediaPlayer set to
 * full volume, then reads back the left channel.
 */
package com.velvivia.catchmyberry.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.GameVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class IntroVideoSoundTest {

    /** The intro video plays with sound while the sounds are on, and muted after the settings switch them off. */
    @Test
    public void videoIsMutedExactlyWhenSoundsAreOff() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            // The delta of 0 demands exactly 1 while the sounds are on.
            assertEquals(1f, videoVolume(game), 0f);
            // The tap at (1155, 642) leaves the intro for a level, and (640, 630) with two backs
            // returns to the map and then the menu. The taps at (100, 668) and (480, 266) open the
            // settings and switch the sounds off before back closes them.
            game.tap(1155, 642);
            game.waitMs(4000);
            game.tap(640, 630);
            game.waitMs(1000);
            game.back();
            game.waitMs(4000);
            game.back();
            game.waitMs(3000);
            game.tap(100, 668);
            game.waitMs(1500);
            game.tap(480, 266);
            game.back();
            game.waitMs(1500);
            assertEquals(0f, videoVolume(game), 0f);
        }
    }

    /** Play on the main menu, then the volume that the video view gives its player once prepared. */
    private static float videoVolume(final GameDriver game) {
        game.tap(640, 588);
        game.waitMs(3000);
        final GameVideoView video = find(game.activity.getWindow().getDecorView());
        assertNotNull(video);
        // The player starts at 1 on both channels, so a read of 0 can only come from the view's
        // prepared listener.
        final MediaPlayer player = new MediaPlayer();
        player.setVolume(1f, 1f);
        // Robolectric's shadow exposes the listener the view registered, and the test calls it
        // directly with its own player.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        return shadowOf(player).getLeftVolume();
    }

    /**
     * Searches depth-first in child order and returns the first GameVideoView met, or null when
     * the tree has none, which the assertNotNull in videoVolume reports.
     */
    private static GameVideoView find(final View view) {
        if (view instanceof GameVideoView) {
            return (GameVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final GameVideoView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
