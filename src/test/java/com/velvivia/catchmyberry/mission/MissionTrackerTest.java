/*
 * Drives one MissionTracker run without the game: it records counters, boost marks and timed play.
 * writeTo is called twice to show that a run's totals reach GamePreferences only once, and reset
 * clears the run.
 */
package com.velvivia.catchmyberry.mission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velvivia.catchmyberry.core.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class MissionTrackerTest {

    @Test
    public void runIsAddedToTotalsOnce() {
        GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        MissionTracker tracker = new MissionTracker();
        tracker.recordCounter(0);
        tracker.recordCounter(0);
        tracker.recordCounter(5);
        tracker.markUsedBoost();
        // Two boost marks in one run give counter 13 a total of 1.
        tracker.markUsedBoost();
        // Run time counts only what is added between startTimer and stopTimer, here 2 s. Total
        // play time takes every addTime: 1 + 2 + 0.5 s = 3500 ms.
        tracker.addTime(1f);
        tracker.startTimer();
        tracker.addTime(2f);
        tracker.stopTimer();
        tracker.addTime(0.5f);
        assertEquals(2f, tracker.getRunTime(), 1e-6);
        tracker.writeTo(prefs);
        // The second writeTo adds nothing: counter 0, recorded twice, totals 2 rather than 4.
        tracker.writeTo(prefs);
        assertEquals(2, prefs.getIncrementalCounter(0));
        assertEquals(1, prefs.getIncrementalCounter(13));
        assertEquals(-1, prefs.getIncrementalCounter(5));
        assertEquals(3500L, prefs.getTotalPlayTime());
        tracker.reset();
        assertEquals(0, tracker.getCounter(0));
    }
}
