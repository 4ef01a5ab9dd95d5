package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.menu.SpriteButton;

import org.andengine.input.a.a_2;

/**
 * Close button with a request badge.
 */
public final class ClosableScene extends SpriteButton implements RequestCache.RequestObserver {

	private final GameContext gameContext;
	private final Action closeAction;

	/** Close button and badge. */
	private BadgeSprite closeButton;

	public ClosableScene(GameContext context, Action closeAction) {
		super(AppConstants.screenWidth - 100 * AppConstants.scaleX, 250 * AppConstants.scaleX, context, context.getTextures().uiFacebookGiftingButton);
		// enableTouch() runs before gameContext and closeAction are assigned, so it must not rely on
		// either field.
		enableTouch();
		gameContext = context;
		this.closeAction = closeAction;

		// Move the sprite a little
		org.andengine.entity.g.d box = getSprite();
		// Shifts the sprite from its current position by 15 * scaleX and 5 * scaleX.
		box.c_(box.G() + 15 * AppConstants.scaleX, box.H() + 5 * AppConstants.scaleX);

		// "Close" button
		closeButton = new BadgeSprite(16 * AppConstants.scaleX, 16 * AppConstants.scaleX, context, true, true);
		e(closeButton);
	}

	public final void refreshBadge() {
		// Refresh the badge
		closeButton.updateBadge();
	}

	@Override
	public final boolean onTouchDown(a_2 event) {
		gameContext.getAudioManager().buttonClickSound.play();

		// Close and save state
		gameContext.getAchievements().onButtonPressed();

		closeAction.execute();
		// Every click counts as handled.
		return true;
	}

	@Override
	public final void onRequestsChanged() {
		// Same refresh as refreshBadge, here triggered by the request store.
		closeButton.updateBadge();
	}
}
