/*
 * Builds, once at class load, a shared map from level number to the MissionSet that level's run is
 * checked against. Keys are appended in ascending order, which is the case SparseArray.append
 * handles without a search, and each set is built with the same number as its key. A level that is
 * not listed maps to null through SparseArray.get. Most entries pair a StarAmountMission with one
 * other mission, and levels 7 and 49 carry only a StarAmountMission.
 */
package com.velvivia.catchmyberry.mission;

import android.util.SparseArray;

public final class MissionTable
{
    public static final SparseArray<MissionSet> missions;

    static
    {
        // An anonymous subclass with an instance initializer performs the appends, so the table is
        // complete before the field is assigned.
        missions = new SparseArray<MissionSet>()
        {
            {
                // StarAmountMission(0) holds only when the run ends with zero attempts recorded.
                append(7, new MissionSet(7)
                        .add(new MissionSet.StarAmountMission(0)));

                append(8, new MissionSet(8)
                        .add(new MissionSet.StarAmountMission(1))
                        .add(new MissionSet.TrampolineForbiddenMission()));

                // Level 13 needs exactly 3 attempts and a runTime of at most 11 seconds.
                append(13, new MissionSet(13)
                        .add(new MissionSet.StarAmountMission(3))
                        .add(new MissionSet.CountdownMission(11)));

                // The order of add calls does not affect display: getSortedMissions places the
                // StarAmountMission (sort key -1) before CountdownMission (12).
                append(15, new MissionSet(15)
                        .add(new MissionSet.CountdownMission(10))
                        .add(new MissionSet.StarAmountMission(3)));

                // BubbleAmountMission needs counter 4 to be exactly 1, together with exactly 2
                // attempts.
                append(19, new MissionSet(19)
                        .add(new MissionSet.BubbleAmountMission())
                        .add(new MissionSet.StarAmountMission(2)));

                append(24, new MissionSet(24)
                        .add(new MissionSet.StarAmountMission(3))
                        .add(new MissionSet.CountdownMission(10)));

                append(25, new MissionSet(25)
                        .add(new MissionSet.CountdownMission(4))
                        .add(new MissionSet.StarAmountMission(2)));

                // Needs a runTime of at most 5 seconds and zero attempts.
                append(28, new MissionSet(28)
                        .add(new MissionSet.CountdownMission(5))
                        .add(new MissionSet.StarAmountMission(0)));

                // Fails as soon as counter 7 is recorded, and also needs exactly 1 attempt.
                append(32, new MissionSet(32)
                        .add(new MissionSet.CannonForbiddenMission())
                        .add(new MissionSet.StarAmountMission(1)));

                append(42, new MissionSet(42)
                        .add(new MissionSet.StarAmountMission(1))
                        .add(new MissionSet.BubbleForbiddenMission()));

                append(46, new MissionSet(46)
                        .add(new MissionSet.StarAmountMission(3))
                        .add(new MissionSet.BombAmountMission()));

                append(49, new MissionSet(49)
                        .add(new MissionSet.StarAmountMission(0)));

                append(52, new MissionSet(52)
                        .add(new MissionSet.CountdownMission(6))
                        .add(new MissionSet.StarAmountMission(3)));

                append(61, new MissionSet(61)
                        .add(new MissionSet.CountdownMission(12))
                        .add(new MissionSet.StarAmountMission(3)));

                // Fails as soon as counter 2 is recorded, and also needs exactly 3 attempts.
                append(69, new MissionSet(69)
                        .add(new MissionSet.BombForbiddenMission())
                        .add(new MissionSet.StarAmountMission(3)));

                append(71, new MissionSet(71)
                        .add(new MissionSet.CountdownMission(9))
                        .add(new MissionSet.StarAmountMission(3)));

                append(77, new MissionSet(77)
                        .add(new MissionSet.StarAmountMission(2))
                        .add(new MissionSet.CountdownMission(6)));

                append(81, new MissionSet(81)
                        .add(new MissionSet.StarAmountMission(3))
                        .add(new MissionSet.CountdownMission(5)));

                append(88, new MissionSet(88)
                        .add(new MissionSet.CountdownMission(12))
                        .add(new MissionSet.StarAmountMission(3)));

                append(90, new MissionSet(90)
                        .add(new MissionSet.StarAmountMission(3))
                        .add(new MissionSet.CountdownMission(10)));

                // A new entry with a key below 93 still works, but append then falls back to a
                // sorted insert, so keeping keys ascending keeps construction linear.
                append(93, new MissionSet(93)
                        .add(new MissionSet.CountdownMission(9))
                        .add(new MissionSet.StarAmountMission(3)));
            }
        };
    }
}
