/*
 * Packs player progress into an underscore-separated string that is attached to leaderboard
 * scores, and reads it back. loadFromGameProgress fills the fields from preferences and computes
 * the total score. serialize writes the version followed by nine counts, and parse accepts only
 * version 1 strings of exactly ten tokens. totalScore is not part of the string, so parse leaves
 * it unchanged.
 */
package com.velvivia.catchmyberry.games;

import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Encapsulates information about game progress that is passed to Google Play Game Services.
 */
public final class ProgressRecord {
    /**
     * Always the first token. parse overwrites it before checking whether the version is
     * supported.
     */
    private int version = 1;
    private int totalScore, firstCount, secondCount;
    private int thirdCount, maxCount;
    private int slotOne, slotTwo, slotThree;
    private int slotFour, slotFive;
    private boolean valid;

    /**
     * Returns false for null, for a version other than 1, for a token count other than ten, and
     * for non-numeric tokens. An empty string splits to one empty token, which fails parseInt.
     * Fields parsed before a failure keep their new values.
     */
    public boolean parse(String s) {
        valid = true;
        try {
            if (s != null) {
                String[] tokens = s.split("_");
                if (tokens.length > 0) {
                    version = Integer.parseInt(tokens[0]);
                    if (version == 1) {
                        valid = tokens.length == 10;
                        if (valid) {
                            firstCount = Integer.parseInt(tokens[1]);
                            secondCount = Integer.parseInt(tokens[2]);
                            thirdCount = Integer.parseInt(tokens[3]);
                            maxCount = Integer.parseInt(tokens[4]);
                            slotOne = Integer.parseInt(tokens[5]);
                            slotTwo = Integer.parseInt(tokens[6]);
                            slotThree = Integer.parseInt(tokens[7]);
                            slotFour = Integer.parseInt(tokens[8]);
                            slotFive = Integer.parseInt(tokens[9]);
                        }
                    } else {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }
        } catch (Exception e) {
            valid = false;
        }

        return valid;
    }

    public String serialize() {
        // The token order here must match parse. For example, version 1 with counts 10, 2, 1 and 5
        // and outfits 3, 0, 0, 1, 2 gives "1_10_2_1_5_3_0_0_1_2".
        ArrayList<CharSequence> s = new ArrayList<CharSequence>(Arrays.asList(
                String.valueOf(version),
                String.valueOf(firstCount),
                String.valueOf(secondCount),
                String.valueOf(thirdCount),
                String.valueOf(maxCount),
                String.valueOf(slotOne),
                String.valueOf(slotTwo),
                String.valueOf(slotThree),
                String.valueOf(slotFour),
                String.valueOf(slotFive)
        ));

        return StringExt.joinWithSeparator(s, "_");
    }

    public void loadFromGameProgress(GamePreferences progress) {
        // Negative totals are clamped to 0 and progress to at least 1. For example, 10 stars, 2
        // trophies and 1 rocket give 10 + 4 + 3 = 17.
        int s1 = Math.max(0, progress.getWorldStars());
        int s2 = Math.max(0, progress.getWorldTrophies());
        int s3 = Math.max(0, progress.getWorldRockets());
        int s4 = Math.max(1, progress.getWorldProgress());
        totalScore = s1 + 2 * s2 + 3 * s3;
        firstCount = s1;
        secondCount = s2;
        thirdCount = s3;
        maxCount = s4;
        slotOne = progress.getOutfit(1);
        slotTwo = progress.getOutfit(2);
        slotThree = progress.getOutfit(3);
        slotFour = progress.getOutfit(4);
        slotFive = progress.getOutfit(5);
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSlotOne() {
        return slotOne;
    }

    public int getSlotTwo() {
        return slotTwo;
    }

    public int getSlotThree() {
        return slotThree;
    }

    public int getSlotFour() {
        return slotFour;
    }

    public int getSlotFive() {
        return slotFive;
    }
}
