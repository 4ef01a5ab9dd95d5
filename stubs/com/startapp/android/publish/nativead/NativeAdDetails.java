// Stand-in for one StartApp native ad: a title, a rating and a generated image; clicks and impressions are logged.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class NativeAdDetails {
    private final String title;
    private final float rating;
    private final Bitmap image;

    NativeAdDetails(String title, float rating, Bitmap image) {
        this.title = title;
        this.rating = rating;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public float getRating() {
        return rating;
    }

    /** Null unless the request asked for bitmaps to be downloaded. */
    public Bitmap getImageBitmap() {
        return image;
    }

    public void sendImpression(Context context) {
        Log.d("StartApp", "Impression: " + title);
    }

    public void sendClick(Context context) {
        Log.d("StartApp", "Click: " + title);
    }

    @Override
    public String toString() {
        return "NativeAdDetails(" + title + ", " + rating + ")";
    }
}
