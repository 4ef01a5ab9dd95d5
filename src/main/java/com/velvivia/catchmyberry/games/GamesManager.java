/*
 * Wraps a Games helper client for sign-in, achievements, one leaderboard, the saved-games screens
 * and cloud snapshot sync, through a singleton created on first use. Setup takes two calls.
 * createClient(activity) builds the client and registers this manager as its listener.
 * init(context) stores the game context and creates the SnapshotSaveManager, and isSignedIn needs
 * both steps done. Sign-in outcomes arrive through b() and a(), and screen results come back
 * through onActivityResult. A successful sign-in submits the score and may start a snapshot load
 * before listeners are told. Most Games actions check isSignedIn first and otherwise do nothing or
 * return null.
 */
package com.velvivia.catchmyberry.games;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.a.m;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.util.AccountHelper;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A singleton-like gateway to all game services.
 */
public final class GamesManager implements com.google.example.games.basegameutils.a.a_2, SnapshotSaveManager.LoadListener {

    /**
     * Listener called upon callback from Google Saved Games.
     */
    public interface SnapshotListener {
        /**
         * Callback after a snapshot was picked in the saved games screen.
         */
        void onSnapshotSaved();
    }

    /**
     * Public connection callback to notify others.
     */
    public interface ConnectionCallbacks {
        void onSignInFailed();

        void onSignedIn();

        void onSignedOut();
    }

    public static GamesManager getInstance() {
        if (instance == null) instance = new GamesManager();
        return instance;
    }

    private static GamesManager instance;
    private com.google.example.games.basegameutils.a gamesClient;
    /**
     * Kept free of duplicates by addListener. The callbacks walk this list from last to first.
     */
    private final ArrayList<ConnectionCallbacks> listeners = new ArrayList<>();
    private GameContext progress;
    private SnapshotListener snapshotListener;
    /**
     * Null until init runs. Its unguarded uses sit behind isSignedIn, which also requires
     * initialized.
     */
    private SnapshotSaveManager cloudSave;
    private boolean initialized;
    /**
     * Set by createClient. It supplies resources and the Play Services check, while the
     * screen-launching methods use progress.getActivity() instead.
     */
    private Activity activity;

    private GamesManager() {
    }

    public void init(GameContext context) {
        progress = context;
        cloudSave = new SnapshotSaveManager(context,
                this, this);
        // Set last, so isSignedIn stays false until the save manager exists.
        initialized = true;
    }

    /**
     * Counters build up locally and are pushed as a single increment, then reset to 0 so they are
     * not sent again. For example, a stored count of 5 sends 5 and stores 0. When signed out, or
     * when the count is 0 or less, nothing changes.
     */
    private void incrementAchievement(int counterId, String achievementId) {
        if (isSignedIn()) {
            GamePreferences prefs = progress.getPreferences();
            int counts = prefs.getIncrementalCounter(counterId);
            if (counts > 0) {
                com.google.android.gms.games.b.g.a(gamesClient.b(), achievementId, counts);
                prefs.setIncrementalCounter(counterId, 0);
            }
        }
    }

    /**
     * True only when every level in the inclusive range has exactly 3 stars. If start is greater
     * than end, the loop never runs and the result is true.
     */
    private boolean hasAllStars(AppConstants.IntRange range) {
        GamePreferences prefs = progress.getPreferences();
        for (int i = range.start; i <= range.end; i++) {
            if (prefs.getLevelStars(i) != 3) {
                return false;
            }
        }

        return true;
    }

    public void unlockAchievements() {
        if (isSignedIn()) {
            Resources res = activity.getResources();
            GamePreferences prefs = progress.getPreferences();
            com.google.android.gms.common.api.c client = gamesClient.b();

            // Each pair maps a local counter id to its incremental achievement, and each pair is
            // pushed independently.
            incrementAchievement(0, res.getString(R.string.achievement_rope_cut));
            incrementAchievement(1, res.getString(R.string.achievement_rope_join));
            incrementAchievement(8, res.getString(R.string.achievement_trampoline_jump));
            incrementAchievement(2, res.getString(R.string.achievement_bomb_explosion));
            incrementAchievement(7, res.getString(R.string.achievement_cannon_shot));
            incrementAchievement(4, res.getString(R.string.achievement_bubble_burst));
            incrementAchievement(13, res.getString(R.string.achievement_death));
            incrementAchievement(12, res.getString(R.string.achievement_fan_use));

            // A negative rocket total is clamped to 0, and nothing is sent at 0. The total goes
            // through g.b rather than the g.a used for the counters.
            int r1 = Math.max(0, prefs.getWorldRockets());
            if (r1 > 0) {
                com.google.android.gms.games.b.g.b(client, res.getString(R.string.achievement_rocket), r1);
            }

            // Each world unlocks once progress reaches its range end. For example, progress equal
            // to firstRange.end unlocks only the first of the three, unless the later ends are no
            // larger.
            int unlockedRanges = prefs.getWorldProgress();
            if (unlockedRanges >= AppConstants.firstRange.end)
                com.google.android.gms.games.b.g.a(client, res.getString(R.string.achievement_jungle_completed));
            if (unlockedRanges >= AppConstants.secondRange.end)
                com.google.android.gms.games.b.g.a(client, res.getString(R.string.achievement_desert_completed));
            if (unlockedRanges >= AppConstants.thirdRange.end)
                com.google.android.gms.games.b.g.a(client, res.getString(R.string.achievement_arctic_completed));

            if (hasAllStars(AppConstants.firstRange))
                com.google.android.gms.games.b.g.a(client, res.getString(R.string.achievement_jungle_all_stars));
            if (hasAllStars(AppConstants.secondRange))
                com.google.android.gms.games.b.g.a(client, res.getString(R.string.achievement_desert_all_stars));
            if (hasAllStars(AppConstants.thirdRange))
                com.google.android.gms.games.b.g.a(client, res.getString(R.string.achievement_arctic_all_stars));
        }
    }

    public void submitLeaderboardScore() {
        if (isSignedIn()) {
            GameContext context = progress;
            Resources res = activity.getResources();
            GamePreferences prefs = context.getPreferences();
            // The score is stars + 2·trophies + 3·rockets. The serialized record is attached to
            // the submission.
            ProgressRecord record = new ProgressRecord();
            record.loadFromGameProgress(prefs);
            String data = record.serialize();
            com.google.android.gms.games.b.j.a(gamesClient.b(), res.getString(R.string.leaderboard1_id), record.getTotalScore(), data);
        }
    }

    /**
     * Loads the saved game only while a save manager exists and nothing is loaded.
     */
    public void pauseCloudSync() {
        if (isSignedIn()) {
            SnapshotSaveManager mgr = cloudSave;
            // Loads only when a save manager exists and nothing has been loaded yet, so repeated
            // calls after a load do nothing.
            if (mgr != null && !mgr.isLoaded()) {
                cloudSave.loadSnapshot(null);
            }
        }
    }

    /**
     * A loaded snapshot is merged with local progress and saved only when saved games are
     * initialized and sync is on. Otherwise a load runs unless sync is switched off.
     */
    public void resumeCloudSync() {
        if (isSignedIn()) {
            SnapshotSaveManager mgr = cloudSave;
            GamePreferences prefs = progress.getPreferences();
            boolean switchedOff = prefs.isSavedGamesSyncSwitchedOff();
            // Once loaded, it saves only if saved games are initialized and sync is on. If nothing
            // is loaded, a load is started unless sync is switched off.
            if (mgr.isLoaded()) {
                if (prefs.isSavedGamesInitialized() && !switchedOff) {
                    cloudSave.mergeAndSave(null);
                }
            } else if (!switchedOff) {
                mgr.loadSnapshot(null);
            }
        }
    }

    public boolean isCloudSyncing() {
        return isSignedIn() && cloudSave.applyCloudData();
    }

    public void showAchievements() {
        if (isSignedIn()) {
            Activity activity = progress.getActivity();
            // Shares request code 10002 with showLeaderboard, so onActivityResult handles both
            // screens the same way.
            activity.startActivityForResult(com.google.android.gms.games.b.g.a(gamesClient.b()), 10002);
        }
    }

    public void showLeaderboard() {
        if (isSignedIn()) {
            Activity activity = progress.getActivity();
            String id = activity.getResources().getString(R.string.leaderboard1_id);
            Intent i = com.google.android.gms.games.b.j.a(gamesClient.b(), id);
            activity.startActivityForResult(i, 10002);
        }
    }

    public void showSavedGames() {
        if (isSignedIn()) {
            GameContext progress = this.progress;
            Activity activity = progress.getActivity();
            // The screen title is the localized "select_snapshot" resource. The 10003 result is
            // handled in onActivityResult.
            String title = progress.getResourceRegistry().find("select_snapshot").getLocalized();
            activity.startActivityForResult(com.google.android.gms.games.b.s.a(gamesClient.b(), title),
                    10003);
        }
    }

    /**
     * Loads scores of the game leaderboard.
     *
     * @param callback a result callback listener.
     */
    public com.google.android.gms.common.api.d<m.a> loadLeaderboardScores(int sort, g<m.a> callback) {
        // Stays null when signed out, so callers must handle a null result and expect no callback.
        com.google.android.gms.common.api.d<m.a> res = null;
        if (isSignedIn()) {
            Resources r = activity.getResources();
            com.google.android.gms.common.api.c client = gamesClient.b();
            res = com.google.android.gms.games.b.j.a(client, r.getString(R.string.leaderboard1_id), sort);
            res.a(callback, TimeUnit.SECONDS);
        }

        return res;
    }

    /**
     * Loads scores of the game leaderboard.
     *
     * @param callback a result callback listener.
     */
    public com.google.android.gms.common.api.d<m.b> loadLeaderboardAllScores(int sort, g<m.b> callback) {
        com.google.android.gms.common.api.d<m.b> res = null;
        if (isSignedIn()) {
            Resources r = activity.getResources();
            com.google.android.gms.common.api.c client = gamesClient.b();
            res = com.google.android.gms.games.b.j.b(client, r.getString(R.string.leaderboard1_id), sort);
            res.a(callback, TimeUnit.SECONDS);
        }

        return res;
    }

    /**
     * Loads scores for the given leaderboard data.
     *
     * @param callback a result callback listener.
     */
    public com.google.android.gms.common.api.d<m.b> loadLeaderboardScoresFor(com.google.android.gms.games.a.f criteria, g<m.b> callback) {
        com.google.android.gms.common.api.d<m.b> res = null;
        if (isSignedIn()) {
            com.google.android.gms.common.api.c client = gamesClient.b();
            res = com.google.android.gms.games.b.j.a(client, criteria);
            res.a(callback, TimeUnit.SECONDS);
        }

        return res;
    }

    public void signIn() {
        gamesClient.e();
    }

    public boolean isConnected() {
        return gamesClient.c();
    }

    public boolean isSignedIn() {
        // All four conditions must hold; the last is the same check isConnected uses.
        return isPlayServicesAvailable() && initialized && gamesClient != null && gamesClient.c();
    }

    public boolean isPlayServicesAvailable() {
        // 0 means the services are available
        return getPlayServicesErrorCode() == 0;
    }

    public int getPlayServicesErrorCode() {
        // Resolves against the activity from createClient, which is null until that method has
        // run.
        return com.google.android.gms.common.b.a().a(activity);
    }

    /**
     * Must run before disconnect, beginSignIn, signIn or isConnected, which use gamesClient
     * unguarded. Registering this instance routes sign-in results to b() and a().
     */
    public void createClient(Activity activity) {
        // bit mask of the API clients to use
        gamesClient = new com.google.example.games.basegameutils.a(activity, 11);
        gamesClient.a(false);
        gamesClient.a();
        gamesClient.a(this);
        this.activity = activity;
    }

    public void beginSignIn() {
        gamesClient.a(activity);
    }

    public void disconnect() {
        gamesClient.d();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // 10001: the games screen asks the player to reconnect
        if (requestCode == 10002 && responseCode == 10001) {
            onSignInCancelled();
        } else if (requestCode == 10003) {
            // A pick in the saved-games screen needs OK, the snapshot metadata extra and a
            // finished init. It then starts a load only if nothing is loaded, and notifies the
            // snapshot listener.
            if (responseCode == Activity.RESULT_OK && intent != null &&
                    intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA") && initialized) {
                pauseCloudSync();

                if (snapshotListener != null)
                    snapshotListener.onSnapshotSaved();
            }
        } else if (gamesClient != null) {
            // All remaining results go to the client. Any exception is reported to Crashlytics
            // instead of crashing the activity.
            try {
                gamesClient.a(requestCode, responseCode);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    // sign-in succeeded
    @Override
    public void b() {
        // These two calls run before the initialized check, but both need isSignedIn, which is
        // false before init, so they do nothing then.
        submitLeaderboardScore();
        pauseCloudSync();
        if (!initialized) return;

        // Walking backwards lets a listener remove itself during its callback without skipping the
        // ones still to be notified.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ConnectionCallbacks l = listeners.get(i);
            l.onSignedIn();
        }
    }

    // sign-in failed
    @Override
    public void a() {
        if (!initialized) return;

        for (int i = listeners.size() - 1; i >= 0; i--) {
            ConnectionCallbacks l = listeners.get(i);
            l.onSignInFailed();
        }
    }

    public void onSignInCancelled() {
        // The client's f() runs even before init, but listeners are told only once initialized is
        // set.
        if (gamesClient != null) gamesClient.f();
        if (!initialized) return;

        for (int i = listeners.size() - 1; i >= 0; i--) {
            ConnectionCallbacks l = listeners.get(i);
            l.onSignedOut();
        }
    }

    public void addListener(ConnectionCallbacks callbacks) {
        // Uses the list's equality check, so adding the same callback twice has no effect.
        if (!listeners.contains(callbacks)) {
            listeners.add(callbacks);
        }
    }

    public void removeListener(ConnectionCallbacks callbacks) {
        listeners.remove(callbacks);
    }

    /**
     * Retrieves API client to access Google Services.
     *
     * @return api client instance.
     */
    public com.google.android.gms.common.api.c getApiClient() {
        // Not guarded by isSignedIn; this throws NullPointerException if createClient has not run.
        return gamesClient.b();
    }

    /**
     * Retrieves a local account that contains synchronized Google Play Game Services details.
     *
     * @return an account instance, or null.
     */
    public Account getAccount() {
        Account account = null;
        if (isSignedIn()) {
            String name = null;
            try {
                // Any exception leaves name null, which makes the method return null.
                name = com.google.android.gms.plus.d.h.a(gamesClient.b());
            } catch (Exception ignore) {
                // do nothing at this stage
            }

            if (!StringExt.isNullOrEmpty(name)) {
                Activity activity = progress.getActivity();
                account = AccountHelper.getGoogleAccount(activity, name);
            }
        }

        return account;
    }

    /**
     * Retrieves cloud snapshot details to apply for local settings.
     *
     * @return snapshot archive or null.
     */
    public SnapshotSaveManager getCloudSave() {
        return cloudSave;
    }

    /**
     * Sets a listener for current manager.
     *
     * @param listener a listener to use.
     */
    public void setSnapshotListener(SnapshotListener listener) {
        snapshotListener = listener;
    }

    @Override
    public void onSaveLoaded() {
        // resumeCloudSync repeats the sign-in and sync checks, then merges if the manager reports
        // loaded, or loads otherwise.
        if (isSignedIn()) {
            GamePreferences prefs = progress.getPreferences();
            if (prefs.isSavedGamesInitialized() && !prefs.isSavedGamesSyncSwitchedOff())
                resumeCloudSync();
        }
    }
}
