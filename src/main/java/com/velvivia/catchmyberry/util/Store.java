package com.velvivia.catchmyberry.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the game's page in the Play Store app, or on the web when that app is missing.
 */
public final class Store
{
    /**
     * Sent by a push message asking the player to update the game.
     */
    public static void promptUpdate(final Activity activity)
    {
        openStorePage(activity);
    }

    public static void openRatingPage(final Activity activity)
    {
        openStorePage(activity);
    }

    private static void openStorePage(final Activity activity)
    {
        final String packageName = activity.getPackageName();
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (final ActivityNotFoundException e)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
