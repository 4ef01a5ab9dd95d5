// Stand-in for MoPub's rewarded-video listener: the callbacks the game implements.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

public interface MoPubRewardedVideoListener {
    void onRewardedVideoLoadSuccess(String placementId);

    void onRewardedVideoLoadFailure(String placementId, MoPubErrorCode errorCode);

    void onRewardedVideoStarted(String placementId);

    void onRewardedVideoPlaybackError(String placementId, MoPubErrorCode errorCode);

    void onRewardedVideoClosed(String placementId);

    void onRewardedVideoCompleted(Set<String> placementIds, MoPubReward reward);
}
