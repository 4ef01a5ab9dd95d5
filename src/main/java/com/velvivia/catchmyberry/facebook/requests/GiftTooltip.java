package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.util.TextWrapper;

import org.andengine.entity.b.r;
import org.andengine.entity.b.s;

/**
 * A tooltip for facebook, gifts and gift count.
 */
public final class GiftTooltip extends org.andengine.entity.g.c implements RequestCache.RequestObserver {

	private final org.andengine.entity.g.d giftIcon;
	private final LocalizedText textLabel;

	private final GameContext gameContext;

	/**
	 * Stays 0 until the first show(), so updateVisibility never shows the tooltip before show()
	 * has been called once.
	 */
	private int tooltipType;
	/** Tooltip is currently shown or animating. */
	private boolean visible;
	/** Slide in and out animation. */
	private s animationSequence;

	/**
	 * Creates a new gift tooltip.
	 * @param posX center pos X
	 * @param posY center pos Y
	 * @param gameContext game context
	 */
	public GiftTooltip(float posX, float posY, GameContext gameContext) {
		super(posX, posY, gameContext.getTextures().uiTooltip, 40 * AppConstants.scaleX, 54 * AppConstants.scaleX, 40 * AppConstants.scaleX, 54 * AppConstants.scaleX, gameContext.getRenderer());
		this.gameContext = gameContext;

		a_(345 * AppConstants.scaleX, 102 * AppConstants.scaleX);
		h(1, 0.5f);

		LanguageManager resources = gameContext.getLanguageManager();

		float padding = 10 * AppConstants.scaleX;
		// Text center X and Y
		float centerX = N * 0.5f - padding;
		float centerY = O * 0.5f;
		float breakWidth = 300 * AppConstants.scaleX;
		// The message text
		com.velvivia.catchmyberry.resources.LocalizedText messageText = gameContext.getResourceRegistry().find("facebook_info_tooltip");
		LocalizedText msg = new LocalizedText(centerX, centerY, gameContext.getFontManager(), messageText,
				FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), breakWidth, org.andengine.util.adt.a.a.b), gameContext.getRenderer());
		msg.fitTo(breakWidth, 84 * AppConstants.scaleX, true);
		e(msg);
		resources.registerText(msg);
		textLabel = msg;

		// Gift icon, to the left of the text
		float giftCenterX = 4 * AppConstants.scaleX;
		org.andengine.entity.g.d gift = new org.andengine.entity.g.d(giftCenterX, centerY, gameContext.getTextures().mapPresents.a(2), gameContext.getRenderer());
		gift.s(0);
		e(gift);
		giftIcon = gift;
	}

	@Override
	public final void onRequestsChanged() {
		// While shown or animating, changes are deferred; the end of the slide-out calls
		// updateVisibility again.
		if (!visible) {
			// Not visible, update
			updateVisibility();
		}
	}

	/**
	 * Update the tooltip visibility.
	 */
	private void updateVisibility() {
		// Only an info-to-gift switch re-shows the tooltip automatically; gift-to-info and
		// gift-to-gift do not.
		if (tooltipType == 1 && getTooltipType() == 2) {
			// Tooltip is switched to gift tooltip type
			show();
		}
	}

	/**
	 * Get the tooltip type depending on incoming gifts.
	 * @return 1 for info, 2 for gift
	 */
	public final int getTooltipType() {
		// 1 = INFO | 2 = GIFT
		return gameContext.getPreferences().getGameRequestUnreadCounter("gift") > 0 ? 2 : 1;
	}

	/**
	 * Play the tooltip MOVE IN animation.
	 */
	public final void show() {
		d(false);
		tooltipType = getTooltipType();
		// Show and set correct tooltip type
		textLabel.a_(tooltipType == 1);
		textLabel.d(tooltipType != 1);
		giftIcon.a_(tooltipType == 2);
		giftIcon.d(tooltipType != 2);
		// Width of background box depending on text/gift icon
		c_((tooltipType == 1 ? 345 : 138) * AppConstants.scaleX);
		visible = true;
		// The sequence is built once and restarted on later calls, so the anonymous overrides run
		// on every show.
		if (animationSequence == null) {
			// Timeline: 0.75 s wait, 0.65 s from 0.0001 to 1, 5 s hold, then 0.65 s back to
			// 0.0001, which is 7.05 s in total.
			animationSequence = new s(new org.andengine.entity.b.c(0.75f) {
				@Override
				protected final void b(Object pEntity) {
					super.b((org.andengine.entity.b_2) pEntity);
					// Finished waiting, show the tooltip
					GiftTooltip.this.a_(true);
					// Uses the same 0.0001 start value as the following modifier, so nothing jumps
					// when it begins.
					GiftTooltip.this.b_(0.0001f);
				}
			}, new r(0.65f, 0.0001f, 1f, org.andengine.util.modifier.a.b.a()),
				new org.andengine.entity.b.c(5),
				new r(0.65f, 1f, 0.0001f, org.andengine.util.modifier.a.a.a()) {
				@Override
				protected final void a(Object pEntity) {
					super.a((org.andengine.entity.b_2) pEntity);
					GiftTooltip.this.a_(false);
					GiftTooltip.this.d(true);
					// visible is cleared before updateVisibility, so a gift that arrived during
					// the animation can start a new show.
					GiftTooltip.this.visible = false;
					GiftTooltip.this.updateVisibility();
				}
			});
			animationSequence.a(false);
			a(animationSequence);
		} else {
			animationSequence.c();
		}
	}

	/**
	 * Instantly hide the tooltip.
	 */
	public final void hide() {
		a_(false);
		d(true);
		// Clearing visible lets the next onRequestsChanged trigger a show again.
		visible = false;
	}
}
