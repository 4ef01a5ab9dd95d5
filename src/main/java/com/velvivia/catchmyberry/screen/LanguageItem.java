/*
 * Language row of the settings menu. ValueItem shows the current language's flag, and a tap plays
 * the MenuItem click feedback and then calls onAction on the scene's listener3.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.resources.LocalizedText;

import org.andengine.input.touch.TouchEvent;

final class LanguageItem extends SettingsScene.ValueItem {

    final SettingsScene settingsScene;

    LanguageItem(
            final SettingsScene scene,
            float x, float y,
            GameContext gameContext,
            LocalizedText source,
            final SettingsScene settingsScene) {
        scene.super(x, y, gameContext, source);
        this.settingsScene = settingsScene;
    }

    @Override
    public boolean onTouchDown(org.andengine.input.a.a_2 event) {
        boolean handled = super.onTouchDown(event);

        // listener3 is read without a null check, so setListener must have run before this row can
        // be tapped.
        settingsScene.listener3.onAction();

        return handled;
    }
}
