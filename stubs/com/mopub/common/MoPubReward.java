// Stand-in for MoPub's rewarded-video reward: tells whether the video was watched to the end.
package com.mopub.common;

public final class MoPubReward {
    private final boolean successful;

    MoPubReward(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
