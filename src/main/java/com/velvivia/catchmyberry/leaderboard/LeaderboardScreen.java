/*
 * Fills a scrolling list of ScoreEntry rows from leaderboard pages loaded through GamesManager.
 * reload clears state, then asks for the first page with pageSize; when a scroll finishes,
 * onScrollFinished asks for more scores after currentBuffer. Each answer goes to callback, which
 * adds only the buffer entries it has not seen before and whose encoded result the shared filter
 * can parse. The loading flag and totalCount gate canScroll, so at most one request is started
 * from scrolling at a time.
 */
package com.velvivia.catchmyberry.leaderboard;

import com.google.android.gms.games.a.m;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.scroll.EntityPool;
import com.velvivia.catchmyberry.scroll.ListItemSlot;
import com.velvivia.catchmyberry.scroll.ScrollableListItem;
import com.velvivia.catchmyberry.games.BufferCallback;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.games.ProgressRecord;

public class LeaderboardScreen extends ScrollableListItem<ScoreEntry, LeaderboardRow2> {
    /**
     * One parser shared by every load; ScoreEntry copies getMaxCount at construction, so each
     * entry keeps its own rank before the next parse changes the filter.
     */
    private static final ProgressRecord filter = new ProgressRecord();
    private static final GamesManager client = GamesManager.getInstance();
    private com.google.android.gms.common.api.d<m.b> pendingResult;
    private com.google.android.gms.games.a.f currentBuffer;
    /**
     * Passed to loadLeaderboardAllScores on the next reload; set by setPageIndex and 0 until then.
     */
    private int pageSize = 0;
    /**
     * The number of buffer positions already handled. If the first buffer holds 25 scores, entries
     * 0..24 are read and this becomes 25; a later buffer of 50 then adds only 25..49.
     */
    private int loadedCount = 0;
    private int totalCount = 0;
    private boolean loading = false;

    private final BufferCallback callback = new BufferCallback() {
        @Override
        public final void onBufferLoaded(m.b result) {
            final com.google.android.gms.games.a.f buffer = result.c();
            final int bufferCount = buffer.b();
            for (int i = loadedCount; i < bufferCount; i++) {
                final com.google.android.gms.games.a.e score = buffer.b(i);
                final String playerName = score.j().b();
                final String playerTag = score.g();
                final String displayScore = score.d();
                final long playerScore = score.e();
                final String encodedResult = score.k();
                final String scoreHolderIcon = score.getScoreHolderIconImageUrl();

                // A score whose encoded result does not parse is skipped, but it still counts
                // toward loadedCount.
                if (filter.parse(encodedResult)) {
                    final ScoreEntry entry = new ScoreEntry(playerName, playerTag, displayScore, scoreHolderIcon, playerScore, encodedResult, filter);
                    addItem(entry);
                }
            }

            // Both counts come from the same buffer, so after a success they are equal.
            loadedCount = bufferCount;
            totalCount = buffer.b();

            buffer.c();
            // Kept as the starting point for the next page in onScrollFinished.
            currentBuffer = buffer;

            resetScroller();
            // loading is cleared last, after the scroller reset, which lets canScroll return true
            // again.
            loading = false;
        }

        @Override
        public final void onLoadFailed() {
            // On failure the counts and currentBuffer stay as they were, so a later scroll asks
            // again from the same buffer.
            resetScroller();
            loading = false;
        }
    };

    public LeaderboardScreen(GameContext gameContext, SceneEventListener sceneEventListener, EntityPool<LeaderboardRow2> objectPool, ListItemSlot.SlotPool<ScoreEntry, LeaderboardRow2> slotPool) {
        super(gameContext, sceneEventListener, objectPool, slotPool);
    }

    public final void reload() {
        // B_ runs first so any earlier request is dealt with and the counters are zero before the
        // new first page arrives.
        B_();
        scrollTo(80 * AppConstants.scaleX);

        pendingResult = client.loadLeaderboardAllScores(pageSize, callback);
        loading = true;
    }

    @Override
    protected final boolean canScroll() {
        // totalCount is above zero only after a successful load since the last B_, which is also
        // when currentBuffer was set for onScrollFinished.
        return !loading && totalCount > 0;
    }

    @Override
    protected final void onScrollFinished() {
        // Continues from currentBuffer; loading stays true until callback answers.
        pendingResult = client.loadLeaderboardScoresFor(currentBuffer, callback);
        loading = true;
    }

    @Override
    public final void B_() {
        super.B_();

        final com.google.android.gms.common.api.d<m.b> result = pendingResult;
        if (result != null) {
            if (!result.c()) {
                result.b();
            }
        }

        // The counters go back to zero so the next first page is read from index 0.
        currentBuffer = null;
        loadedCount = 0;
        totalCount = 0;
        loading = false;
    }

    public final void setPageIndex(int index) {
        // Stored as pageSize and used only by the next reload.
        pageSize = index;
    }

}
