// Stand-in for Play services' SnapshotMetadata: a saved game's names and the details shown for it.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Fixed values from a public constructor, unlike Play services, where SnapshotMetadata is an
 * interface whose values come from the service.
 */
public final class SnapshotMetadata {
    private final String snapshotId;
    private final String uniqueName;
    private final String description;
    private final long playedTime;
    private final Bitmap coverImage;
    private final long lastModified;

    public SnapshotMetadata(String snapshotId, String uniqueName, String description, long playedTime, Bitmap coverImage, long lastModified) {
        this.snapshotId = snapshotId;
        this.uniqueName = uniqueName;
        this.description = description;
        this.playedTime = playedTime;
        this.coverImage = coverImage;
        this.lastModified = lastModified;
    }

    /** The snapshot id. */
    public String d() {
        return snapshotId;
    }

    /** The unique name it is opened by. */
    public String g() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    @Override
    public String toString() {
        return "SnapshotMetadata{id=" + snapshotId + ", uniqueName=" + uniqueName + ", description=" + description
                + ", playedTime=" + playedTime + ", lastModified=" + lastModified + "}";
    }
}
