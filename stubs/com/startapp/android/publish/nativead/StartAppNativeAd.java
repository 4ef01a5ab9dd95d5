// Stand-in for StartApp's native ad loader: makes the requested number of ads locally (no network) and reports on the main looper.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private ArrayList<NativeAdDetails> ads = new ArrayList<>();
    private int loads;

    public StartAppNativeAd(Context context) {
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The only failure here is a missing StartAppSDK.init; the real SDK can also fail
                // on network errors or no fill.
                if (!StartAppSDK.isInitialized()) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                    return;
                }
                ArrayList<NativeAdDetails> loaded = new ArrayList<>();
                for (int i = 0; i < preferences.adsNumber; i++) {
                    int n = loads * preferences.adsNumber + i + 1;
                    Bitmap image = preferences.autoBitmapDownload ? makeImage(preferences.primaryImageSize, n) : null;
                    loaded.add(new NativeAdDetails("Ad " + n, 5f - (n % 5) * 0.5f, image));
                }
                loads++;
                ads = loaded;
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    /** A plain square, larger for a larger size index, its colour turning with the ad number. */
    private static Bitmap makeImage(int sizeIndex, int n) {
        int side = 64 * (Math.max(0, sizeIndex) + 1);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(80 + (n * 53) % 160, 80 + (n * 97) % 160, 80 + (n * 31) % 160));
        return bitmap;
    }
}
