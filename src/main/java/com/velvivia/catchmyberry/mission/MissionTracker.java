/*
 * Collects one run's data for the missions to check: elapsed and timed run time, an attempt count,
 * a boost flag and per-key event counts. addTime feeds both clocks, but runTime only grows between
 * startTimer and stopTimer. writeTo adds the counts and play time to stored totals at most once,
 * and reset clears everything, including that guard, before the next run.
 */
package com.velvivia.catchmyberry.mission;

import android.util.SparseIntArray;

import com.velvivia.catchmyberry.core.GamePreferences;

public final class MissionTracker
{
    private SparseIntArray counters;
    private boolean submitted;

    private float elapsedTime;
    private float runTime;
    private int attempts;
    private boolean usedBoost;
    private boolean timerStarted;
    private boolean timerStopped;

    public MissionTracker()
    {
        counters = new SparseIntArray();

        reset();
    }

    public final float getElapsedTime()
    {
        return elapsedTime;
    }

    public final float getRunTime()
    {
        return runTime;
    }

    public final int getAttempts()
    {
        return attempts;
    }

    public final boolean hasCounter(int counter)
    {
        // A key that was never recorded reads as 0, so this is false for it.
        return counters.get(counter) > 0;
    }

    public final int getCounter(int counter)
    {
        return counters.get(counter);
    }

    public final boolean getTimerStarted()
    {
        return timerStarted;
    }

    public final boolean getTimerStopped()
    {
        return timerStopped;
    }

    public final void addAttempt()
    {
        attempts += 1;
    }

    public final void markUsedBoost()
    {
        usedBoost = true;
    }

    public final void stopTimer()
    {
        // Neither timer flag can be undone except by reset; stopping before starting leaves
        // runTime at 0.
        timerStopped = true;
    }

    public final void startTimer()
    {
        timerStarted = true;
    }

    public final void addTime(float delta)
    {
        elapsedTime += delta;

        // Example: startTimer, addTime(0.5), stopTimer, addTime(0.5) gives elapsedTime 1.0 and
        // runTime 0.5.
        if (timerStarted && !timerStopped)
        {
            runTime += delta;
        }
    }

    public final void recordCounter(int counter)
    {
        counters.put(counter, counters.get(counter) + 1);
    }

    // Adds this run's counters and play time to the stored totals, only once per run.
    public final void writeTo(GamePreferences preferences)
    {
        if (!submitted)
        {
            // Only these seven keys are stored; a count recorded under any other key, such as 3,
            // is never written.
            writeCounter(preferences, 0);
            writeCounter(preferences, 1);
            writeCounter(preferences, 2);
            writeCounter(preferences, 4);
            writeCounter(preferences, 7);
            writeCounter(preferences, 8);
            writeCounter(preferences, 12);

            // Adds 1 per run to stored counter 13, however many times markUsedBoost was called.
            if (usedBoost)
                writeCounterDelta(preferences, 13, 1);

            final long PreferencesTotalPlayTime = Math.max(0, preferences.getTotalPlayTime());

            // A negative stored total is treated as 0, then seconds become milliseconds: 12.5 s
            // adds 12500.
            preferences.setTotalPlayTime((long)(elapsedTime * 1000.0f) + PreferencesTotalPlayTime);

            submitted = true;
        }
    }

    public final void reset()
    {
        submitted = false;

        elapsedTime = 0.0f;
        runTime = 0.0f;
        attempts = 0;
        usedBoost = false;

        // Counters are cleared in place, so the same SparseIntArray serves every run.
        counters.clear();

        timerStarted = false;
        timerStopped = false;
    }

    private void writeCounter(GamePreferences prefs, int counter)
    {
        writeCounterDelta(prefs, counter, getCounter(counter));
    }

    private static void writeCounterDelta(GamePreferences prefs, int counter, int delta)
    {
        // A zero delta writes nothing, so keys that were not recorded keep their stored value
        // untouched.
        if (delta > 0)
        {
            // A negative stored value is treated as 0 before the delta is added.
            final int PrefsCounter = Math.max(0, prefs.getIncrementalCounter(counter));
            prefs.setIncrementalCounter(counter, PrefsCounter + delta);
        }
    }
}
