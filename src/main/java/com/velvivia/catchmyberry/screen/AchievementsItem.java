/*
 * A Play Games achievements button for the settings menu. A tap first gets the shared click
 * feedback through ImageButton2.onTouchDown, then asks the injected GamesManager to show
 * achievements, and returns the parent's result. It is an inner-class subclass, so the enclosing
 * SettingsScene is passed as scene and bound through scene.super(...). Passing false for shadow
 * means no icon shadow is built, so only the icon tile and alpha change.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.games.GamesManager;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

final class AchievementsItem extends SettingsScene.ImageButton2 {

    final GamesManager games;
    final SettingsScene settingsScene;

    AchievementsItem(
            final SettingsScene scene,
            float x, float y,
            ITiledTextureRegion iconSource,
            GameContext gameContext,
            GamesManager gamesManager,
            final SettingsScene settingsScene) {
        scene.super(x, y, iconSource, gameContext, false);
        this.games = gamesManager;
        this.settingsScene = settingsScene;

    }

    @Override
    public boolean onTouchDown(org.andengine.input.a.a_2 event) {
        // The click feedback runs before the achievements request, and the parent's result is
        // passed back unchanged.
        boolean handled = super.onTouchDown(event);
        this.games.showAchievements();
        return handled;
    }

    @Override
    public void refresh() {
        // Usable only while isConnected() is true. Otherwise the button is shown at 0.6 alpha and
        // made inactive until the next refreshAll.
        boolean connected = GamesManager.getInstance().isConnected();
        this.setAlpha(connected ? 1.0f : 0.6f);
        this.setActive(connected);
    }
}
