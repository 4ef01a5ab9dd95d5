/*
 * Exercises LivesManager over the berries and berry timer in GamePreferences. It checks a full
 * store of 20, a four-minute refill per berry worked out from the stored timer, and the rule that
 * zero berries block play unless ad removal is owned.
 */
package com.velvivia.catchmyberry.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velvivia.catchmyberry.article.ShopItem;

@RunWith(RobolectricTestRunner.class)
public class LivesManagerTest {

    private final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
    private final LivesManager lives = new LivesManager(this.prefs);

    @Test
    public void berriesStartFullAndThePlayedOneRefillsInFourMinutes() {
        assertEquals(20, this.lives.getLives());
        // -1 means nothing is refilling while the store is full.
        assertEquals(-1, this.lives.getSecondsToNextLife());
        assertTrue(this.lives.consumeLife());
        assertEquals(19, this.lives.getLives());
        final long seconds = this.lives.getSecondsToNextLife();
        // The range leaves a few seconds of run time against the 240-second refill.
        assertTrue(seconds > 235 && seconds <= 240);
    }

    @Test
    public void elapsedTimeRefillsAndKeepsPartialProgress() {
        final long now = System.currentTimeMillis();
        this.prefs.setBerries(5);
        // Ten minutes at four per berry refills two, taking 5 to 7; the two leftover minutes stay
        // in the timer, which moves to now minus two minutes rather than to now.
        this.prefs.setBerryTimer(now - 10 * 60 * 1000L);
        assertEquals(7, this.lives.getLives());
        final long timer = this.prefs.getBerryTimer();
        assertTrue(Math.abs(timer - (now - 2 * 60 * 1000L)) < 1000);
        this.prefs.setBerries(19);
        this.prefs.setBerryTimer(now - 60 * 60 * 1000L);
        // Sixty minutes would add 15 berries, but the total caps at 20.
        assertEquals(20, this.lives.getLives());
    }

    @Test
    public void noBerriesBlockPlayUnlessAdsAreRemoved() {
        this.prefs.setBerries(0);
        this.prefs.setBerryTimer(System.currentTimeMillis());
        assertFalse(this.lives.canPlay());
        assertFalse(this.lives.consumeLife());
        // With ad removal owned, canPlay is true even at zero berries.
        this.prefs.setArticleInPossession(ShopItem.AD_REMOVAL.getId());
        assertTrue(this.lives.canPlay());
    }
}
