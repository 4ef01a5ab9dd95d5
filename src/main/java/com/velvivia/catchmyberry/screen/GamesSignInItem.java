/*
 * Play Games sign-in row in the settings menu. A tap plays the MenuItem click feedback and then
 * reads GamesManager's Play services error code. With code 0 it calls onSignInCancelled when
 * already connected, or signIn otherwise. With any other code it posts a Runnable to the
 * activity's UI thread that calls b.a, passes the activity and code to b.a, and calls show() on
 * the result.
 */
package com.velvivia.catchmyberry.screen;

import android.app.Activity;

import com.google.android.gms.common.b;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.games.GamesManager;

import org.andengine.input.touch.TouchEvent;

/**
 * Play Games sign-in row. Its on state follows isConnected().
 */
final class GamesSignInItem extends SettingsScene.SoundToggle {

    final GamesManager games;
    final Activity activity;

    GamesSignInItem(
            final SettingsScene scene,
            float x, float y,
            GameContext gameContext,
            LocalizedText text,
            LocalizedText name,
            GamesManager gamesManager,
            Activity activity) {
        scene.super(x, y, gameContext, text, name);
        this.games = gamesManager;
        this.activity = activity;
    }

    @Override
    public boolean onTouchDown(org.andengine.input.a.a_2 event) {
        boolean handled = super.onTouchDown(event);
        // Held in a final local so the anonymous Runnable below can capture it.
        final int playServicesErrorCode = games.getPlayServicesErrorCode();
        // 0: Play services are available
        if (playServicesErrorCode == 0) {
            // The row's label pair is not updated here; the scene's connection callbacks call
            // refreshAll after sign-out or a failed sign-in.
            if (games.isConnected()) {
                games.onSignInCancelled();
            } else {
                games.signIn();
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b.a();
                    b.a(activity, playServicesErrorCode)
                            .show();
                }
            });
        }

        return handled;
    }
}
