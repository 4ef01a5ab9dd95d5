// Stand-in for Play services' SnapshotContents: the bytes of an opened snapshot.
package com.google.android.gms.games.snapshot;

public final class SnapshotContents {
    private byte[] data;

    public SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    /** Replaces the contents. */
    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }

    public byte[] readFully() {
        return data.clone();
    }
}
