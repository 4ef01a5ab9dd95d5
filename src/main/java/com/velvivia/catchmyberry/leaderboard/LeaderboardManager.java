/*
 * Connects the game map to Google Play Games leaderboard scores. A handler built with 2.0 on the
 * touch layer runs refreshAction, which requests scores when signed in, at most once per eight
 * minutes. The buffer callback turns up to ten results into ScoreEntry objects, and bindRows
 * places a pooled LeaderboardRow at each map node whose order equals an entry's rank. rowsByRank
 * holds the bound rows and recycleRows returns them to the pool. The close button,
 * LeaderboardScene and ResultDialog are created here. The sign-in listener callbacks use dirty to
 * finish a close that first needed a sign-in. show registers the listener and unregister removes
 * it.
 */
package com.velvivia.catchmyberry.leaderboard;

import android.app.Activity;
import android.util.SparseArray;

import com.google.android.gms.games.a.m;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.map.NodeList;
import com.velvivia.catchmyberry.map.StarLevelNode;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.games.BufferCallback;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.games.ProgressRecord;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.a_2;

public final class LeaderboardManager implements GamesManager.ConnectionCallbacks {

    /**
     * Static, so every instance shares it. It is parsed for each score token, and this same object
     * is passed to every accepted ScoreEntry.
     */
    private static final ProgressRecord api = new ProgressRecord();
    private final LeaderboardRow.LeaderboardRowPool rowPool;
    /**
     * Rows currently bound, keyed by rank, with one row per rank. A rank bound again reuses its
     * row until recycleRows clears the map.
     */
    private final SparseArray<LeaderboardRow> rowsByRank = new SparseArray<>();
    private final TouchScene touchScene;
    private final LeaderboardScene countdown;
    private final BufferCallback bufferCallback;
    /**
     * Deadline in milliseconds derived from System.nanoTime. refreshAction requests scores only
     * once the clock has passed it.
     */
    private long lastRefresh = -1L;
    private final Action refreshAction;
    private final TouchLayer touchLayer;
    private final a_2 rowContainer;
    private final ResultDialog timerTask;
    private CloseButton backButton;
    private final NodeList nodeList;
    /**
     * Last accepted score list. It stays null until the first load, and a null list makes bindRows
     * return early.
     */
    private ArrayList<ScoreEntry> entries;
    /**
     * Set when the close button had to start a sign-in. onSignedOut then dismisses the scene.
     * onSignedIn and unregister also clear it.
     */
    private boolean dirty;

    public LeaderboardManager(GameContext gameContext, BaseScreen dialog, TouchLayer touchLayer,
                              InertialDragSprite scrollSprite, NodeList nodeList) {
        TouchScene scene = dialog.getTouchScene();
        Activity activity = gameContext.getActivity();
        org.andengine.opengl.texture.f textureManager = gameContext.getEngine().f();
        float tileSize = 110f * AppConstants.scaleX;
        // Avatar textures are requested at 110 scaled units square. Each ScoreEntry supplies its
        // score icon URL as the source.
        ActivityTextureCache<ScoreEntry> cache = new ActivityTextureCache<>(
                activity, textureManager,
                new ActivityTextureCache.UrlSource(tileSize, tileSize) {
                    @Override
                    public final String resolveUrl(Object item) {
                        return ((ScoreEntry) item).getScoreIconUrl();
                    }
                });
        LeaderboardRow.LeaderboardRowPool rowPool = new LeaderboardRow.LeaderboardRowPool(gameContext, cache);
        this.rowPool = rowPool;
        a_2 topLayer = new a_2();
        scene.e(topLayer);
        a_2 rowContainer = new a_2();
        rowContainer.d(2);
        scrollSprite.e(rowContainer);
        this.rowContainer = rowContainer;
        final GamesManager gamesManager = GamesManager.getInstance();
        final LeaderboardManager manager = this;
        CloseButton closeButton = new CloseButton(gameContext, new Action() {
            @Override
            public final void execute() {
                // A non-zero Play Services error code skips sign-in. The error dialog for that
                // code is instead built and shown on the UI thread, because an Android dialog must
                // be shown from it.
                final int errorCode = gamesManager.getPlayServicesErrorCode();
                if (errorCode == 0) {
                    if (!gamesManager.isConnected()) {
                        // Remember to open the leaderboard once the connection succeeds
                        manager.dirty = true;
                        gamesManager.signIn();
                    } else {
                        // While signed in, the scene is dismissed directly. Otherwise onSignedOut
                        // does it, based on dirty.
                        manager.dismissScene(manager.countdown);
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            com.google.android.gms.common.b.a();
                            com.google.android.gms.common.b.a(activity, errorCode).show();
                        }
                    });
                }
            }
        });
        topLayer.e(closeButton);
        scene.a(closeButton);
        this.backButton = closeButton;
        LeaderboardScene scoreInfo = new LeaderboardScene(dialog, gameContext);
        this.countdown = scoreInfo;
        // Both dialogs start with setPressed(false, true), and refreshView repeats the same calls.
        scoreInfo.setPressed(false, true);
        scene.e(scoreInfo);
        ResultDialog resultDialog = new ResultDialog(dialog, gameContext);
        this.timerTask = resultDialog;
        resultDialog.setPressed(false, true);
        scene.e(resultDialog);
        dialog.addMenuItem(resultDialog);
        dialog.addMenuItem(scoreInfo);
        scoreInfo.setCallback(resultDialog);

        this.bufferCallback = new BufferCallback() {
            @Override
            public final void onBufferLoaded(m.b result) {
                com.google.android.gms.games.a.f all = result.c();
                // At most ten scores become entries. For example, a buffer of 25 yields ten at
                // most, and fewer when some page tokens fail to parse.
                int count = Math.min(10, all.b());
                ProgressRecord progressRecord = LeaderboardManager.api;
                ArrayList<ScoreEntry> scoreEntries = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    com.google.android.gms.games.a.e scoreDataBuffer = all.b(i);
                    String playerName = scoreDataBuffer.j().b();
                    String displayName = scoreDataBuffer.g();
                    String displayScore = scoreDataBuffer.d();
                    long currentScore = scoreDataBuffer.e();
                    String scorePageToken = scoreDataBuffer.k();
                    String scoreIconUrl = scoreDataBuffer.getScoreHolderIconImageUrl();
                    // Scores whose token ProgressRecord.parse rejects are dropped.
                    if (progressRecord.parse(scorePageToken)) {
                        ScoreEntry entry = new ScoreEntry(playerName, displayName, displayScore,
                                scoreIconUrl, currentScore, scorePageToken, progressRecord);
                        scoreEntries.add(entry);
                    }
                }
                // all.c() is called only after the loop has read every needed field.
                all.c();
                // Old rows return to the pool before the new list is stored and bound, so
                // rowsByRank never mixes rows from two loads.
                recycleRows();
                entries = scoreEntries;
                bindRows();
            }

            @Override
            public final void onLoadFailed() {
                // A failed load moves the deadline one minute ahead instead of eight.
                long cooldownMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                lastRefresh = cooldownMillis + 60000L;
            }
        };
        this.refreshAction = new Action() {
            @Override
            public final void execute() {
                // After a request the deadline is now plus 480000 ms. At one tick every two
                // seconds, that lets about 240 ticks pass without a new request.
                if (gamesManager.isSignedIn()) {
                    long nowMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                    if (lastRefresh < nowMillis) {
                        requestScores();
                        lastRefresh = nowMillis + 480000L;
                    }
                }
            }
        };
        org.andengine.engine.b.c.b refreshHandler = new org.andengine.engine.b.c.b(2.0f, true, new org.andengine.engine.b.c.a() {
            @Override
            public final void a() {
                manager.refreshAction.execute();
            }
        });
        // The handler is attached to touchLayer, not to the scene.
        touchLayer.a(refreshHandler);
        this.nodeList = nodeList;
        this.touchLayer = touchLayer;
        this.touchScene = scene;
    }

    private void requestScores() {
        GamesManager gpm = GamesManager.getInstance();
        if (gpm.isSignedIn()) {
            // Results arrive later on bufferCallback, either through onBufferLoaded or
            // onLoadFailed.
            gpm.loadLeaderboardAllScores(1, this.bufferCallback);
        }
    }

    private void bindRows() {
        GamesManager gpm = GamesManager.getInstance();
        // Nothing changes unless the player is signed in and a list has been loaded, so a show()
        // before the first load binds no rows.
        if (gpm.isSignedIn()) {
            ArrayList<ScoreEntry> scores = this.entries;
            if (scores == null) {
                return;
            }
            a_2 container = this.rowContainer;
            LeaderboardRow.LeaderboardRowPool pool = this.rowPool;
            SparseArray<LeaderboardRow> rows = this.rowsByRank;
            NodeList nodes = this.nodeList;
            TouchLayer touchMgr = this.touchLayer;
            float gap = 30f * AppConstants.scaleX;
            GamesManager gm = GamesManager.getInstance();
            String playerId;
            if (gm.isSignedIn()) {
                // The signed-in player's id comes from the Games API client and is compared with
                // each entry's player id below.
                playerId = com.google.android.gms.games.b.o.a(gm.getApiClient());
            } else {
                playerId = null;
            }
            int i = 0;
            for (int count = scores.size(); i < count; i++) {
                ScoreEntry entry = scores.get(i);
                // Skip the signed-in player's own entry
                if (playerId == null || !playerId.equals(entry.getPlayerId())) {
                    int rank = entry.getRank();
                    // Entries whose rank matches no map node are skipped.
                    StarLevelNode levelInfo = nodes.findByOrder(rank);
                    if (levelInfo != null) {
                        LeaderboardRow nextRow = rows.get(rank);
                        // A rank without a row gets one from the pool and is recorded, so later
                        // binds reuse the same row.
                        if (nextRow == null) {
                            nextRow = (LeaderboardRow) pool.d();
                            rows.append(rank, nextRow);
                        }
                        // show() calls bindRows again without recycling. The second bind of a
                        // rank's row therefore takes the count path in LeaderboardRow.bind instead
                        // of reloading the avatar.
                        nextRow.bind(entry);
                        // The row's position is derived from the node's G() and H(), with 30
                        // scaled units added to the second value.
                        nextRow.c_(levelInfo.G(), levelInfo.H() + gap);
                        // A row is added to the container and registered with the touch layer only
                        // while C() returns false.
                        if (!nextRow.C()) {
                            container.e(nextRow);
                            touchMgr.a(nextRow);
                        }
                    }
                }
            }
        }
    }

    private void recycleRows() {
        LeaderboardRow.LeaderboardRowPool pool = this.rowPool;
        SparseArray<LeaderboardRow> rows = this.rowsByRank;
        int i = 0;
        for (int count = rows.size(); i < count; i++) {
            // Every bound row is passed to the pool's c(). The map is cleared afterwards, so the
            // next bindRows draws rows again.
            LeaderboardRow row = rows.valueAt(i);
            pool.c(row);
        }
        rows.clear();
    }

    private void dismissScene(PressableButton button) {
        // startDelay on the touch scene runs before the button's onAction.
        this.touchScene.startDelay();
        button.onAction();
    }

    /**
     * Runs a throttled refresh, registers for sign-in events and rebinds the stored entries. With
     * scrollToTarget set, the scene's scores are also cleared.
     */
    public final void show(boolean scrollToTarget) {
        this.refreshAction.execute();
        GamesManager gm = GamesManager.getInstance();
        gm.addListener(this);
        if (gm.isSignedIn()) {
            bindRows();
        }
        if (scrollToTarget) {
            LeaderboardScene info = this.countdown;
            info.clearScores();
        }
    }

    /**
     * Counterpart of show. It stops listener callbacks, returns every row to the pool and drops a
     * pending sign-in close. entries is kept, so a later show rebinds them.
     */
    public final void unregister() {
        GamesManager.getInstance().removeListener(this);
        recycleRows();
        this.dirty = false;
    }

    public final void refreshView() {
        PressableButton task = this.timerTask;
        task.setPressed(false, true);
        LeaderboardScene countdown = this.countdown;
        countdown.setPressed(false, true);
    }

    @Override
    public final void onSignedIn() {
        this.dirty = false;
    }

    @Override
    public final void onSignedOut() {
        // requestScores does nothing unless isSignedIn() holds, so this call may have no effect.
        requestScores();
        if (this.dirty) {
            LeaderboardScene info = this.countdown;
            this.dismissScene(info);
            this.dirty = false;
        }
    }

    @Override
    public final void onSignInFailed() {
        // The scene is released if it is down and all rows are dropped. The deadline is set to
        // now, so a later signed-in tick passes the check.
        LeaderboardScene info = this.countdown;
        if (info.isDown()) {
            info.releaseOut();
        }
        recycleRows();
        this.lastRefresh = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }
}
