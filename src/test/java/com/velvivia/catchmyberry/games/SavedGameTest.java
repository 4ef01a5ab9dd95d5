/*
 * Checks that merging a cloud save only raises local progress. The cloud copy is built from prefs,
 * then the prefs are wiped and given weaker local progress. The union is written back and checked.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velvivia.catchmyberry.core.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {

    private final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());

    @Test
    public void cloudSaveOnlyRaisesProgress() {
        this.prefs.setLevelStars(1, 3);
        this.prefs.setLevelStars(2, 1);
        this.prefs.setTrophyEarned(2);
        this.prefs.openDoor(1);
        // Serialises the richer state now, before the wipe below discards it.
        final String cloud = new String(new SavedGame(this.prefs).toBytes());

        this.prefs.getPreferences().edit().clear().commit();
        this.prefs.setLevelStars(1, 1);
        this.prefs.setWorldStars(1);
        final SavedGame local = new SavedGame(this.prefs);
        final SavedGame remote = new SavedGame();
        assertTrue(remote.fromJson(cloud));
        // Both calls return true here because the remote holds progress the local copy lacks.
        assertTrue(local.unionWith(remote));
        assertTrue(local.writeToPrefs(this.prefs));

        assertEquals(3, this.prefs.getLevelStars(1));
        assertEquals(1, this.prefs.getLevelStars(2));
        // This is the local total of 1, plus 2 for level 1 rising from 1 to 3, plus 1 for level 2.
        assertEquals(1 + 2 + 1, this.prefs.getWorldStars());
        assertEquals(2, this.prefs.getWorldProgress());
        assertEquals(1, this.prefs.getWorldTrophies());
        assertTrue(this.prefs.isDoorOpen(1));
        // A second write finds nothing left to raise and reports false.
        assertFalse(local.writeToPrefs(this.prefs));
    }

    @Test
    public void brokenOrBlankSaveKeepsData() {
        final SavedGame save = new SavedGame();
        // Blank text and truncated JSON are both rejected with false rather than an exception.
        assertFalse(save.fromJson("  "));
        assertFalse(save.fromJson("{\"levelStars\": [}"));
    }
}
