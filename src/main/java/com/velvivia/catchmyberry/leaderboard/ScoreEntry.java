/*
 * Holds one leaderboard score: name, tag, display score, icon URL, raw score, the encoded result
 * string (kept as playerId) and a rank copied from a parsed ProgressRecord. All fields are final,
 * and equals and hashCode compare only playerName and score.
 */
package com.velvivia.catchmyberry.leaderboard;

import com.velvivia.catchmyberry.games.ProgressRecord;

public final class ScoreEntry {
    private static final ProgressRecord filter = new ProgressRecord();
    private final String playerId;
    private final int rank;
    private final String playerName, playerTag, displayScore, scoreIconUrl;
    private final long score;

    public ScoreEntry(String player, String tag, String shownScore, String scoreIcon, long score, String encoded, ProgressRecord record) {
        playerName = player;
        playerTag = tag;
        displayScore = shownScore;
        scoreIconUrl = scoreIcon;
        this.score = score;
        // The encoded result is stored as playerId; ResultDialog.bindEntry parses it again into
        // its own record.
        playerId = encoded;
        // Copied now because the caller reuses record for the next score, which would otherwise
        // change this value.
        rank = record.getMaxCount();
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((playerName == null) ? 0 : playerName.hashCode());
        // Folds the long score into an int by XORing its high and low 32 bits; a score of 5 adds
        // 5, which matches equals using the same two fields.
        result = prime * result + (int) (score ^ (score >>> 32));
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final ScoreEntry other = (ScoreEntry) obj;
        // Two entries with null names count as equal when their scores match.
        if (playerName == null) {
            if (other.playerName != null) {
                return false;
            }
        } else if (!playerName.equals(other.playerName)) {
            return false;
        }

        if (score != other.score) {
            return false;
        }

        return true;
    }

    public final String getPlayerName() {
        return playerName;
    }

    public final String getPlayerTag() {
        return playerTag;
    }

    public final String getDisplayScore() {
        return displayScore;
    }

    public final String getScoreIconUrl() {
        return scoreIconUrl;
    }

    public final long getScore() {
        return score;
    }

    public final String getPlayerId() {
        return playerId;
    }

    public final int getRank() {
        return rank;
    }
}
