/*
 * Opens a URL with an ACTION_VIEW intent from the given activity; when no installed app handles
 * the intent, the failure is only logged and the caller continues.
 */
package com.velvivia.catchmyberry.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens a web link in the browser.
 */
public final class LinkOpener
{
    public static void open(final Activity activity, final String url)
    {
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (final ActivityNotFoundException e)
        {
            Log.d("Game Debug", "LinkOpener: no app can open " + url);
        }
    }
}
