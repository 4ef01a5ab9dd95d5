// Stand-in for Play services' games client (obfuscated com.google.android.gms.games.internal.d): the local player's achievements, scores and saved games, kept in the process.
package com.google.android.gms.games.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps achievements, leaderboard scores and saved games in static maps under one lock, shared by
 * every instance of the process and lost when it ends, where Play Games keeps them per player on
 * its service; each call that takes a result holder sets its result before returning.
 */
public final class d implements com.google.android.gms.common.api.a.c {
    private static final int STATUS_OK = 0;
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

    // The store of the process, shared by every client.
    private static final Object lock = new Object();
    private static final Set<String> unlockedAchievements = new HashSet<>();
    private static final Map<String, Integer> achievementSteps = new HashMap<>();
    private static final Map<String, Map<String, ScoreRow>> leaderboards = new HashMap<>();
    private static final Map<String, StoredSnapshot> snapshots = new HashMap<>();

    private final String accountName;
    private final String playerId;
    private final String playerName;

    /** Signs the local player in: the device's first Google account when there is one. */
    public d(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // Takes the device's first Google account without letting the player choose one, unlike
        // Play Games sign-in, and falls back to the name Player when there is none.
        accountName = accounts.length > 0 ? accounts[0].name : null;
        playerName = accountName != null ? accountName : "Player";
        // Play Games assigns player ids on its service; here the id is only the name behind a
        // fixed prefix.
        playerId = "local:" + playerName;
    }

    /** The Google account name of the player, or null without an account on the device. */
    public String getAccountName() {
        return accountName;
    }

    /** The achievements screen. */
    public Intent p() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** The leaderboard screen. */
    public Intent a(String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    /** The saved games screen. */
    public Intent c(String title) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("com.google.android.gms.games.TITLE", title);
    }

    /** The player's id. */
    public String o() {
        return playerId;
    }

    /** The games service, which takes score submits. */
    public Object m() {
        return (h) (callbacks, leaderboardId, score, scoreTag) -> submitScore(leaderboardId, score, scoreTag);
    }

    /** Unlocks an achievement. */
    public void b(String achievementId) {
        synchronized (lock) {
            unlockedAchievements.add(achievementId);
        }
    }

    /** Adds steps to an incremental achievement. */
    public void a(String achievementId, int steps) {
        synchronized (lock) {
            Integer current = achievementSteps.get(achievementId);
            // Adds with no cap and unlocks nothing, unlike Play Games, which stops at the
            // achievement's total steps and unlocks it there.
            achievementSteps.put(achievementId, (current == null ? 0 : current) + steps);
        }
    }

    /** Sets an incremental achievement's steps; the count never goes down. */
    public void b(String achievementId, int steps) {
        synchronized (lock) {
            Integer current = achievementSteps.get(achievementId);
            // Reaching the total unlocks nothing here either, which Play Games would do.
            achievementSteps.put(achievementId, Math.max(current == null ? 0 : current, steps));
        }
    }

    // A higher score replaces the player's best; its tag goes with it.
    private void submitScore(String leaderboardId, long score, String scoreTag) {
        synchronized (lock) {
            Map<String, ScoreRow> board = leaderboards.get(leaderboardId);
            if (board == null) {
                board = new HashMap<>();
                leaderboards.put(leaderboardId, board);
            }
            ScoreRow best = board.get(playerId);
            if (best == null || score > best.score)
                board.put(playerId, new ScoreRow(playerId, playerName, score, scoreTag));
        }
    }

    // The board's scores, best first, ranked. The local board keeps all-time scores and one collection, so span and
    // collection select nothing.
    private List<Score> rankedScores(String leaderboardId) {
        List<ScoreRow> rows;
        synchronized (lock) {
            Map<String, ScoreRow> board = leaderboards.get(leaderboardId);
            rows = board == null ? new ArrayList<ScoreRow>() : new ArrayList<>(board.values());
        }
        Collections.sort(rows, (x, y) -> Long.compare(y.score, x.score));
        List<Score> ranked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++)
            ranked.add(new Score(rows.get(i), i + 1));
        return ranked;
    }

    // The scores up to the end of the page that starts at start: a further page comes with the earlier ones.
    private static ScoresResult scoresUpTo(List<Score> scores, String leaderboardId, int span, int collection, int start, int maxResults) {
        int end = Math.min(scores.size(), start + maxResults);
        Bundle metadata = new Bundle();
        metadata.putString("leaderboardId", leaderboardId);
        metadata.putInt("span", span);
        metadata.putInt("collection", collection);
        metadata.putInt("next", end);
        return new ScoresResult(new com.google.android.gms.games.a.f(new DataHolder(scores.subList(0, end), metadata)));
    }

    /** Loads the next page; the buffer holds the earlier pages too. */
    public void a(com.google.android.gms.games.b.a holder, com.google.android.gms.games.a.f buffer, int maxResults, int pageDirection) {
        Bundle metadata = buffer.getDataHolder().getMetadata();
        String leaderboardId = metadata.getString("leaderboardId");
        // pageDirection is ignored, so asking for the previous page still extends forward, unlike
        // Play Games, which pages back.
        holder.setResult(scoresUpTo(rankedScores(leaderboardId), leaderboardId, metadata.getInt("span"), metadata.getInt("collection"),
                metadata.getInt("next"), maxResults));
    }

    /** Loads the player's score; none when the player has not submitted one. */
    public void a(com.google.android.gms.games.b.a holder, String leaderboardId, int span, int collection) {
        Score own = null;
        for (Score score : rankedScores(leaderboardId)) {
            if (score.row.playerId.equals(playerId))
                own = score;
        }
        holder.setResult(new PlayerScoreResult(own));
    }

    /** Loads the top scores. */
    public void a(com.google.android.gms.games.b.a holder, String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        // forceReload is ignored: scores always come from the in-process store, where Play Games
        // picks between its cache and the service.
        holder.setResult(scoresUpTo(rankedScores(leaderboardId), leaderboardId, span, collection, 0, maxResults));
    }

    /** Opens a saved game by its unique name, creating an empty one if asked. */
    public void a(com.google.android.gms.games.b.a holder, String uniqueName, boolean createIfMissing, int conflictPolicy) {
        Snapshot snapshot = null;
        synchronized (lock) {
            StoredSnapshot stored = snapshots.get(uniqueName);
            // conflictPolicy is ignored, where Play Games uses it to settle conflicting versions.
            if (stored == null && createIfMissing) {
                stored = new StoredSnapshot(uniqueName);
                snapshots.put(uniqueName, stored);
            }
            if (stored != null)
                snapshot = stored.open();
        }
        holder.setResult(snapshot != null ? new OpenResult(snapshot) : holder.c(new Status(STATUS_SNAPSHOT_NOT_FOUND)));
    }

    /** Resolves a conflict by writing the given contents. One process makes no conflicts, so nothing else is merged. */
    public void a(com.google.android.gms.games.b.a holder, String conflictId, String snapshotId,
            com.google.android.gms.games.snapshot.d change, SnapshotContents contents) {
        Snapshot snapshot = null;
        synchronized (lock) {
            // The conflict id goes unused; the snapshot is found by its id alone.
            for (StoredSnapshot stored : snapshots.values()) {
                if (stored.id.equals(snapshotId)) {
                    stored.write(contents, change);
                    snapshot = stored.open();
                }
            }
        }
        holder.setResult(snapshot != null ? new OpenResult(snapshot) : holder.c(new Status(STATUS_SNAPSHOT_NOT_FOUND)));
    }

    /** Writes an opened saved game back with the changed details. */
    public void a(com.google.android.gms.games.b.a holder, Snapshot snapshot, com.google.android.gms.games.snapshot.d change) {
        SnapshotMetadata metadata;
        synchronized (lock) {
            String uniqueName = snapshot.b().g();
            StoredSnapshot stored = snapshots.get(uniqueName);
            if (stored == null) {
                stored = new StoredSnapshot(uniqueName);
                snapshots.put(uniqueName, stored);
            }
            stored.write(snapshot.c(), change);
            metadata = stored.metadata();
        }
        holder.setResult(new CommitResult(metadata));
    }

    private static final class ScoreRow implements Player {
        final String playerId;
        final String playerName;
        final long score;
        final String tag;

        ScoreRow(String playerId, String playerName, long score, String tag) {
            this.playerId = playerId;
            this.playerName = playerName;
            this.score = score;
            this.tag = tag;
        }

        @Override
        public String b() {
            return playerName;
        }
    }

    private static final class Score implements com.google.android.gms.games.a.e {
        final ScoreRow row;
        final long rank;

        Score(ScoreRow row, long rank) {
            this.row = row;
            this.rank = rank;
        }

        @Override
        public com.google.android.gms.games.a.e a() {
            return this;
        }

        @Override
        public long b() {
            return rank;
        }

        @Override
        public String c() {
            return String.valueOf(rank);
        }

        @Override
        public String d() {
            // Plain digits, where Play Games formats the display score in the format set for the
            // leaderboard, such as a time.
            return String.valueOf(row.score);
        }

        @Override
        public long e() {
            return row.score;
        }

        @Override
        public String g() {
            return row.playerName;
        }

        @Override
        public Player j() {
            return row;
        }

        @Override
        public String k() {
            return row.tag;
        }

        // The local player has no avatar.
        @Override
        public String getScoreHolderIconImageUrl() {
            return null;
        }
    }

    private static final class StoredSnapshot {
        final String id;
        final String uniqueName;
        byte[] data = new byte[0];
        String description;
        long playedTime = -1;
        Bitmap coverImage;
        long lastModified = System.currentTimeMillis();

        StoredSnapshot(String uniqueName) {
            this.id = "snapshot:" + uniqueName;
            this.uniqueName = uniqueName;
        }

        SnapshotMetadata metadata() {
            return new SnapshotMetadata(id, uniqueName, description, playedTime, coverImage, lastModified);
        }

        Snapshot open() {
            return new Snapshot(metadata(), new SnapshotContents(data));
        }

        void write(SnapshotContents contents, com.google.android.gms.games.snapshot.d change) {
            data = contents.readFully();
            if (change.getDescription() != null)
                description = change.getDescription();
            if (change.getPlayedTimeMillis() != null)
                playedTime = change.getPlayedTimeMillis();
            if (change.getCoverImage() != null)
                coverImage = change.getCoverImage();
            lastModified = System.currentTimeMillis();
        }
    }

    private static final class PlayerScoreResult implements com.google.android.gms.games.a.m.a {
        private final Score score;

        PlayerScoreResult(Score score) {
            this.score = score;
        }

        @Override
        public Status b() {
            return new Status(STATUS_OK);
        }

        @Override
        public com.google.android.gms.games.a.e c() {
            return score;
        }
    }

    private static final class ScoresResult implements com.google.android.gms.games.a.m.b {
        private final com.google.android.gms.games.a.f buffer;

        ScoresResult(com.google.android.gms.games.a.f buffer) {
            this.buffer = buffer;
        }

        @Override
        public void a() {
            buffer.c();
        }

        @Override
        public Status b() {
            return new Status(STATUS_OK);
        }

        @Override
        public com.google.android.gms.games.a.f c() {
            return buffer;
        }
    }

    private static final class OpenResult implements com.google.android.gms.games.snapshot.g.b {
        private final Snapshot snapshot;

        OpenResult(Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public Status b() {
            return new Status(STATUS_OK);
        }

        @Override
        public Snapshot c() {
            return snapshot;
        }

        @Override
        public String d() {
            return null;
        }

        @Override
        public String toString() {
            return "OpenSnapshotResult{status=0, snapshot=" + snapshot + "}";
        }
    }

    private static final class CommitResult implements com.google.android.gms.games.snapshot.g.a {
        private final SnapshotMetadata metadata;

        CommitResult(SnapshotMetadata metadata) {
            this.metadata = metadata;
        }

        @Override
        public Status b() {
            return new Status(STATUS_OK);
        }

        @Override
        public String toString() {
            return "CommitSnapshotResult{status=0, metadata=" + metadata + "}";
        }
    }
}
