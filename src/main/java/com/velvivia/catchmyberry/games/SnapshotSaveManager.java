/*
 * Keeps game progress in step between local GamePreferences and one Play Games snapshot.
 * loadSnapshot opens the snapshot in the background, and applySnapshot merges its JSON into
 * cachedSavedGame, seeded from prefs, and marks the manager loaded. mergeAndSave later unions
 * current prefs into that cache and, when something is new or an earlier upload never succeeded,
 * reopens the snapshot, writes the cache into it and commits it with a description and play time.
 * Conflicts pass through processOpenResult, whose ConflictRetryTask chains return into
 * loadSnapshot or mergeAndSave, and applyCloudData writes the merged cache back to prefs. State
 * fields are changed in onPostExecute callbacks, which AsyncTask runs on the main thread.
 */
package com.velvivia.catchmyberry.games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

public final class SnapshotSaveManager {
    private final GameContext host;
    private final GamePreferences progress;
    /**
     * Package-private so ConflictRetryTask can close snapshots and resolve conflicts with it.
     */
    final GoogleApiClient apiClient;
    private final LoadListener listener;
    
    /**
     * Scratch object for decoding each opened snapshot; it is reset before every read.
     */
    private final SavedGame savedGame = new SavedGame();
    /**
     * Scratch object for reading prefs in mergeAndSave; it is reset before every read.
     */
    private final SavedGame localSavedGame = new SavedGame();
    /**
     * Null until the first applySnapshot, then the growing union of cloud and local data that is
     * uploaded and written back to prefs.
     */
    private SavedGame cachedSavedGame;

    private Bitmap cachedIcon;
    /**
     * Set once, by the first applySnapshot; loadFailed reflects only that first read.
     */
    private boolean loaded;
    private boolean loadFailed;
    /**
     * Stays true from a merge that found new data until a commit reports success, so later
     * mergeAndSave calls retry even with nothing new.
     */
    private boolean uploadPending;

    public SnapshotSaveManager(
    		GameContext host,
    		GamesManager gamesManager, 
    		LoadListener listener) {
    	this.host = host;
    	this.progress = host.getPreferences();
    	this.apiClient = gamesManager.getApiClient();
    	this.listener = listener;
	}

    // Returns the opened snapshot or null; on a conflict a resolve attempt is started unless the retries are used up.
    static Snapshot processOpenResult(SnapshotSaveManager manager, Snapshots.OpenSnapshotResult result, int mode, int retryCount) {
        int status = result.getStatus().getStatusCode();
        Log.i("Game Info","Save Result status: " + status);
        Snapshot snapshot;
        if (status == GamesStatusCodes.STATUS_OK) {
            snapshot = result.getSnapshot();
        } else if (status == 4002) {
            snapshot = result.getSnapshot();
        } else {
            if (status == 4004 /* STATUS_SNAPSHOT_CONFLICT */) {
                String conflictId = result.getConflictId();
                // The first call passes 0 and each task adds one, so calls with 0 to 3 start a
                // task and the call with 4 stops, which allows at most four resolve attempts.
                if (retryCount > 3) {
                    Log.i("Game Info","Max resolving retries reached, conflictId = " + conflictId);
                } else {
                    Log.i("Game Info","Resolving conflict, conflictId = " + conflictId);
                    new ConflictRetryTask(manager, conflictId, result, mode, retryCount).execute();
                }
            }
            // Conflicts always return null here; any resolve task started above carries the flow
            // on by itself.
            snapshot = null;
        }
        return snapshot;
    }
    
    final public void loadSnapshot(final SnapshotMetadata metadata) {
        new AsyncTask()
        {
        	@Override
        	protected final Object doInBackground(final Object[] args) {
        		return this.openSnapshot();
        	}
        	
        	@Override
        	protected final void onPostExecute(final Object result) {
        		// Set by openSnapshot in the background; AsyncTask runs onPostExecute only after
        		// doInBackground returns, so the value is visible here.
        		Snapshot snapshot = opened;
                if (snapshot != null) {
                    applySnapshot(snapshot);
                    // The contents were read into the cache, so the snapshot is closed without
                    // committing.
                    Games.Snapshots.discardAndClose(apiClient, snapshot);
                    final LoadListener listener = SnapshotSaveManager.this.listener;
                    if (listener != null)
                        listener.onSaveLoaded();
                }
        	}

        	private Snapshot opened;

            private Integer openSnapshot() {
            	Snapshots.OpenSnapshotResult openResult = null;
    			try {
    				// Without usable metadata the fixed name is opened, and the true argument
    				// creates the snapshot if none exists.
    				if (metadata == null || metadata.g() == null) {
    					Log.i("Game Info", "Opening snapshot by name: cmb_savedgame_v1_2");
    					openResult = Games.Snapshots.open(apiClient, "cmb_savedgame_v1_2", true).await();
    				} else {
    					Log.i("Game Info", "Opening snapshot by metadata: " + String.valueOf(metadata));
    					openResult = Games.Snapshots.open(apiClient, metadata).await();
    				}
    			} catch (Exception ex) {
    				ex.printStackTrace();
    				Log.e("Game Error", "Error while opening Snapshot: Is SavedGame (Drive) enabled in the Google Developer Console?");
    			}

                // The returned code is not read by onPostExecute; only opened matters.
                if (openResult == null)
                    return 1;

                int status = openResult.getStatus().getStatusCode();
                Snapshot snapshot;
                if (status == GamesStatusCodes.STATUS_OK) {
                    snapshot = openResult.getSnapshot();
                } else if (status == 4004 /* STATUS_SNAPSHOT_CONFLICT */) {
                    // Mode 1 makes a resolved conflict continue in loadSnapshot.
                    snapshot = processOpenResult(SnapshotSaveManager.this, openResult, 1, 0);
                    if (snapshot != null)
                        status = GamesStatusCodes.STATUS_OK;
                    else
                        Log.i("Game Info", "Conflict was not resolved automatically");
                } else {
                    snapshot = null;
                    Log.e("Game Error","Error while loading: " + status);
                }

                opened = snapshot;
                
                return status;
            }
        }.execute();
    }

    /**
     * Does nothing before the first load. It uploads only when the current prefs add something the
     * cached cloud data lacks, or when an earlier upload did not complete.
     */
    public final void mergeAndSave(final SnapshotMetadata metadata) {
        // loaded means applySnapshot has already run and created cachedSavedGame.
        if (!loaded)
            return;

        // Reset is needed because readFromPrefs adds to existing data.
        localSavedGame.reset();
        localSavedGame.readFromPrefs(progress);
        boolean union = cachedSavedGame.unionWith(localSavedGame);
        if (union)
            uploadPending = true;
        if (!uploadPending)
            return;

        new AsyncTask()
        {
        	@Override
        	protected final Object doInBackground(final Object[] args) {
        		return this.openSnapshot();
        	}
        	
        	@Override
        	protected final void onPostExecute(final Object result_) {
        		Snapshots.OpenSnapshotResult result = (Snapshots.OpenSnapshotResult)result_;
        		if (result == null)
                    return;

                // Mode 2 makes a resolved conflict come back into mergeAndSave.
                Snapshot snapshot = processOpenResult(SnapshotSaveManager.this, result, 2, 0);

                if (snapshot != null) {
                	Log.i("Game Info", SnapshotSaveManager.this.commitSnapshot(snapshot));
                } 
                else {
                    Log.e("Game Error", "Error opening snapshot: " + result.toString());
                }
        	}

    		private Snapshots.OpenSnapshotResult openSnapshot() {
    			Snapshots.OpenSnapshotResult result = null;
    			try {
    				if (metadata == null) {
                        Log.i("Game Info", "Calling open with cmb_savedgame_v1_2");
                        result = Games.Snapshots.open(apiClient, "cmb_savedgame_v1_2", true).await();
                    } else {
                    	Log.i("Game Info", "Calling open with " + String.valueOf(metadata));
                    	result = Games.Snapshots.open(apiClient, metadata).await();
                    }
    			} catch (final Exception ex) {
    				Log.d("Game Debug", "Could not open the Snapshot!");
    				Crashlytics.logException(ex);
    			}
    			return result;
    		}
        }.execute();
    }

    /**
     * Merges the freshly opened contents into the cache before overwriting them, so cloud data
     * added since the last load is kept in the upload. The commit runs in the background after
     * this returns.
     */
    private String commitSnapshot(final Snapshot snapshot) {
    	GameContext context = this.host; GamePreferences prefs = this.progress; ResourceRegistry storage = context.getResourceRegistry();
        applySnapshot(snapshot);
        snapshot.getSnapshotContents().writeBytes(this.cachedSavedGame.toBytes());

        if (cachedIcon == null)
        	cachedIcon = BitmapFactory.decodeResource(context.getActivity().getResources(), R.drawable.saved_game);
        Bitmap icon = cachedIcon;
        // The progress placeholder gets world progress plus one, with negatives treated as 0:
        // stored -1 or 0 shows 1, and 4 shows 5.
        String description = StringExt.formatTemplate(storage.find("snapshot_description").getLocalized(), new String[]{"progress", String.valueOf(Math.max(0, prefs.getWorldProgress()) + 1)});
        long duration = Math.max(0L, prefs.getTotalPlayTime());
        SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder()
        		.setDescription(description)
        		.setPlayedTimeMillis(duration);
        if (icon != null)
        	builder.setCoverImage(icon);
        final SnapshotMetadataChange change = builder.build();
        
        new AsyncTask() {
        	@Override
        	protected final Object doInBackground(final Object[] args) {
        		return this.commitToCloud();
        	}
        	
        	@Override
        	protected final void onPostExecute(final Object result_) {
        		Snapshots.CommitSnapshotResult result = (Snapshots.CommitSnapshotResult)result_;
        		Log.d("Game Debug", "Snapshot commit result: " + result);
        		// Only a successful commit clears uploadPending; a failure or exception keeps it
        		// set for the next mergeAndSave.
        		if (result != null && result.getStatus().isSuccess())
        			uploadPending = false;
        	}
        	
        	
            private Snapshots.CommitSnapshotResult commitToCloud() {
            	Snapshots.CommitSnapshotResult result = null;
            	try {
            		result = Games.Snapshots.commitAndClose(apiClient, snapshot, change).await();
                } catch (Exception ex) {
                    Log.d("Game Debug", "Could not commit the Snapshot to the cloud!");
                    Crashlytics.logException(ex);
                }
                return result;
            }
        }.execute();
        
        // Returned only for the caller's log line; the commit may still be running.
        return snapshot.toString();
    }

    private void applySnapshot(Snapshot snapshot) {
    	// Copied into the field only on the first call, so later reads from commitSnapshot never
    	// change hasLoadError.
    	boolean loadFailed = false;
        try {
            // Seeding the cache from prefs the first time keeps local progress next to the cloud
            // data.
            if (cachedSavedGame == null)
                cachedSavedGame = new SavedGame(progress);

            savedGame.reset();
            SavedGame gameData = savedGame;
            byte[] snapshotData = snapshot.getSnapshotContents().readFully();
            if (snapshotData != null)
                loadFailed = !gameData.fromJson(new String(snapshotData));
            else
                loadFailed = true;
            cachedSavedGame.unionWith(savedGame);
        } catch (Exception ex) {
            // something unexpected happened - can't allow an exception to
            // blow out of here
        	Log.e("Game Error", "Error while reading snapshot contents: " + ex.getMessage());
            loadFailed = true;
        }

        if (!loaded) {
            this.loadFailed = loadFailed;
            loaded = true;
        }
    }
    
    public final boolean applyCloudData() {
    	// False before the first load; after that it is the writeToPrefs result, which is true
    	// only if prefs actually changed.
    	return this.loaded && this.cachedSavedGame.writeToPrefs(this.progress);
    }
    
    public final boolean isLoaded() {
    	return this.loaded;
    }
    
    public final boolean hasLoadError() {
    	return this.loadFailed;
    }
    
    interface LoadListener {
        void onSaveLoaded();
    }
}
