// Stand-in for Play services' Snapshot: an opened saved game, its metadata and contents (b() and c() are the obfuscated names).
package com.google.android.gms.games.snapshot;

public final class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(SnapshotMetadata metadata, SnapshotContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata b() {
        return metadata;
    }

    public SnapshotContents c() {
        return contents;
    }

    @Override
    public String toString() {
        return "Snapshot{" + metadata + "}";
    }
}
