// Stand-in for Play services' Snapshots API (obfuscated com.google.android.gms.games.snapshot.g), implemented by games/internal/a/n; Snapshots' real names call it.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Routes the public Snapshots methods to its own a overloads by casting client and result types,
 * and declares fewer methods than Play services' Snapshots, which can also load and delete saved
 * games.
 */
public interface g extends Snapshots {
    com.google.android.gms.common.api.d<b> a(com.google.android.gms.common.api.c apiClient, String uniqueName, boolean createIfMissing);

    com.google.android.gms.common.api.d<b> a(com.google.android.gms.common.api.c apiClient, String conflictId, Snapshot snapshot);

    /** The saved games screen. */
    Intent a(com.google.android.gms.common.api.c apiClient, String title);

    com.google.android.gms.common.api.d<a> a(com.google.android.gms.common.api.c apiClient, Snapshot snapshot, d change);

    com.google.android.gms.common.api.d<b> a(com.google.android.gms.common.api.c apiClient, SnapshotMetadata metadata);

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    default com.google.android.gms.common.api.d<OpenSnapshotResult> open(GoogleApiClient apiClient, String uniqueName, boolean createIfMissing) {
        return (com.google.android.gms.common.api.d) a((com.google.android.gms.common.api.c) apiClient, uniqueName, createIfMissing);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    default com.google.android.gms.common.api.d<OpenSnapshotResult> open(GoogleApiClient apiClient, SnapshotMetadata metadata) {
        return (com.google.android.gms.common.api.d) a((com.google.android.gms.common.api.c) apiClient, metadata);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    default com.google.android.gms.common.api.d<OpenSnapshotResult> resolveConflict(GoogleApiClient apiClient, String conflictId, Snapshot snapshot) {
        return (com.google.android.gms.common.api.d) a((com.google.android.gms.common.api.c) apiClient, conflictId, snapshot);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    default com.google.android.gms.common.api.d<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange change) {
        // A change that is not a d fails this cast with a ClassCastException, while Play services
        // accepts any SnapshotMetadataChange.
        return (com.google.android.gms.common.api.d) a((com.google.android.gms.common.api.c) apiClient, snapshot, (d) change);
    }

    /** An opened snapshot holds nothing open here, so there is nothing to release. */
    @Override
    default void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot) {
    }

    /** The result of a commit. */
    interface a extends CommitSnapshotResult {
    }

    /** The result of an open: c() is the snapshot, d() the conflict id. */
    interface b extends OpenSnapshotResult {
        Snapshot c();

        String d();

        @Override
        default Snapshot getSnapshot() {
            return c();
        }

        @Override
        default String getConflictId() {
            return d();
        }
    }
}
