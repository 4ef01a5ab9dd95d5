/*
 * A sprite button placed 100 scaled units in from AppConstants.screenWidth at a height of 400
 * scaled units. It carries a child sprite from uiPlayGamesDeco. On touch down it plays the click
 * sound, tells the achievements tracker about the press, and then runs the Action it was given.
 */
package com.velvivia.catchmyberry.leaderboard;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.menu.SpriteButton;

public final class CloseButton extends SpriteButton {
    private final GameContext gameContext;
    private final Action closeAction;

    public CloseButton(GameContext ctx, Action closeAction) {
        // x is measured back from AppConstants.screenWidth by 100 scaled units.
        super(AppConstants.screenWidth - 100f * AppConstants.scaleX, 400f * AppConstants.scaleX, ctx, ctx.getTextures().uiGooglePlayGamesIcons.a(0));
        this.enableTouch();
        this.gameContext = ctx;
        this.closeAction = closeAction;
        // The decoration sits at half of this button's N and at its O, and its d value is set to
        // -1.
        org.andengine.entity.g.d closeIcon = new org.andengine.entity.g.d(this.N * 0.5f, this.O,
                ctx.getTextures().uiPlayGamesDeco, ctx.getRenderer());
        closeIcon.d(-1);
        this.e(closeIcon);
        this.aa();
    }

    @Override
    public final boolean onTouchDown(org.andengine.input.a.a_2 event) {
        // The sound and achievement hooks fire before the action. The touch is reported as handled
        // by returning true in every case.
        this.gameContext.getAudioManager().buttonClickSound.b();
        this.gameContext.getAchievements().onButtonPressed();
        this.closeAction.execute();
        return true;
    }
}
