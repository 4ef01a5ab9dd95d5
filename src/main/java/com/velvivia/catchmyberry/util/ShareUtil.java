package com.velvivia.catchmyberry.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Shares a picture or a text through the system's share sheet.
 */
public final class ShareUtil
{
    /**
     * Stores the bitmap in the gallery and shares it with the message. The bitmap is written
     * before this returns, so the caller may recycle it. Returns false when the picture could not
     * be stored or shared.
     */
    public static boolean shareImage(final Activity activity, final Bitmap bitmap, final String message)
    {
        try
        {
            final String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, message);
            if (uri == null)
            {
                return false;
            }
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(Intent.createChooser(intent, null));
            return true;
        }
        catch (final Exception e)
        {
            Log.d("Game Debug", "ShareUtil: sharing the picture failed: " + e.getMessage());
            return false;
        }
    }

    public static void shareText(final Activity activity, final String message)
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try
        {
            activity.startActivity(Intent.createChooser(intent, null));
        }
        catch (final Exception e)
        {
            Log.d("Game Debug", "ShareUtil: sharing the text failed: " + e.getMessage());
        }
    }
}
