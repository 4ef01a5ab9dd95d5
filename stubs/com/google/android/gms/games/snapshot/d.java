// Stand-in for Play services' SnapshotMetadataChange (obfuscated com.google.android.gms.games.snapshot.d), built here from metadata.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class d extends SnapshotMetadataChange {
    d(String description, Long playedTime, Bitmap coverImage) {
        super(description, playedTime, coverImage);
    }

    /** Builds a change that sets the details of the given metadata. */
    public static final class a {
        private String description;
        private Long playedTime;
        private Bitmap coverImage;

        public a a(SnapshotMetadata metadata) {
            description = metadata.getDescription();
            playedTime = metadata.getPlayedTime();
            coverImage = metadata.getCoverImage();
            return this;
        }

        public d a() {
            return new d(description, playedTime, coverImage);
        }
    }
}
