// Stand-in for Play services' SnapshotMetadataChange: the details a commit sets on a saved game (null: left as it is).
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * The Builder builds the d subclass, so a change made with it passes the cast in g's
 * commitAndClose.
 */
public class SnapshotMetadataChange {
    private final String description;
    private final Long playedTime;
    private final Bitmap coverImage;

    SnapshotMetadataChange(String description, Long playedTime, Bitmap coverImage) {
        this.description = description;
        this.playedTime = playedTime;
        this.coverImage = coverImage;
    }

    public String getDescription() {
        return description;
    }

    public Long getPlayedTimeMillis() {
        return playedTime;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public static final class Builder {
        private String description;
        private Long playedTime;
        private Bitmap coverImage;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTime) {
            this.playedTime = playedTime;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new d(description, playedTime, coverImage);
        }
    }
}
