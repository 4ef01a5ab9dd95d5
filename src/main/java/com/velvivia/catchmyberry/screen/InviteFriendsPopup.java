/*
 * Shows a popup that asks the player to invite friends with the Google Play app-invite intent and
 * pays 400 coins for each invite, up to eight rewarded invites in total. layoutContent builds the
 * labels, the decoration and the invite button, and that button starts the invite activity with
 * request code 10004. The result comes back through onActivityResult, which credits the coins,
 * saves the running invite count in preferences and updates the shared remainingInvites field. The
 * reward text reads that field through a formatter, so it changes when it is refreshed. setPressed
 * enables the invite button only while the popup is pressed and, on press, recomputes
 * remainingInvites from preferences.
 */
package com.velvivia.catchmyberry.screen;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.IntroAnimation;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class InviteFriendsPopup extends PressableButton implements TouchTarget {
	private LocalizedText earnText, earnTextShadow;
	private FallingItemFactory.FallingItem inviteButton;
	/**
	 * Invites that can still earn coins, from 0 to 8. The earn-text formatter reads it each time
	 * that text is refreshed.
	 */
	private int remainingInvites;
	/**
	 * Callback run after coins are credited in onActivityResult.
	 */
	private final Action action;
	
	public InviteFriendsPopup(BaseScreen screen, GameContext context, Action action) {
		super(screen, context, context.getTextures().uiDialog3, true, null);
		this.action = action;
		initContent();
	}

	@Override
	protected final void onInit() {
		touchRegistry.a(this);
	}

	@Override
	protected final void layoutContent(
			TouchScene touchScene, final GameContext context, org.andengine.entity.a_2 parent, float width, float height) {
		final GameTextures scene = context.getTextures();
		final org.andengine.opengl.a.e renderer = context.getRenderer();
		final FontManager fontManager = context.getFontManager();
		final ResourceRegistry storage = context.getResourceRegistry();
		final LanguageManager resources = context.getLanguageManager();
		final AudioManager audioManager = context.getAudioManager();
		final Achievements achievements = context.getAchievements();
		final Activity activity = context.getActivity();
		
		toggle.c_(width - 22*AppConstants.scaleX, height - 22*AppConstants.scaleX);
		toggle.d(2);
	
		final float centerX = width * 0.50f;
		
		com.velvivia.catchmyberry.resources.LocalizedText titleText =
				storage.find("invite_your_friends");

		// title with shadow
		createLabel(context, titleText, 
				centerX, 590*AppConstants.scaleX, org.andengine.util.adt.a.a.b, 490*AppConstants.scaleX, 80*AppConstants.scaleX, 
				false, 0.5f, false, null);
		// The same call with shadow set to true makes the shadow copy, which createLabel moves
		// down by 4*scaleX.
		createLabel(context, titleText, 
				centerX, 590*AppConstants.scaleX, org.andengine.util.adt.a.a.b, 490*AppConstants.scaleX, 80*AppConstants.scaleX, 
				false, 0.5f, true, null);	
		
		com.velvivia.catchmyberry.resources.LocalizedText subtitleText =
				storage.find("invite_your_friends_to_play_now");
		
		// subtitle
		createLabel(context, subtitleText, 
				300*AppConstants.scaleX, 442*AppConstants.scaleX, org.andengine.util.adt.a.a.c, 245*AppConstants.scaleX, 140*AppConstants.scaleX, 
				true, 1.0f, false, null);
		createLabel(context, subtitleText, 
				300*AppConstants.scaleX, 442*AppConstants.scaleX, org.andengine.util.adt.a.a.c, 245*AppConstants.scaleX, 140*AppConstants.scaleX, 
				true, 1.0f, true, null);
		
		// The template is filled in when the text is formatted, not when it is created. For
		// example, remainingInvites = 3 gives coins_total "1200" and friends_amount "3".
		final LocalizedText.TextFormatter formatter = new LocalizedText.TextFormatter() {
			@Override
			public String format(org.andengine.opengl.font.e font, String text) {
				return StringExt.formatTemplate(text, 
						"coins_total", String.valueOf(remainingInvites * 400), 
						"friends_amount", String.valueOf(remainingInvites));
			}
		};

		// text
		com.velvivia.catchmyberry.resources.LocalizedText earnText =
				storage.find("earn_coins_for_each_friend_you_invite");
		// Both the text and its shadow are kept in fields so that refreshTexts can re-run the
		// formatter after remainingInvites changes.
		this.earnText = createLabel(context, earnText, 
				283*AppConstants.scaleX, 256*AppConstants.scaleX, org.andengine.util.adt.a.a.a, 278*AppConstants.scaleX, 155*AppConstants.scaleX, 
				true, 0.0f, false, formatter);
		this.earnTextShadow = createLabel(context, earnText, 
				283*AppConstants.scaleX, 256*AppConstants.scaleX, org.andengine.util.adt.a.a.a, 278*AppConstants.scaleX, 155*AppConstants.scaleX, 
				true, 0.0f, true, formatter);
		
		final float buttonY = 363*AppConstants.scaleX;
		
		// friends
		IntroAnimation friends = new IntroAnimation(context, 435*AppConstants.scaleX, buttonY);
		friends.d(3);
		parent.e(friends);
		
		// coin
		final org.andengine.entity.g.e coinSprite = new org.andengine.entity.g.e(
				155*AppConstants.scaleX, 245*AppConstants.scaleX, 
				scene.shopItemCoins, renderer);
		coinSprite.b(2);
		coinSprite.d(3);
		coinSprite.b_(0.94f);
		parent.e(coinSprite);
		
		coinSprite.e(SpriteFactory.create(
				175*AppConstants.scaleX, 34*AppConstants.scaleX, 0.3f, 1.0f, 0.0f, scene.star, renderer, 3.5f));

		coinSprite.e(SpriteFactory.create(
				70*AppConstants.scaleX, 46*AppConstants.scaleX, 0.4f, 0.8f, 2.5f, scene.star, renderer, 3.5f));

		coinSprite.e(SpriteFactory.create(
				24*AppConstants.scaleX, 135*AppConstants.scaleX, 0.5f, 1.3f, 5.0f, scene.star, renderer, 3.5f));
		
		final com.velvivia.catchmyberry.resources.LocalizedText invitationTitle =
				storage.find("appinvites_dialog_title");		
		final com.velvivia.catchmyberry.resources.LocalizedText invitationMessage =
				storage.find("appinvites_message");
		final com.velvivia.catchmyberry.resources.LocalizedText invitationCallToAction =
				storage.find("appinvites_calltoaction_text");

		final com.velvivia.catchmyberry.resources.LocalizedText invitationButtonLabel =
				storage.find("invite_now");
	
		inviteButton = FallingItemFactory.createFallingItem(
			centerX, 95*AppConstants.scaleX, 34*AppConstants.scaleX, 34*AppConstants.scaleX, 
			8*AppConstants.scaleX, 1.2f, resources, invitationButtonLabel, fontManager, 
			FontManager.Alignment.SECONDARY, 400*AppConstants.scaleX, scene.uiOrangeButton2, renderer, new Action() {
				@Override
				public void execute() {
					audioManager.buttonClickSound.b();
					achievements.onButtonPressed();
					
					// StringExt.truncate limits the message to 100 characters and the
					// call-to-action to 20 before they go into the invite builder.
					final String message = StringExt.truncate(invitationMessage.getLocalized(), 100);
					final String callToAction = StringExt.truncate(invitationCallToAction.getLocalized(), 20);
					final String title = invitationTitle.getLocalized();
					
		            com.google.android.gms.appinvite.a.a_2 builder = new com.google.android.gms.appinvite.a.a_2(title)
                        .a(message)
                        .a(Uri.parse("studioapp://code.invitation/1"))
                        .b(callToAction);
		            // The signed-in games account is added only when GamesManager returns one.
		            // Otherwise the builder is used without an account.
		            Account account = GamesManager.getInstance().getAccount();
		            if (account != null) {
		            	builder.a(account);
		            }
		            Intent intent = builder.a();
		        	// This request code must match the check in onActivityResult, or the result is
		        	// ignored.
		        	activity.startActivityForResult(intent, 10004);
				}
		});
		inviteButton.d(1);
		inviteButton.moveTouchAnchor(0.78f, 0.82f);
		inviteButton.b_(0.78f);
		// The button starts inactive and only becomes active when setPressed(true) is called.
		inviteButton.setActive(false);
		parent.e(inviteButton);
		
		touchScene.a(inviteButton);
		
		// start animation
		inviteButton.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
				new org.andengine.entity.b.q(0.8f, 3.5f, -3.5f), 
				new org.andengine.entity.b.q(0.8f, -3.5f, 3.5f))));
	}
	
	public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only a successful result for the invite request is handled. Any other request code or
		// result code leaves all state unchanged.
		if (requestCode == 10004) {
            if (resultCode == Activity.RESULT_OK) {
                String[] ids = com.google.android.gms.appinvite.a.a(resultCode, data);
                
                // A null or empty id array counts as zero invites, so nothing is credited, stored
                // or tracked.
                int invitesSent = ids == null || ids.length == 0 ? 0 : ids.length;
                if (invitesSent > 0) {
                	GameContext context = this.context;
                	GamePreferences state = context.getPreferences();
                	// A negative stored count is treated as 0.
                	int rewardAlreadyGranted = Math.max(0, state.getAppInviteCount());
                	
                	// only invites up to the limit are rewarded
                	int invitesRewarding = invitesSent;
                	// Example: 5 invites already counted and 6 sent gives 11, which is over 8, so
                	// only 3 are rewarded (1200 coins). With 8 or more already counted, the result
                	// is 0 or less and no coins are given.
                	if (invitesSent + rewardAlreadyGranted > 8) {
                		invitesRewarding = 8 - rewardAlreadyGranted;
                	}
                	
                	if (invitesRewarding > 0) {
                		int money_before = Math.max(0, state.getCoins());
                		state.setCoins(money_before + invitesRewarding * 400);
                    	
                    	context.getAudioManager().cashRegisterSound.b();
                    	action.execute();
                    }
                    // The full sent count is stored, including unrewarded invites, so the saved
                    // total can go above 8. Example: 5 + 6 stores 11, and remainingInvites becomes
                    // max(0, -3) = 0.
                    state.setAppInviteCount(rewardAlreadyGranted + invitesSent);
                    remainingInvites = Math.max(
                    		0, 8 - (rewardAlreadyGranted + invitesSent));
                    // The text is refreshed only while some invites still pay out. Otherwise, if
                    // isDown() is true, releaseOut is called.
                    if (remainingInvites > 0) {
						refreshTexts();
                    }
                    else if (isDown()) {
                    	releaseOut();
                    }
                    // Analytics receives every sent invitation, not only the rewarded ones.
                    AnalyticsTracker.getInstance().trackInvites(ids.length);
                }
            }
		}
	}
	
	private void refreshTexts() {
		this.earnText.refresh();
		this.earnTextShadow.refresh();
	}
	
	/**
	 * Builds one label at (x, y), or 4*scaleX lower for the shadow copy, which also gets its own
	 * tint and value. The label is fitted to width by height, with wrapping if autoWrap is set,
	 * and gets the formatter if one is given. It is then added to this popup's sprite and
	 * registered with the LanguageManager.
	 */
	private LocalizedText createLabel(GameContext context, com.velvivia.catchmyberry.resources.LocalizedText text,
			float x, float y, int align, float width, float height,
			boolean autoWrap, float lineSpacing, boolean shadow, LocalizedText.TextFormatter formatter) {
		
		final org.andengine.opengl.a.e renderer = context.getRenderer();
		final FontManager fontManager = context.getFontManager();
		final LanguageManager resources = context.getLanguageManager();
		final org.andengine.entity.a_2 parent = this.sprite;
		
		LocalizedText titleText = new LocalizedText(x, shadow ? y - 4 * AppConstants.scaleX: y, fontManager, text, 
				FontManager.Alignment.SECONDARY, 
				new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, align), renderer);
		titleText.s(lineSpacing);
		titleText.d(shadow ? 1 : 2);
		titleText.fitTo(width, height, autoWrap);
		
		if (shadow) {
			titleText.a(org.andengine.util.adt.c.a.b_3);
			titleText.b(0.45f);
		}
		if (formatter != null) {
			titleText.setFormatter(formatter);
		}
		
		parent.e(titleText);
		resources.registerText(titleText);
		
		return titleText;
	}

	@Override
	public final void setPressed(boolean pressed, boolean immediateFadeOut) {
		super.setPressed(pressed, immediateFadeOut);
		inviteButton.setActive(pressed);
		if (pressed) {
			GamePreferences state = this.context.getPreferences();
			this.remainingInvites = Math.max(0, 8 - Math.max(0, state.getAppInviteCount()));
			refreshTexts();
		}
	}

	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
		return this.pressed;
	}

	@Override
	public final void onTouchExit() {}

}
