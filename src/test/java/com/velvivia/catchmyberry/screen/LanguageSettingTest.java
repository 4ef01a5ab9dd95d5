/*
 * Drives the running game through taps at fixed points of a 1280 × 768 landscape screen to check
 * the language flag grid, and separately checks that an unknown stored language resolves to
 * English. The taps depend on the panel and popup layout. Each wait gives a screen time to open
 * before the text dump is searched.
 */
package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.language.Language;
import com.velvivia.catchmyberry.language.LanguageManager;

/** The settings language row opens the flag grid marking the current language; German switches the shown texts and is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageSettingTest {

    @Test
    public void choosingGermanSwitchesTheTexts() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        try (GameDriver game = GameDriver.start()) {
            // The long first wait lets the menu load. After it, (100, 668) opens the settings
            // panel and (785, 370) opens its language row.
            game.waitMs(8000);
            game.tap(100, 668);
            game.waitMs(1500);
            game.tap(785, 370);
            game.waitMs(1500);
            // the selection mark sits on the current language's flag: English, then German
            assertTrue(game.dump().contains(" d @430,390\n"));
            // (584, 338) picks the German flag. After that the mark must sit at 210, 310 instead
            // of 430, 390.
            game.tap(584, 338);
            game.waitMs(1500);
            final String dump = game.dump();
            // Passing the dump as the message prints the whole scene if any German label is
            // missing.
            assertTrue(dump, dump.contains("\"Einstellungen\"") && dump.contains("\"Benachrichtigungen\"") && dump.contains("\"Spielen\""));
            assertFalse(dump.contains("\"Settings\""));
            assertEquals(Language.GERMAN.getCode(), prefs.getLanguage());
            // Reopening the grid checks that the mark has followed the new stored language.
            game.tap(785, 370);
            game.waitMs(1500);
            assertTrue(game.dump().contains(" d @210,310\n"));
        }
    }

    @Test
    public void anUnknownStoredLanguageFallsBackToEnglish() {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        // 99 is not a code the manager can use. The static tag is read right after construction,
        // so construction alone has to settle on English.
        prefs.setLanguage(99);
        new LanguageManager(prefs, null);
        assertEquals("en", LanguageManager.currentTag);
    }
}
