/*
 * Play Games saved-games button in the settings menu, the third button of that row, set to icon
 * tile 3 by SettingsScene. A tap plays the ImageButton2 click feedback and then calls
 * showSavedGames on the injected GamesManager. Whether it is dimmed follows the connection check
 * in refresh, reached through the scene's refreshAll.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.games.GamesManager;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

final class SavedGamesItem extends SettingsScene.ImageButton2 {

    final GamesManager games;
    final SettingsScene settingsScene;

    SavedGamesItem(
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
        // Feedback first, then the saved-games request; the parent's true is returned as is.
        boolean handled = super.onTouchDown(event);
        this.games.showSavedGames();
        return handled;
    }

    @Override
    public void refresh() {
        // Same rule as the other Play Games buttons: full alpha and active only while
        // isConnected() is true, otherwise 0.6 and inactive.
        boolean connected = GamesManager.getInstance().isConnected();
        this.setAlpha(connected ? 1.0f : 0.6f);
        this.setActive(connected);
    }
}
