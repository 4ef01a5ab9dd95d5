/*
 * Facebook account row for the settings menu. The AccountToggle parent builds the sign-in and
 * sign-out label pairs and the Facebook badge. Each tap plays the click feedback, then logs out if
 * FacebookManager reports a session and starts login otherwise.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;

import org.andengine.input.touch.TouchEvent;

final class FacebookItem extends SettingsScene.AccountToggle {

    FacebookItem(
            final SettingsScene scene,
            float x, float y,
            GameContext gameContext,
            LocalizedText text,
            LocalizedText name) {
        scene.super(x, y, gameContext, text, name);
    }

    @Override
    public boolean onTouchDown(org.andengine.input.a.a_2 event) {

        boolean handled = super.onTouchDown(event);

        FacebookManager facebook = FacebookManager.getInstance();
        // The labels are not switched here; they change only when the scene's session listener
        // calls refreshAll on profile load or logout.
        if (facebook.isLoggedIn()) {
            facebook.logout();
        } else {
            facebook.login();
        }

        return handled;
    }
}
