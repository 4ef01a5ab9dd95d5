/*
 * Groups the missions of one level and checks a finished run against all of them. Each Mission
 * subclass decides isSatisfied from a MissionTracker. Counted ones compare a tracker value with a
 * fixed number, forbidden ones require hasCounter to be false, and describe fills that number into
 * the translated text for the mission's key. add marks the list dirty, so getSortedMissions sorts
 * it in place only on the first call after a change.
 */
package com.velvivia.catchmyberry.mission;

import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class MissionSet
{
    private final int levelId;
    private final ArrayList<Mission> missions;
    private boolean needsSort;

    public MissionSet(int levelId)
    {
        this.levelId = levelId;
        missions = new ArrayList<>();
    }

    /**
     * Every mission must hold, and an empty set counts as satisfied. The scan stops at the first
     * failure from the end, so earlier missions are then not checked.
     */
    public final boolean isSatisfiedBy(MissionTracker tracker)
    {
        final ArrayList<Mission> missions = this.missions;

        int i = missions.size() - 1;

        while (i >= 0)
        {
            if (!missions.get(i).isSatisfied(tracker))
                return false;

            i--;
        }

        return true;
    }

    /**
     * Returns this so that MissionTable can chain the adds.
     */
    public final MissionSet add(Mission mission)
    {
        missions.add(mission);

        needsSort = true;

        return this;
    }

    /**
     * Sorts and returns the live list, not a copy, so any change a caller makes to it skips
     * needsSort.
     */
    public final ArrayList<Mission> getSortedMissions()
    {
        final ArrayList<Mission> missions = this.missions;

        if (needsSort)
        {
            Collections.sort(missions, BY_SORT_KEY);

            needsSort = false;
        }

        return missions;
    }

    public static abstract class Mission
    {
        private int priority;
        private String key;
        private int sortKey;

        public Mission(int priority, String key)
        {
            this.priority = priority;
            this.key = key;

            // sortKey is fixed from the constructor argument, and a getPriority override does not
            // change it. StarAmountMission passes -1, so it sorts ahead of every other mission
            // here (keys 5 to 12). Example: level 15 adds CountdownMission(10) first, yet sorting
            // puts StarAmountMission(3) first.
            sortKey = priority;
        }

        public abstract boolean isSatisfied(MissionTracker tracker);

        public int getPriority()
        {
            return priority;
        }

        public String describe(ResourceRegistry resources)
        {
            // Looks the key up in the registry and takes its translation for
            // LanguageManager.currentTag; subclasses that carry a number then fill a placeholder
            // in this text.
            return resources.find(key).getTranslation(LanguageManager.currentTag);
        }

        public final int getSortKey()
        {
            return sortKey;
        }
    }

    public static abstract class CountedMission extends Mission
    {
        protected final int value;

        public CountedMission(int priority, String key, int value)
        {
            super(priority, key);

            this.value = value;
        }

        public final int getValue()
        {
            return value;
        }
    }

    public static abstract class AmountMission extends CountedMission
    {
        protected final int counterKey;

        public AmountMission(int priority, String key, int counterKey)
        {
            // value is fixed at 1, so isSatisfied needs the counter to be exactly 1. Example:
            // BubbleAmountMission with counter 4 recorded twice gives 2, which fails.
            super(priority, key, 1);

            this.counterKey = counterKey;
        }

        @Override
        public final boolean isSatisfied(MissionTracker tracker)
        {
            return tracker.getCounter(counterKey) == value;
        }

        @Override
        public final String describe(ResourceRegistry resources)
        {
            // Hands the translated text, the name "amount" and the value as a string to
            // StringExt.formatTemplate.
            return StringExt.formatTemplate(super.describe(resources), new String[]
                    {
                           "amount", String.valueOf(value)
                    });
        }
    }

    public static abstract class ForbiddenMission extends Mission
    {
        protected final int counterKey;

        public ForbiddenMission(int priority, String key, int counterKey)
        {
            super(priority, key);

            this.counterKey = counterKey;
        }

        @Override
        public final boolean isSatisfied(MissionTracker tracker)
        {
            // Holds only while the counter key was never recorded this run; one recordCounter call
            // for that key fails it.
            return !tracker.hasCounter(counterKey);
        }
    }

    public static final class CountdownMission extends CountedMission
    {
        public CountdownMission(int seconds)
        {
            super(12, "mission_countdown", seconds);
        }

        @Override
        public final boolean isSatisfied(MissionTracker tracker)
        {
            // Inclusive limit on runTime: CountdownMission(10) passes at 10.0 and fails at 10.01.
            // If startTimer never runs, runTime stays 0 and the mission passes.
            return tracker.getRunTime() <= value;
        }

        @Override
        public final String describe(ResourceRegistry resources)
        {
            return StringExt.formatTemplate(super.describe(resources), new String[]
                    {
                           "seconds", String.valueOf(value)
                    });
        }
    }

    static final class StarAmountMission extends CountedMission
    {
        public StarAmountMission(int value)
        {
            super(-1, "mission_star_amount", value);
        }

        @Override
        public final int getPriority()
        {
            // Values 0 to 3 map to priorities 1 to 4 and any other value to -1. The sort key keeps
            // the constructor's -1 either way.
            switch (value)
            {
                case 0:
                    return 1;

                case 1:
                    return 2;

                case 2:
                    return 3;

                case 3:
                    return 4;
            }

            return -1;
        }

        @Override
        public final boolean isSatisfied(MissionTracker tracker)
        {
            // Needs the tracker's attempt count to equal value exactly: StarAmountMission(3) holds
            // only after exactly three addAttempt calls since reset.
            return tracker.getAttempts() == value;
        }

        @Override
        public final String describe(ResourceRegistry resources)
        {
            return StringExt.formatTemplate(super.describe(resources), new String[]
                    {
                           "amount", String.valueOf(value)
                    });
        }
    }

    static final class TrampolineForbiddenMission extends ForbiddenMission
    {
        /**
         * Each subclass below only fixes a priority, a text key and a tracker counter key; this
         * one fails once counter 8 is recorded.
         */
        public TrampolineForbiddenMission()
        {
            super(5, "mission_trampoline_forbidden", 8);
        }
    }

    static final class CannonForbiddenMission extends ForbiddenMission
    {
        public CannonForbiddenMission()
        {
            super(9, "mission_cannon_forbidden", 7);
        }
    }

    static final class BubbleForbiddenMission extends ForbiddenMission
    {
        public BubbleForbiddenMission()
        {
            super(10, "mission_bubble_forbidden", 4);
        }
    }

    static final class BombForbiddenMission extends ForbiddenMission
    {
        public BombForbiddenMission()
        {
            super(8, "mission_bomb_forbidden", 2);
        }
    }

    static final class BombAmountMission extends AmountMission
    {
        public BombAmountMission()
        {
            // Uses counter 2, the same key as BombForbiddenMission, and BubbleAmountMission shares
            // counter 4 with BubbleForbiddenMission.
            super(8, "mission_bomb_amount", 2);
        }
    }

    static final class BubbleAmountMission extends AmountMission
    {
        public BubbleAmountMission()
        {
            super(10, "mission_bubble_amount", 4);
        }
    }

    // Ascending by sort key; equal keys are never reported as equal.
    private static final Comparator<Mission> BY_SORT_KEY = new Comparator<Mission>()
    {
        @Override
        public int compare(Mission left, Mission right)
        {
            return left.getSortKey() < right.getSortKey() ? -1 : 1;
        }
    };
}
