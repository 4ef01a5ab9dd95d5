/*
 * Resolves a Play Games snapshot conflict off the main thread by submitting the snapshot held in
 * the conflicting open result through resolveConflict. The new open result goes back through
 * SnapshotSaveManager.processOpenResult with the retry count raised by one, so a further conflict
 * starts another task until the limit is reached. A snapshot that comes out is closed unchanged,
 * and its metadata restarts the flow chosen by mode.
 */
package com.velvivia.catchmyberry.games;

import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

final class ConflictRetryTask extends AsyncTask {
	final SnapshotSaveManager manager;
	final String conflictId;
	final Snapshots.OpenSnapshotResult result;
	/**
	 * 1 continues with loadSnapshot, 2 with mergeAndSave; any other value stops after resolving.
	 */
	final int mode;
	/**
	 * Resolve attempts already made in this chain; processOpenResult stops starting tasks once the
	 * count passed to it exceeds 3.
	 */
	final int retryCount;
	
	ConflictRetryTask(final SnapshotSaveManager manager, final String conflictId, final Snapshots.OpenSnapshotResult result, final int mode, final int retryCount) {
    	super();
    	this.manager = manager;
    	this.conflictId = conflictId;
    	this.result = result;
    	this.mode = mode;
    	this.retryCount = retryCount;
	}
	
	@Override
	protected final Object doInBackground(final Object[] args) {
		return this.retryOpen();
	}
	
	@Override
	protected final void onPostExecute(final Object result_) {
		Snapshots.OpenSnapshotResult result = (Snapshots.OpenSnapshotResult)result_;
		// Null means resolveConflict threw in retryOpen, which ends the chain with no further
		// attempt.
		if (result == null)
            return;

        Snapshot snapshot = SnapshotSaveManager.processOpenResult(manager, result, mode, retryCount + 1);

        if (snapshot != null) {
            Log.d("Game Debug", "Resolved snapshot conflict - snapshot is " + snapshot);

            SnapshotMetadata metadata = snapshot.getMetadata();
            // Only the metadata is kept; the follow-up call reopens the snapshot by metadata, so
            // this copy is closed without committing.
            Games.Snapshots.discardAndClose(manager.apiClient, snapshot);

            switch (mode) {
                case 1:
                    manager.loadSnapshot(metadata);
                    break;
                case 2:
                    manager.mergeAndSave(metadata);
                    break;
            }
        }
	}
	
	private Snapshots.OpenSnapshotResult retryOpen() {
		Snapshots.OpenSnapshotResult result = null;
		try {
			// await blocks until the service answers, which is why this runs in doInBackground.
			result = Games.Snapshots.resolveConflict(
					manager.apiClient, 
					conflictId, 
					this.result.getSnapshot()).await();
        } catch (Exception ex) {
            Log.d("Game Debug", "Could not resolve the Snapshot conflict!");
            Crashlytics.logException(ex);
        }
		return result;
	}
}
