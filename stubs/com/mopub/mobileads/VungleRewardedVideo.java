// Stand-in for MoPub's Vungle rewarded-video adapter: carries the Vungle playback settings.
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;

public class VungleRewardedVideo {
    public static class VungleMediationSettings implements MediationSettings {
        final String cancelDialogTitle;
        final String cancelDialogBody;
        final String cancelDialogCloseButton;
        final String cancelDialogKeepWatchingButton;
        final boolean soundEnabled;

        VungleMediationSettings(Builder builder) {
            cancelDialogTitle = builder.title;
            cancelDialogBody = builder.body;
            cancelDialogCloseButton = builder.closeButton;
            cancelDialogKeepWatchingButton = builder.keepWatchingButton;
            soundEnabled = builder.soundEnabled;
        }

        public static class Builder {
            private String title, body, closeButton, keepWatchingButton;
            private boolean soundEnabled = true;

            public Builder withCancelDialogTitle(String text) {
                title = text;
                return this;
            }

            public Builder withCancelDialogBody(String text) {
                body = text;
                return this;
            }

            public Builder withCancelDialogCloseButton(String text) {
                closeButton = text;
                return this;
            }

            public Builder withCancelDialogKeepWatchingButton(String text) {
                keepWatchingButton = text;
                return this;
            }

            public Builder setSoundEnabled(boolean enabled) {
                soundEnabled = enabled;
                return this;
            }

            public VungleMediationSettings build() {
                return new VungleMediationSettings(this);
            }
        }
    }
}
