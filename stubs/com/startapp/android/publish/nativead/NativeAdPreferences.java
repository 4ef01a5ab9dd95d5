// Stand-in for StartApp's native ad request settings.
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    int adsNumber = 1;
    boolean autoBitmapDownload;
    int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int number) {
        adsNumber = number;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean download) {
        autoBitmapDownload = download;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        primaryImageSize = size;
        return this;
    }
}
