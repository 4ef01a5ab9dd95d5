/*
 * Builds the main menu screen and routes its button presses. The constructor puts everything on
 * one TouchLayer, which it stores in layers at the end: the shared background, four popups, the
 * play and shop buttons with their decorations, and two circle buttons. The right circle button
 * drives a sliding bar that holds three link buttons. Each button's onTouchDown passes an ACTION_
 * code to handleAction. handleAction shares the slide state (panelOpen, slideModifier,
 * arrowSpinner) with refreshLayout, which puts the bar back in its closed state at the end of
 * construction and on every onHide.
 */
package com.velvivia.catchmyberry.menu2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LinkOpener;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.language.Language;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu.MenuPanel;
import com.velvivia.catchmyberry.menu.ShopTitle;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.scene.LevelBackground;
import com.velvivia.catchmyberry.screen.SynchronizationPopup;
import com.velvivia.catchmyberry.screen.LanguagePopup;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.screen.RewardListener;
import com.velvivia.catchmyberry.screen.SettingsScene;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;

import org.andengine.entity.b.q;

public final class MenuScene extends BaseScreen {
	/**
	 * Codes 0 to 7 that the button callbacks pass to handleAction. Any other value makes
	 * handleAction return false and do nothing else.
	 */
	private static final int ACTION_START_GAME = 0;

	private static final int ACTION_SETTINGS = 1;

	private static final int ACTION_OPEN_SHARE = 2;

	private static final int ACTION_FACEBOOK = 3;

	private static final int ACTION_TWITTER = 4;

	private static final int ACTION_ABOUT = 5;

	private static final int ACTION_SHOP = 6;

	private static final int ACTION_DEBUG_MENU = 7;

	/**
	 * A sprite drawn with gameLogo that carries four star children made by SpriteFactory.create.
	 * Both axes of each star's position are scaled by scaleX, and each y is written as 646 minus a
	 * figure; the first star's y, for example, is (646 - 291) * scaleX = 355 * scaleX.
	 */
	final class Sparkles extends org.andengine.entity.g.d {
		public Sparkles(float x, float y, GameTextures resources, org.andengine.opengl.a.e vbo) {
			super(x, y, resources.gameLogo, vbo);

			e(SpriteFactory.create(
				102.0F * AppConstants.scaleX, 
				(646.0F - 291.0F) * AppConstants.scaleX,
				0.5F, 2.0F,
				0.0F, 
				resources.star, 
				vbo, 2.5F));
			e(SpriteFactory.create(
				412.0F * AppConstants.scaleX, 
				(646.0F - 313) * AppConstants.scaleX,
				0.35F, 1.0F,
				2.2F, 
				resources.star, 
				vbo, 2.5F));
			e(SpriteFactory.create(
				156.0F * AppConstants.scaleX, 
				(646.0F - 590) * AppConstants.scaleX,
				0.35F, 1.1F,
				1.7F, 
				resources.star, 
				vbo, 2.5F));
			e(SpriteFactory.create(
				418.0F * AppConstants.scaleX, 
				(646.0F - 518) * AppConstants.scaleX,
				0.25F, 0.7F,
				1.3F, 
				resources.star, 
				vbo, 2.5F));
		}
	}
	
	/**
	 * Settings panel. onShow refreshes it when the screen is active, and so do both sync actions
	 * and the language popup's release callback.
	 */
	private final SettingsScene topPanel;
	
	private final LanguagePopup optionsPanel;
	
	/**
	 * Cloud save prompt. onShow passes it to GameScreenHelper.handleAdOffer.
	 */
	private final SynchronizationPopup confirmDialog;
	
	private final RewardListener rewardListener;

	/**
	 * Gear icon held by gearButton. handleAction attaches spinner to it on the first settings
	 * press.
	 */
	private final org.andengine.entity.g.d leftBadge;

	private final org.andengine.entity.g.d rightBadge;

	/**
	 * Null until the first ACTION_SETTINGS press, so refreshLayout checks it before use.
	 */
	private q spinner;

	/**
	 * Created in the same branch as arrowSpinner on the first share toggle. refreshLayout tests
	 * only this field and then uses arrowSpinner, which relies on the two always being set
	 * together.
	 */
	private org.andengine.entity.b.n slideModifier;

	private q arrowSpinner;
	
	/**
	 * When non-null, reloadSettings applies it as the language once and then clears it.
	 */
	private Language pendingOverlay;

	/**
	 * Guards the recorder callback so onShow sets it only the first time the screen is shown.
	 */
	private boolean menuInitialized;

	/**
	 * True while the share bar is out. The share action flips it, and refreshLayout resets it to
	 * false.
	 */
	private boolean panelOpen = false;
	
	/**
	 * Half of the submenu bar texture's e() value. The open target is slideRange, and the closed
	 * position is slideRange minus slidePanel.K().
	 */
	private final float slideRange;
	
	private final org.andengine.entity.g.c slidePanel;
	
	/**
	 * The three link buttons are children of slidePanel. They are set active only while panelOpen
	 * is true.
	 */
	private final TouchableEntity facebookButton;
	
	private final TouchableEntity twitterButton;
	
	private final TouchableEntity aboutButton;

	/**
	 * The order matters: slidePanel and all three link buttons must be assigned before the final
	 * refreshLayout call, because that call touches each of them.
	 */
	public MenuScene(GameContext context) {
		super(context, new TouchScene(context.getChargeBar()));
	
		// The background is stored under this key and read back a few lines later to go onto the
		// layer.
		putValue("Game.CommonBackground", new LevelBackground(context));
		final org.andengine.opengl.a.e vbo = context.getRenderer();
		final GameTextures resources = context.getTextures();
		final FontManager fontManager = context.getFontManager();
		final LanguageManager language = context.getLanguageManager();
		final GamePreferences preferences = context.getPreferences();

		final TouchLayer layer = new TouchLayer();
		
		{
			layer.a((org.andengine.entity.e.a.c) getValue("Game.CommonBackground"));
		}

		{
			// Each popup follows the same steps: call setPressed(false, true), attach it to
			// this.scene, then register it with addMenuItem. onHide repeats the same setPressed
			// call on all four popups.
			final SettingsScene scene = new SettingsScene(this, context);
			scene.setPressed(false, true);
			this.scene.e(scene);
			this.topPanel = scene;
		}
		
		{
			final SettingsScene topScene = this.topPanel;
			// onPress is empty. onRelease refreshes the settings panel so it shows the state left
			// by the language popup.
			PressableButton.PressListener musicCallback = new PressableButton.PressListener() {
				@Override
				public void onPress() {
					
				}
				
				@Override
				public void onRelease() {
					topScene.refreshAll();
				}
			};
			
			// A chosen language is applied and reported to analytics before releaseOut is called.
			LanguagePopup flagChooserMenu = new LanguagePopup(this, context, musicCallback) {
				@Override
				protected void onLanguageSelected(Language value) {
					language.setLanguage(value);
					AnalyticsTracker.getInstance().trackLanguage(value);
					
					releaseOut();
				}
			};
			
			this.optionsPanel = flagChooserMenu;
			
			this.optionsPanel.setPressed(false, true);
			
			this.scene.e(this.optionsPanel);

			addMenuItem(this.optionsPanel);
		}
		
		addMenuItem(this.topPanel);
		
		// This has to come after both panels exist, since it hands the language popup to the
		// settings panel.
		this.topPanel.setListener(this.optionsPanel);
		
		// Gives the anonymous Action classes below a handle on this screen's fields.
		final MenuScene self = this;
	
		{
			// Both actions mark saved games as initialized before refreshing the panel. Only the
			// enable action also calls GamesManager.
			Action enableSyncAction = new Action() {
				@Override
				public void execute() {
					preferences.markSavedGamesInitialized();
					preferences.setSavedGamesSyncSwitchedOff(false);
					
					self.topPanel.refreshAll();
					GamesManager.getInstance().isCloudSyncing();
				}
			};
			
			Action disableSyncAction = new Action() {
				@Override
				public void execute() {
					preferences.markSavedGamesInitialized();
					preferences.setSavedGamesSyncSwitchedOff(true);
					
					self.topPanel.refreshAll();
				}
			};
			
			// Either action sets the initialized flag, so after an explicit choice the check in
			// releaseOut is false and nothing runs a second time.
			confirmDialog = new SynchronizationPopup(this, context, enableSyncAction, disableSyncAction) {
				@Override
				public void releaseOut() {
					super.releaseOut();
					
					if (!preferences.isSavedGamesInitialized()) {
						//Decline by default when no choice was made
						disableSyncAction.execute();
					}
				}
			};
		}
			
		{
			confirmDialog.setPressed(false, true);

			this.scene.e(confirmDialog);
			
			addMenuItem(confirmDialog);
		}
		
		{
			// Reward popup. onShow passes it to GameScreenHelper.rewardInstallOffer.
			rewardListener = new RewardListener(this, context);
			rewardListener.setPressed(false, true);
			
			this.scene.e(rewardListener);	
			
			addMenuItem(rewardListener);
		}

		{
			// The shop button sits at (310, 250) * scaleX. Both axes use scaleX.
			float centerX = 310.0F * AppConstants.scaleX;
			float centerY = 250.0F * AppConstants.scaleX;

		TouchableEntity button = new TouchableEntity(centerX, centerY,
			resources.uiShopButton, vbo) {
			@Override
			public boolean onTouchDown(org.andengine.input.a.a_2 event) {
				return handleAction(ACTION_SHOP);
			}
		};

		button.moveTouchAnchor(1.0F, 1.15F);

			button.e(new ShopTitle(context));
			
			layer.registerTouchArea(button);
			layer.e(button);

			// origY is only the panel's starting value. The override below repositions the panel
			// whenever button.P() changes.
			float origY = centerY + button.K() * 0.5F;
			layer.e(new MenuPanel(context, centerX, origY) {
				// Captured from the shop button when the panel is created. The repositioning below
				// uses originY plus half of button.L(), not origY.
				private float previousX = button.P();
				private float originY = button.H();
				
				@Override
				protected void c(float speed) {
					super.c(speed);
					
					float currentX = button.P();
					
					//Reposition when the shop button changes
					if (previousX != currentX) {
						float newY = originY + button.L() * 0.5F;
						
						this.l(newY);
						previousX = currentX;
					}
				}
			});

			org.andengine.entity.g.d hamster = new org.andengine.entity.g.d(140.0F * AppConstants.scaleX, 175.0F * AppConstants.scaleX, resources.bush1, vbo);
			hamster.d(1);
			layer.e(hamster);

			org.andengine.entity.g.d bush = new org.andengine.entity.g.d(480.0F * AppConstants.scaleX, 150.0F * AppConstants.scaleX, resources.uiBerryBush, vbo);
			layer.e(bush);

			Sparkles sparkles = new Sparkles(AppConstants.centerX, 135.0F * AppConstants.scaleX + AppConstants.centerY, resources, vbo);
			layer.e(sparkles);

			// One instance is shared by the play button. It is passed to a at creation and in
			// clearState, to b in onRelease, and clearState also calls its c().
			org.andengine.entity.b.k pulseModifier = new org.andengine.entity.b.k(new org.andengine.entity.b.s(
				new org.andengine.entity.b.r(1.25F, 1.0F, 0.92F, 1.0F, 1.1F, org.andengine.util.modifier.a.f.a()),
				new org.andengine.entity.b.r(1.25F, 0.92F, 1.0F, 1.1F, 1.0F, org.andengine.util.modifier.a.g.a()),
				new org.andengine.entity.b.c(1.5F)));

		TouchableEntity startButton = new TouchableEntity(AppConstants.centerX, 180.0F * AppConstants.scaleX,
			resources.uiPlayButton, vbo) {
			@Override
			public boolean onTouchDown(org.andengine.input.a.a_2 event) {

				return handleAction(ACTION_START_GAME);
			}

			@Override
			public void onRelease() {
				b(pulseModifier);
			}

			@Override
			public void clearState() {
				a(pulseModifier);
				pulseModifier.c();
			}
		};

		startButton.d(1);
		startButton.a(pulseModifier);
		layer.e(startButton);
		layer.registerTouchArea(startButton);

		// The label is placed at half of the button's I() and K(), raised by 10 * scaleX. It is
		// fitted to 225 by 100 (times scaleX) and registered with the language manager.
		float textHeight = 10.0F * AppConstants.scaleX;
		LocalizedText text = context.getResourceRegistry().find("play");

	com.velvivia.catchmyberry.language.LocalizedText label = new com.velvivia.catchmyberry.language.LocalizedText(
		startButton.I() * 0.5F, startButton.K() * 0.5F + textHeight, fontManager, text,
		FontManager.Alignment.SECONDARY, vbo);
			label.fitTo(225.0F * AppConstants.scaleX, 100.0F * AppConstants.scaleX);
			language.registerText(label);

			startButton.e(label);

		}

		// Both circle buttons use this texture. Each badge is placed at half of circle.d() and
		// circle.e().
		org.andengine.opengl.texture.b.b circle = resources.uiCircleButton1;
		float circleHalfWidth = circle.d() * 0.5F;
		float circleHalfHeight = circle.e() * 0.5F;

		float gearCenterX = 100.0F * AppConstants.scaleX;
		float gearCenterY = 100.0F * AppConstants.scaleX;

	TouchableEntity gearButton = new TouchableEntity(gearCenterX, gearCenterY, circle, vbo) {
			@Override
			public boolean onTouchDown(org.andengine.input.a.a_2 event) {
				return handleAction(ACTION_SETTINGS);
			}
		};

		gearButton.d(2);
		gearButton.b_(0.8F);
		gearButton.pauseTouch();
		layer.registerTouchArea(gearButton);
		layer.e(gearButton);

		leftBadge = new org.andengine.entity.g.d(circleHalfWidth,
			circleHalfHeight, resources.uiGearIcon, vbo);
		leftBadge.n(0.53F);
		gearButton.e(leftBadge);

		org.andengine.opengl.texture.b.b menuBar = resources.uiSubmenuBar;
		float menuFullWidth = menuBar.d();
		float menuFullHeight = menuBar.e();
		float menuHalfWidth = menuFullWidth * 0.5F;

		// The share button mirrors the gear button horizontally. With screenWidth 1280 and scaleX
		// 1, gearCenterX is 100, so the share button sits at x = 1180 and y = 100.
		float shareCenterX = AppConstants.screenWidth - gearCenterX;
		float shareCenterY = gearCenterY;

		final TouchableEntity shareButton = new TouchableEntity(shareCenterX,
			shareCenterY, circle, vbo) {

			@Override
			public boolean onTouchDown(org.andengine.input.a.a_2 event) {
				return handleAction(ACTION_OPEN_SHARE);
			}
		};

		shareButton.d(2);
		shareButton.b_(0.8F);
		shareButton.pauseTouch();
		
		// Its touch area is registered here, but the entity itself is added to the layer only at
		// the end, after the slide container.
		layer.registerTouchArea(shareButton);

		rightBadge = new org.andengine.entity.g.d(circleHalfWidth,
			circleHalfHeight, resources.uiPointerIcon, vbo);
		rightBadge.n(0.53F);
		shareButton.e(rightBadge);

		// With a bar texture e() of 400, slideRange is 200. slidePanel then starts at y = -200 and
		// opens to y = 200.
		slideRange = menuFullHeight * 0.5F;

	// The slide container shares the share button's centre and takes the bar texture's full d() by
	// e() size.
	org.andengine.entity.a.a slide = new org.andengine.entity.a.a(shareCenterX, shareCenterY, menuFullWidth, menuFullHeight);

		slidePanel = new org.andengine.entity.g.c(menuHalfWidth, -slideRange, menuFullWidth, menuFullHeight, menuBar,
				menuHalfWidth * 0.45F, slideRange * 0.45F,
				menuHalfWidth * 0.45F, slideRange * 0.45F
			, vbo);
			
			
		slide.e(slidePanel);

		slide.b_(0.8F);
		slide.t(0.0F);

		layer.e(slide);
		
		// The three link buttons sit at menuFullHeight minus 80, 200 and 320 (times scaleX), so
		// they are 120 * scaleX apart. Each one is a child of slidePanel, but its touch area is
		// registered on the layer.
		facebookButton = new TouchableEntity(menuHalfWidth, menuFullHeight - 80.0F * AppConstants.scaleX,
				resources.uiFacebookButton1, vbo, (byte) 0) {
				@Override
				public boolean onTouchDown(org.andengine.input.a.a_2 event) {
					return handleAction(ACTION_FACEBOOK);
				}
			};

		slidePanel.e(facebookButton);
		layer.registerTouchArea(facebookButton);
		
		twitterButton = new TouchableEntity(menuHalfWidth, menuFullHeight - 200.0F * AppConstants.scaleX,
				resources.uiTwitterButton, vbo, (byte) 0) {
				@Override
				public boolean onTouchDown(org.andengine.input.a.a_2 event) {
					return handleAction(ACTION_TWITTER);
				}
			};

		slidePanel.e(twitterButton);
		
		layer.registerTouchArea(twitterButton);
		
		aboutButton = new TouchableEntity(menuHalfWidth, menuFullHeight - 320.0F * AppConstants.scaleX,
				resources.uiInfoButton, vbo, (byte) 0) {
				@Override
				public boolean onTouchDown(org.andengine.input.a.a_2 event) {
					return handleAction(ACTION_ABOUT);
				}
			};

		slidePanel.e(aboutButton);
		
		layer.registerTouchArea(aboutButton);
		
		layer.e(shareButton);
		layer.aa();
		this.layers = layer;

		
		// No modifiers exist yet at this point, so this only places the bar closed and leaves the
		// link buttons inactive.
		refreshLayout();
	}

	/**
	 * Adds this menu's textures to the list that super builds: the logo and stars, the language
	 * widgets, the background layers, palms, clouds, smoke, bushes and the hamster.
	 */
	@Override
	protected void onMenuRequested(GameTextures textures) {
		super.onMenuRequested(textures);
		
		this.components.addTexture(textures.gameLogo);
		this.components.addTexture(textures.star);
		this.components.addTexture(textures.uiLanguageFlags);
		this.components.addTexture(textures.uiLanguageButton);
		this.components.addTexture(textures.uiSeparatorLine1);
		this.components.addTexture(textures.uiBirdBody);		
		this.components.addTexture(textures.uiBirdHair);		
		this.components.addTexture(textures.uiBirdEye1);		
		this.components.addTexture(textures.uiBirdEye2);	
		
		this.components.addTexture(textures.figureHamster5);		
		this.components.addTexture(textures.figureHamsterArm);
		this.components.addTexture(textures.commonBackgroundLayer1);
		this.components.addTexture(textures.commonBackgroundLayer2Half1);		
		this.components.addTexture(textures.commonBackgroundLayer2Half2);
		
		this.components.addTexture(textures.palm1Leaf1);
		this.components.addTexture(textures.palm1Leaf2);
		this.components.addTexture(textures.palm1Leaf3);
		this.components.addTexture(textures.palm1Leaf4);
		this.components.addTexture(textures.palm1Leaf5);
	
		this.components.addTexture(textures.palm2Leaf1);
		this.components.addTexture(textures.palm2Leaf2);
		this.components.addTexture(textures.palm2Leaf3);
		this.components.addTexture(textures.palm2Leaf4);
		this.components.addTexture(textures.palm2Leaf5);
		this.components.addTexture(textures.palm2Coconut1);
		
		this.components.addTexture(textures.palm3Leaf1);
		this.components.addTexture(textures.palm3Leaf2);
		
		this.components.addTexture(textures.cloud1);
		this.components.addTexture(textures.cloud2);
		this.components.addTexture(textures.cloud3);
		this.components.addTexture(textures.cloud4);
		this.components.addTexture(textures.cloud5);
		this.components.addTexture(textures.cloud6);
		this.components.addTexture(textures.cloud7);
		
		this.components.addTexture(textures.smokeCloud1);
		this.components.addTexture(textures.smokeCloud2);
		
		this.components.addTexture(textures.bush1);
		this.components.addTexture(textures.berryBush1);
		this.components.addTexture(textures.hamster);		
	}

	/** {@inheritDoc} */
	@Override
	public void reloadSettings(boolean force) {
		// The base reload runs first, then any pending language is applied once.
		super.reloadSettings(force);
		
		Language overlay = this.pendingOverlay;
		
		if (overlay != null) {
			gameContext.getLanguageManager().setLanguage(overlay);
			this.pendingOverlay = null;
		}
	}
	
	@Override
	public void onShow(boolean active) {
		super.onShow(active);
		GameContext context = this.gameContext;
		
		// The install reward is checked first, and its result decides how handleAdOffer treats the
		// sync prompt.
		boolean adOfferRewarded = GameScreenHelper.rewardInstallOffer(context, rewardListener);
		
		GameScreenHelper.handleAdOffer(context, confirmDialog, adOfferRewarded);
		
		if (!this.menuInitialized) {
			context.getRecorder().setCallback(this.gameContext);

			this.menuInitialized = true;
		}
			
		// Only an active show refreshes the Facebook session and the settings panel. The main
		// theme plays only when mainThemeMusic.a() returns false, and pickAvailableMusic runs
		// before b() starts it.
		if (active) {
			FacebookManager.getInstance().refreshSession();
			
			final AudioManager audioManager = context.getAudioManager();
			
			if (!audioManager.mainThemeMusic.a()) {
				audioManager.pickAvailableMusic();
				audioManager.mainThemeMusic.b();
			}
			
			topPanel.refreshAll();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void onHide(boolean hiding) {
		// refreshLayout runs on every hide, whatever the flag says, so the share bar always comes
		// back closed.
		super.onHide(hiding);
	
		refreshLayout();
	
		if (hiding) {
			topPanel.setPressed(false, true);
			this.optionsPanel.setPressed(false, true);
			confirmDialog.setPressed(false, true);
			rewardListener.setPressed(false, true);
		}
	}
	
	/**
	 * Returns true for codes 0 to 7 and false for anything else. Every handled code calls
	 * achievements.onButtonPressed. Settings and share play menuSlideUpSound; the other six play
	 * buttonClickSound.
	 */
	public boolean handleAction(int action) {
		boolean triggered = true;
		
		GameContext context = this.gameContext;
		AudioManager audioManager = context.getAudioManager();
		GamePreferences preferences = context.getPreferences();
		Achievements achievements = context.getAchievements();
		Activity activity = context.getActivity();
		Resources resources = activity.getResources();
		
		if (action == ACTION_START_GAME) {
			audioManager.buttonClickSound.b();
			
			achievements.onButtonPressed();
			// A world progress of 0 or less leads to the intro video. For example, 0 goes to the
			// intro, while 3 goes to the world overview.
			if (preferences.getWorldProgress() <= 0) {
				SceneManager.getInstance().switchScene(SceneType.INTROVIDEO, true, true);
			} else {
				SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
			}
		} else if (action == ACTION_FACEBOOK) {
			String url = resources.getString(R.string.facebook_link);
			LinkOpener.open(activity, url);
			audioManager.buttonClickSound.b();
			
			achievements.onButtonPressed();
		} else if (action == ACTION_TWITTER) {
			String url = resources.getString(R.string.twitter_link);
			LinkOpener.open(activity, url);
			audioManager.buttonClickSound.b();
			
			achievements.onButtonPressed();
		} else if (action == ACTION_ABOUT) {
			SceneManager.getInstance().switchScene(SceneType.ABOUT, false, true);
			audioManager.buttonClickSound.b();
			
			achievements.onButtonPressed();
		} else if (action == ACTION_SETTINGS) {
			// The first press creates a 0.5 s modifier from 0 to 360, calls a(false) on it and
			// attaches it to leftBadge. Later presses call c() on that same instance instead of
			// building a new one.
			if (this.spinner == null) {
				this.spinner = new q(0.5F, 0.0F, 360.0F);
				this.spinner.a(false);
				this.leftBadge.a(this.spinner);
			} else {
				this.spinner.c();
			}

			audioManager.menuSlideUpSound.b();
			
			achievements.onButtonPressed();
			topPanel.onAction();
		} else if (action == ACTION_SHOP) {
			audioManager.buttonClickSound.b();
			
			achievements.onButtonPressed();
			
			SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
		} else if (action == ACTION_DEBUG_MENU) {
			audioManager.buttonClickSound.b();
			
			achievements.onButtonPressed();
			
			SceneManager.getInstance().switchScene(SceneType.DEVELOPMENT, false, true);
		} else if  (action == ACTION_OPEN_SHARE) {
			// Targets are chosen from the old panelOpen value. Closing uses y = slideRange -
			// slidePanel.K() and angle 0, which match refreshLayout's closed state. Opening uses y
			// = slideRange and angle 180.
			float newY;
			float newAngle;
			
			if (this.panelOpen) {
				this.facebookButton.setActive(false);
				this.twitterButton.setActive(false);
				this.aboutButton.setActive(false);
				newY = this.slideRange - slidePanel.K();
				newAngle = 0.0F;
			} else {
				this.facebookButton.setActive(true);
				this.twitterButton.setActive(true);
				this.aboutButton.setActive(true);
				newY = this.slideRange;
				newAngle = 180.0F;
			}
			
			org.andengine.entity.b.n modifier = this.slideModifier;
			
			// Later toggles reuse both modifiers through a(0.5, current, target). Each new run
			// therefore starts from the present H() and O(), even if the previous run has not
			// finished.
			if (modifier == null) {
				this.slideModifier = new org.andengine.entity.b.n(0.5F, this.slidePanel.H(),
						newY);
				
				this.slideModifier.a(false);
				this.slidePanel.a(this.slideModifier);
				this.arrowSpinner = new q(0.5F, this.rightBadge.O(), newAngle);
				this.arrowSpinner.a(false);
				this.rightBadge.a(this.arrowSpinner);
			} else {
				this.slideModifier.a(0.5F, this.slidePanel.H(),
						newY);
				
				this.arrowSpinner.a(0.5F, this.rightBadge.O(), newAngle);
			}
		    
			// This flips only after the targets above were chosen from the old value.
			panelOpen = !panelOpen;
			audioManager.menuSlideUpSound.b();
			achievements.onButtonPressed();
		} else {
			triggered = false;
		}
		
		return triggered;
	}
	
	/**
	 * Forces the closed state: the panel goes to slideRange - K(), the badge goes to angle 0,
	 * panelOpen becomes false and all three link buttons are set inactive. The next share press
	 * therefore always opens the bar.
	 */
	private void refreshLayout() {
		if (this.spinner != null) {
			this.spinner.a(0.5F, this.leftBadge);
		}
		
		if (this.slideModifier != null) {
			this.slideModifier.a(0.5F, this.slidePanel);
			this.arrowSpinner.a(0.5F, this.rightBadge);
		}
		
		this.slidePanel.l(this.slideRange - this.slidePanel.K());
		this.rightBadge.a_(0.0F);
		this.panelOpen = false;
		this.facebookButton.setActive(false);
		this.twitterButton.setActive(false);
		this.aboutButton.setActive(false);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed;
		
		// The base class gets the key first. Otherwise this returns false, including after the
		// back key check below.
		if (super.onKeyDown(keyCode, event)) {
			processed = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				GamePreferences preferences = this.gameContext.getPreferences();
				
				preferences.isArticleInPossession(ShopItem.AD_REMOVAL.getId());
			}
			
			processed = false;
		}
		
		return processed;
	}
	
	/** {@inheritDoc} */
	@Override
	public SceneType getScreenType() {
		// Identifies this screen to SceneManager-based switching as MENU.
		return SceneType.MENU;
	}
}
