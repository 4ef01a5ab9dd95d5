// Stand-in for Play services' Saved Games API under its real name (Snapshots); its methods are served by games.snapshot.g.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Snapshots {
    com.google.android.gms.common.api.d<OpenSnapshotResult> open(GoogleApiClient apiClient, String uniqueName, boolean createIfMissing);

    com.google.android.gms.common.api.d<OpenSnapshotResult> open(GoogleApiClient apiClient, SnapshotMetadata metadata);

    com.google.android.gms.common.api.d<OpenSnapshotResult> resolveConflict(GoogleApiClient apiClient, String conflictId, Snapshot snapshot);

    com.google.android.gms.common.api.d<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange change);

    void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot);

    interface OpenSnapshotResult extends com.google.android.gms.common.api.f {
        /** The opened snapshot, or null when the open failed. */
        Snapshot getSnapshot();

        /** The conflict's id when the status is a conflict. */
        String getConflictId();
    }

    interface CommitSnapshotResult extends com.google.android.gms.common.api.f {
    }
}
