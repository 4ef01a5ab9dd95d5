/*
 * Marks saved games as set up with sync on, seeds level stars, starts the game and adds stars for
 * level 7 after launch. After the map shows, it reads the cmb_savedgame_v1_2 snapshot back and
 * checks that its JSON holds all three levels.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class CloudSyncTest {

    @Test
    public void newProgressIsSavedToTheCloudAtTheMapShow() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.markSavedGamesInitialized();
        prefs.setSavedGamesSyncSwitchedOff(false);
        // Stars for levels 1 and 2 exist before launch, so they are part of the state loaded at
        // startup.
        prefs.setLevelStars(1, 3);
        prefs.setLevelStars(2, 2);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            // progress made after the cloud save was loaded goes up at the next map show
            prefs.setLevelStars(7, 3);
            game.firstPlayToMap();
            // the snapshot is written from a background task
            Thread.sleep(500);
            // The real sleep gives the background task time, and the game time after it runs what
            // the task posts back.
            game.waitMs(500);
            final byte[] cloud = Games.Snapshots.open(GamesManager.getInstance().getApiClient(), "cmb_savedgame_v1_2", true)
                    .await().getSnapshot().getSnapshotContents().readFully();
            // The whole snapshot text is the failure message, so a mismatch shows what was
            // written.
            assertTrue(new String(cloud), new String(cloud).contains("\"levelStars\":{\"1\":3,\"2\":2,\"7\":3}"));
        }
    }
}
