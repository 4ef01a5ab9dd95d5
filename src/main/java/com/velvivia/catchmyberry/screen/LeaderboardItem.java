/*
 * Play Games leaderboard button in the settings menu, built without a shadow and set to icon tile
 * 1 by SettingsScene. A tap plays the shared click feedback from ImageButton2 and then calls
 * showLeaderboard on the injected GamesManager. Its alpha and active state come from the
 * connection check in refresh, which the scene runs through refreshAll.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.games.GamesManager;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

final class LeaderboardItem extends SettingsScene.ImageButton2 {

    final GamesManager games;
    final SettingsScene settingsScene;

    LeaderboardItem(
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
        // The parent's result (true) is kept and returned after the leaderboard request.
        boolean handled = super.onTouchDown(event);
        this.games.showLeaderboard();
        return handled;
    }

    @Override
    public void refresh() {
        // Dims to 0.6 alpha and deactivates whenever isConnected() is false. refreshAll calls
        // this after sign-out or a failed sign-in.
        boolean connected = GamesManager.getInstance().isConnected();
        this.setAlpha(connected ? 1.0f : 0.6f);
        this.setActive(connected);
    }
}
