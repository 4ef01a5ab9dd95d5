/*
 * Checks that values written through one GamePreferences instance are read back by a new instance
 * on the same application, so the state lives in shared storage and not in the object.
 */
package com.velvivia.catchmyberry.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {

    @Test
    public void valuesPersistAcrossInstances() {
        GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        // An unset language reads -1.
        assertEquals(-1, prefs.getLanguage());
        prefs.setLanguage(12);
        prefs.setArticleInPossession(3);
        GamePreferences again = new GamePreferences(RuntimeEnvironment.getApplication());
        assertEquals(12, again.getLanguage());
        assertTrue(again.isArticleInPossession(3));
        // Id -3 is kept apart from id 3.
        assertFalse(again.isArticleInPossession(-3));
    }
}
