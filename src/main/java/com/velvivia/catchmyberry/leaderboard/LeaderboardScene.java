/*
 * Runs a leaderboard dialog that shows the player's own rank, name, score and picture above a
 * paged list of other players, with tabs for the global and social collections plus two buttons
 * that open achievements and leaderboards through GamesManager. Picking a tab calls selectTab,
 * which cancels any pending request, sets collection (0 global, 1 social) and then either rebinds
 * a cached score or asks GamesManager for scores. Results come back through leaderboardCallback,
 * which caches them and calls bindScore. A tap on the share button only raises shareRequested. The
 * next draw pass renders an offscreen composition into a texture, reads it back as a bitmap and
 * hands it to ShareUtil.
 */
package com.velvivia.catchmyberry.leaderboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.google.android.gms.games.a.m;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.games.ScoresCallback;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.article.SlotType;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.ScissorSprite;
import com.velvivia.catchmyberry.menu.SpinnerEntity;
import com.velvivia.catchmyberry.menu.ToggleButton;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.scroll.ListEntityItem;
import com.velvivia.catchmyberry.scroll.ListItemSlot;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;
import com.velvivia.catchmyberry.texturecache.TextureLoader;
import com.velvivia.catchmyberry.util.BitmapUtil;
import com.velvivia.catchmyberry.util.ShareUtil;
import com.velvivia.catchmyberry.util.StringExt;

import org.andengine.entity.text.exception.OutOfCharactersException;

public final class LeaderboardScene extends PressableButton implements TouchTarget {

	/**
	 * ======================================================================== =========
	 * MEMBERS
	 */


	private int collection;

	/**
	 * Scenery group for the shared image; it is never added to parentGroup, so it is drawn only
	 * inside the capture step of the render override.
	 */
	private org.andengine.entity.a_2 background;
	/**
	 * Costume preview attached to the hamster figure; its slots are cleared and re-sent before
	 * every capture.
	 */
	private CostumeDisplay avatar;
	/**
	 * Frame sprite for the shared image; its I() and K() values size the share texture, and it is
	 * drawn into that texture after the scenery.
	 */
	private org.andengine.entity.g.d shareLayer;
	/**
	 * Attached to shareLayer; at capture its b() argument is 0 for the social collection and 1 for
	 * any other.
	 */
	private org.andengine.entity.g.e collectionIcon;
	/**
	 * Caption whose formatter puts the current rank into the template; it is refreshed right
	 * before each capture.
	 */
	private LocalizedText rankLabel;
	/**
	 * On-screen placeholder that the loaded player picture is attached to as a child.
	 */
	private org.andengine.entity.g.d avatarSprite;

	/**
	 * Set after the first bindScore even when the picture URL is empty, so the picture is
	 * requested at most once per scene instance.
	 */
	private boolean iconLoaded;
	/**
	 * Raised by the share button and consumed by the next draw pass; setPressed(false) clears it.
	 */
	private boolean shareRequested;

	private ToggleButton globalTab;
	private ToggleButton socialTab;
	private ToggleButton achievementsButton;
	private ToggleButton leaderboardsButton;
	private FittingText rankNumber;
	private FittingText nameText;
	private FittingText headerText;
	private FittingText scoreText;
	private org.andengine.entity.g.d noRankIcon;
	private LocalizedText errorLabel;

	private TouchableEntity shareButton;
	/**
	 * Per-collection cache filled by leaderboardCallback; selectTab reuses it instead of loading
	 * again until clearScores empties it.
	 */
	private com.google.android.gms.games.a.e globalScore;
	private com.google.android.gms.games.a.e socialScore;
	/**
	 * Last score passed to bindScore; it supplies the rank for the share text and caption. Once
	 * set, nothing in this class resets it to null.
	 */
	private com.google.android.gms.games.a.e currentScore;

	private SpinnerEntity loadingSpinner;
	/**
	 * Must be set through setCallback before a list row is chosen, because selectPlayer uses it
	 * without a null check.
	 */
	private ResultDialog callback;

	private final FontPageManager textWriter;

	/**
	 * Null until the first tab is chosen; selectTab compares against it to skip re-selecting the
	 * same tab.
	 */
	private ToggleButton selectedTab;
	private LeaderboardScreen leaderboardList;
	private LocalizedText socialLabel;
	private LocalizedText publicLabel;

	/**
	 * Files the result under whatever collection holds when the result arrives, so selectTab
	 * cancels the old request before switching collection.
	 */
	private final ScoresCallback leaderboardCallback =
			new ScoresCallback() {
				@Override
				public void onScoresLoaded(m.a result) {
					com.google.android.gms.games.a.e score = result.c().a();
					// When collection is neither 0 nor 1, nothing is cached but the score is still
					// bound.
					if (collection == 0) {
						globalScore = score;

					} else if (collection == 1) {
						socialScore = score;
					}

					bindScore(score);

					// The spinner is stopped only after binding, so it covers the whole load.
					loadingSpinner.deactivate();
				}

				@Override
				public void onLoadFailed() {
					loadingSpinner.deactivate();
					errorLabel.a_(true);
					noRankIcon.a_(true);
					rankNumber.a_(false);
					nameText.a_(false);
					scoreText.a_(false);
				}
			};

	/**
	 * The share texture needs a GL state to be created, so creation waits for the first draw.
	 */
	private boolean textureCreated;
	/**
	 * Kept so cancelPending can cancel a request that has not completed when the user switches
	 * tabs or releases the dialog.
	 */
	private com.google.android.gms.common.api.d<m.a> pendingResult;
	private org.andengine.opengl.texture.c.a shareTexture;

	/**
	 * ======================================================================== =========
	 * CONSTRUCTOR
	 */
	public LeaderboardScene(BaseScreen menuScene, GameContext gameContext) {
		super(menuScene, gameContext, gameContext.getTextures().uiDialog3, true, null);

		/**
		 * Data
		 */
		textWriter = gameContext.getFontManager().fontLoader;

		/**
		 * Layout
		 */
		initContent();
	}

	/**
	 * ======================================================================== =========
	 * LISTENERS
	 */
	@Override
	protected void onInit() {
		// Registers this scene as a touch target, which routes events to onTouch and from there to
		// the list.
		touchRegistry.a(this);
	}

	/**
	 * Builds every child once: header ribbon, tab column, rank strip, share button, score list,
	 * separator and the offscreen share composition.
	 */
	@Override
	protected void layoutContent(TouchScene touchScene, GameContext gameContext, org.andengine.entity.a_2 parentGroup,
			float sceneWidth, float sceneHeight) {
		/**
		 * Internal
		 */
		final MainActivity activity = gameContext.getActivity();
		final org.andengine.opengl.texture.f textureManager = gameContext.getEngine().f();

		/**
		 * Resources
		 */
		final GameTextures scene = gameContext.getTextures();
		final org.andengine.opengl.a.e renderer = gameContext.getRenderer();
		final FontManager fontManager = gameContext.getFontManager();
		final ResourceRegistry resources = gameContext.getResourceRegistry();
		final LanguageManager languageManager = gameContext.getLanguageManager();
		final AudioManager audioManager = gameContext.getAudioManager();
		final Achievements achievements = gameContext.getAchievements();

		/**
		 * Sizes
		 */
		final float inset = 22 * AppConstants.scaleX;
		toggle.c_(sceneWidth - inset, sceneHeight - inset);
		toggle.d(2);

		final float middle = sceneWidth * .5f;
		// The tab column starts here and each further tab is placed lower.
		final float tabPosition = sceneHeight - (60f * AppConstants.scaleX);
		final org.andengine.opengl.texture.b.b ribbonRegion = scene.uiDialogRibbon3;
		// The last page of the font loader styles the name, header and score texts.
		final org.andengine.opengl.font.e buttonStyle = textWriter.getLastPage();

		/**
		 * Header
		 */
		final LeaderboardScene self = this;

		// Both header labels sit at the same centre of this ribbon; selectTab passes true to the
		// one matching the chosen tab and false to the other.
		final org.andengine.entity.g.d ribbon = new org.andengine.entity.g.d(middle, 635f * AppConstants.scaleX,
				ribbonRegion, renderer);
		ribbon.d(2);
		parentGroup.e(ribbon);

		final float centerX = ribbon.I() * .5f;
		final float centerY = (46f + 34f) * AppConstants.scaleX;
		final com.velvivia.catchmyberry.resources.LocalizedText headerButton1 = resources.find("social_leaderboard");
		final LocalizedText socialHeader = new LocalizedText(centerX, centerY, fontManager, headerButton1,
				FontManager.Alignment.SECONDARY, renderer);
		socialHeader.fitTo(388f * AppConstants.scaleX, 62f * AppConstants.scaleX);
		ribbon.e(socialHeader);
		languageManager.registerText(socialHeader);
		socialLabel = socialHeader;

		final com.velvivia.catchmyberry.resources.LocalizedText headerButton2 = resources.find("public_leaderboard");
		final LocalizedText publicHeader = new LocalizedText(centerX, centerY, fontManager, headerButton2,
				FontManager.Alignment.SECONDARY, renderer);
		publicHeader.fitTo(388f * AppConstants.scaleX, 62f * AppConstants.scaleX);
		ribbon.e(publicHeader);
		languageManager.registerText(publicHeader);
		publicLabel = publicHeader;

		/**
		 * Tab buttons
		 */
		final float horizontalEdge = 13 * AppConstants.scaleX;

		// One callback serves all four tabs; selectTab tells them apart by identity and gets force
		// false, so tapping the selected tab again does nothing.
		final ValueCallback onTabHit = new ValueCallback() {
			@Override
			public void onResult(final Object item) {
				selectTab((ToggleButton) item, false);
			}
		};

		// The tabs start inactive and only become active through setPressed(true).
		final ToggleButton buttonPublic = new ToggleButton(horizontalEdge, tabPosition, gameContext,
				scene.uiPlayGamesIcons.a(1), onTabHit);
		buttonPublic.setActive(false);
		touchScene.a(buttonPublic);
		parentGroup.e(buttonPublic);
		globalTab = buttonPublic;

		// Every offset uses buttonPublic.K(), and the fourth tab gets an extra 1.25 factor; if K()
		// returns 80, the tabs sit 0, 80, 160 and 260 below tabPosition.
		final float buttonHeight = buttonPublic.K();
		final ToggleButton buttonSocial = new ToggleButton(horizontalEdge, tabPosition - buttonHeight, gameContext,
				scene.uiPlayGamesIcons.a(0), onTabHit);
		buttonSocial.setActive(false);
		touchScene.a(buttonSocial);
		parentGroup.e(buttonSocial);
		socialTab = buttonSocial;

		final float buttonHeight2 = buttonPublic.K();
		final ToggleButton buttonAchievements = new ToggleButton(horizontalEdge,
				tabPosition - (buttonHeight + buttonHeight2), gameContext, scene.uiPlayGamesIcons.a(2), onTabHit);
		buttonAchievements.setActive(false);
		touchScene.a(buttonAchievements);
		parentGroup.e(buttonAchievements);
		this.achievementsButton = buttonAchievements;

		final float buttonHeight3 = buttonPublic.K();
		final ToggleButton buttonLeaderboards = new ToggleButton(horizontalEdge,
				tabPosition - (buttonHeight + buttonHeight2 + (buttonHeight3 * 1.25f)), gameContext,
				scene.uiGooglePlayGamesIcons.a(1), onTabHit);
		buttonLeaderboards.b_(.8f);
		buttonLeaderboards.setActive(false);
		touchScene.a(buttonLeaderboards);
		parentGroup.e(buttonLeaderboards);
		this.leaderboardsButton = buttonLeaderboards;


		/**
		 * Stand
		 */
		final float standInset = 28f * AppConstants.scaleX;
		final float standY = (523f - 1f) * AppConstants.scaleX;
		final org.andengine.opengl.texture.b.b socketRegion = scene.uiGlow;
		final float socketHalfHeight = socketRegion.e() * .32f;
		final org.andengine.entity.g.d soket = new org.andengine.entity.g.d(170 * AppConstants.scaleX,
				socketHalfHeight * .5f, socketRegion, renderer);
		soket.o(.32f);

		// The stand is as wide as the scene less the 28-unit inset and as tall as
		// socketHalfHeight.
		final ScissorSprite stand = new ScissorSprite(middle, standY, sceneWidth - standInset,
				socketHalfHeight);
		stand.d(1);
		stand.e(soket);
		parentGroup.e(stand);

		/**
		 * Error
		 */
		final com.velvivia.catchmyberry.resources.LocalizedText errorMessage = resources.find("error");
		final LocalizedText errorText = new LocalizedText(348f * AppConstants.scaleX,
				standY,
				fontManager, errorMessage, FontManager.Alignment.SECONDARY, renderer);
		errorText.d(1);
		errorText.a(org.andengine.util.adt.c.a.c);
		errorText.fitTo((247f) * AppConstants.scaleX, (50f - 2f) * AppConstants.scaleX);
		// Starts with false; onLoadFailed passes true and cancelPending passes false again.
		errorText.a_(false);
		parentGroup.e(errorText);
		languageManager.registerText(errorText);
		this.errorLabel = errorText;

		/**
		 * Loading
		 */
		final SpinnerEntity spinner = new SpinnerEntity(gameContext, middle, standY);
		spinner.d(2);
		parentGroup.e(spinner);
		// Deactivated until selectTab starts a load.
		spinner.deactivate();
		loadingSpinner = spinner;

		/**
		 * Rank
		 */
		final org.andengine.opengl.texture.b.b shelfBackRegion = scene.uiLabel3;
		final org.andengine.entity.g.d shelfBack = new org.andengine.entity.g.d(
				(27f + (.5f * 86f)) * AppConstants.scaleX, standY, shelfBackRegion, renderer);
		shelfBack.d(1);
		parentGroup.e(shelfBack);

		
		// The rank text and noRankIcon share one centre on shelfBack, and bindScore passes true to
		// exactly one of them.
		final float rankX = shelfBack.I() * .5f;
		final float rankY = shelfBack.K() * .5f;
		// Capacity 10, so the rank text has room for at most ten characters.
		final FittingText rankText = new FittingText(rankX, rankY, fontManager.subtitleFont, "", 10, renderer);
		rankText.fitTo(49f * AppConstants.scaleX, 36f * AppConstants.scaleX);
		shelfBack.e(rankText);
		rankNumber = rankText;
		
		final float axIconSize = (45f) * AppConstants.scaleX;
		final org.andengine.entity.g.d iconNoRank = new org.andengine.entity.g.d(rankX, rankY,
				scene.uiLock2, renderer);
		iconNoRank.a_(axIconSize, axIconSize);
		iconNoRank.a_(false);
		shelfBack.e(iconNoRank);
		noRankIcon = iconNoRank;

		/**
		 * Avatar
		 */
		final float avatarSize = 74f * AppConstants.scaleX;
		final float avatarY = standY;
		final org.andengine.entity.g.d avatarFoam = new org.andengine.entity.g.d(164 * AppConstants.scaleX,
				avatarY, scene.uiUser, renderer);
		avatarFoam.a_(avatarSize, avatarSize);
		avatarFoam.d(1);
		parentGroup.e(avatarFoam);
		avatarSprite = avatarFoam;

		final org.andengine.entity.g.d shelfFront = new org.andengine.entity.g.d(164 * AppConstants.scaleX,
				avatarY, scene.uiFrame2, renderer);
		shelfFront.d(2);
		parentGroup.e(shelfFront);

		/**
		 * Name
		 */
		final float labelY = 542f * AppConstants.scaleX;
		// Child of profileText that receives the same truncated name as nameText.
		final FittingText headerText = new FittingText(0, -2 * AppConstants.scaleX, buttonStyle,
				"", 20, renderer);
		headerText.h(0, 0);
		headerText.d(-1);
		headerText.a(org.andengine.util.adt.c.a.b_3);
		headerText.b(.45f);
		this.headerText = headerText;
		final FittingText profileText = new FittingText((170 + 178) * AppConstants.scaleX, labelY, buttonStyle,
				"", 20, renderer);
		profileText.d(1);
		// Fit box is (425 - 178) by (527 - 479), that is 247 by 48 units scaled by scaleX.
		profileText.fitTo((425f - 178f) * AppConstants.scaleX, (527f - 479f) * AppConstants.scaleX);
		profileText.e(headerText);
		profileText.aa();
		parentGroup.e(profileText);
		nameText = profileText;

		/**
		 * Score
		 */
		final float lineY = 498f * AppConstants.scaleX;
		final FittingText scoreText = new FittingText(
				(170 + 178) * AppConstants.scaleX, lineY, buttonStyle,
				"", 10, renderer);
		scoreText.d(1);

		// Same width as the name box, with a height of 512 - 472 = 40 units scaled.
		scoreText.fitTo((425f - 178f) * AppConstants.scaleX, (512f - 472f) * AppConstants.scaleX);
		parentGroup.e(scoreText);
		this.scoreText = scoreText;

		/**
		 * Share button
		 */
		final float shareX = 530f * AppConstants.scaleX;
		final float shareY = (815f - 293f) * AppConstants.scaleX;
		final org.andengine.opengl.texture.b.b shareRegion = scene.uiShareButton;
		// Touching the button does not share directly; it only raises the flag, because capturing
		// the image needs the GL state that the render override receives.
		final TouchableEntity buttonShare = new TouchableEntity(shareX, shareY, shareRegion, renderer) {
			@Override
			public boolean onTouchDown(org.andengine.input.a.a_2 e) {
				boolean ret = super.onTouchDown(e);

				audioManager.buttonClickSound.b();
				achievements.onButtonPressed();
				// Without a bound score there is no rank to share, so the tap plays its sound and
				// records the press but requests nothing.
				if (self.currentScore != null) {
					shareRequested = true;
				}

				return ret;
			}

			@Override
			public void setActive(boolean isActive) {
				super.setActive(isActive);

				// Passes 1 when active and .65 when inactive.
				b(isActive ? 1f : .65f);
			}
		};
		buttonShare.d(1);
		buttonShare.moveTouchAnchor(1, 1.1f);
		// Starts inactive; bindScore turns it on only while the dialog is down and the score has a
		// rank.
		buttonShare.setActive(false);
		parentGroup.e(buttonShare);
		touchScene.a(buttonShare);
		shareButton = buttonShare;

		/**
		 * Leaderboard
		 */
		final float textureSize = (145f - 45f) * AppConstants.scaleX;
		// Loads each row's icon from the URL its ScoreEntry gives, at (145 - 45) = 100 units
		// scaled square.
		final ActivityTextureCache<ScoreEntry> textureSource = new ActivityTextureCache<ScoreEntry>(activity,
				textureManager, new ActivityTextureCache.UrlSource<ScoreEntry>(textureSize, textureSize) {
					@Override
					public String resolveUrl(ScoreEntry entity) {
						return entity.getScoreIconUrl();
					}
				});

		final LeaderboardRow2.RowPool rowPool = new LeaderboardRow2.RowPool(gameContext, textureSource);
		final ListItemSlot.SlotPool slotPool = new ListItemSlot.SlotPool<>();
		final com.velvivia.catchmyberry.resources.LocalizedText emptyBoardString = resources.find("no_players");

		final float listHeight = sceneHeight * .65f;
		final float listY = 20f * AppConstants.scaleX;
		final float margin = 25f * AppConstants.scaleX;
		final float rowHeight = 90f * AppConstants.scaleX;
		final float rowGap = 3f * AppConstants.scaleX;
		// Choosing a row forwards that row's ScoreEntry to selectPlayer.
		final LeaderboardScreen list = leaderboardList = new LeaderboardScreen(gameContext, touchScene, rowPool,
				slotPool) {
			@Override
			public void accept(ListEntityItem<ScoreEntry> what) {
				self.selectPlayer(what.getData());
			}
		};

		// The list takes 80% of the scene width and 65% of its height, with 90-unit rows and
		// 3-unit gaps, and shows the no_players text when empty.
		list.layoutItem((sceneWidth * .8f), listHeight, margin, rowHeight,
				rowGap, emptyBoardString);
		list.t(.0f);
		list.c_(middle, listY);
		// Scrolling stays off until setPressed(true).
		list.setScrollEnabled(false);
		list.d(1);

		parentGroup.e(list);

		/**
		 * Separator
		 */
		final float separatorY = listHeight + listY;
		final org.andengine.entity.g.d separator = new org.andengine.entity.g.d(
				(sceneWidth * .5f), separatorY, scene.uiSeparatorLine1, renderer);
		separator.t(.0f);
		separator.d(1);
		parentGroup.e(separator);

		/**
		 * Image capture
		 */
		final float headerY = 125f * AppConstants.scaleX;
		final float buntingWidth = 480f * AppConstants.scaleX;
		final org.andengine.opengl.texture.b.b frameRegion = scene.shareFrame;
		final float extentX = frameRegion.d();
		final float extentY = frameRegion.e();
		final float layerX = extentX * .5f;
		final float layerY = extentY * .5f;
		final org.andengine.entity.g.d worker = shareLayer = new org.andengine.entity.g.d(layerX,
				layerY, frameRegion, renderer);

		final org.andengine.entity.g.e helix = collectionIcon = new org.andengine.entity.g.e(90 * AppConstants.scaleX,
				550 * AppConstants.scaleX, scene.uiPlayGamesIcons, renderer);
		worker.e(helix);

		final org.andengine.util.adt.c.a tint = new org.andengine.util.adt.c.a(0, 140f / 255f, 180f / 255f);
		final float captionY = 511f * AppConstants.scaleX;
		final com.velvivia.catchmyberry.resources.LocalizedText shareMessage1 = resources.find("share_leaderboard_rank");
		// Built with room for the template's longest translation but no text; the override on
		// rankLabel copies every text into it, so it holds the same string as a second layer.
		final LocalizedText scoreMessage1 = new LocalizedText(layerX, captionY, fontManager,
				FontManager.Alignment.SECONDARY, shareMessage1.getMaxLength(), new org.andengine.entity.text.c(), renderer);
		scoreMessage1.fitTo((380f / 2) * AppConstants.scaleX, (180f / 2) * AppConstants.scaleX);
		scoreMessage1.a(tint);
		scoreMessage1.b(.54f);
		languageManager.registerText(scoreMessage1);

		final float captionY2 = 515f * AppConstants.scaleX;
		final LocalizedText scoreMessage = rankLabel = new LocalizedText(layerX, captionY2, fontManager,
				shareMessage1, FontManager.Alignment.SECONDARY, renderer) {
			@Override
			public void a(CharSequence text) throws OutOfCharactersException {
				super.a(text);

				// Remember base text
				scoreMessage1.a(text);
			}
		};
		scoreMessage.fitTo((380f / 2) * AppConstants.scaleX, (180f / 2) * AppConstants.scaleX);
		// Replaces the player_rank placeholder with currentScore.b(); with b() returning 12, that
		// placeholder becomes "12". Without a score the template is returned unchanged.
		scoreMessage.setFormatter(new LocalizedText.TextFormatter() {
			@Override
			public String format(org.andengine.opengl.font.e font, String text) {
				return currentScore != null ? StringExt.formatTemplate(text, "player_rank",
						String.valueOf(currentScore.b())) : text;
			}
		});
		scoreMessage.a(tint);
		languageManager.registerText(scoreMessage);

		worker.e(scoreMessage1);
		worker.e(scoreMessage);

		// Shares the frame's centre and extent, so the scenery and frame line up in the texture.
		final org.andengine.entity.a_2 subgroup = new org.andengine.entity.a_2(layerX,
				layerY, extentX, extentY);
		background = subgroup;

		final org.andengine.entity.d.a_2 bunting1 = new org.andengine.entity.d.a_2(
				layerX, headerY, buntingWidth, 194f * AppConstants.scaleX, renderer);
		bunting1.t(.0f);
		bunting1.b(new org.andengine.util.adt.c.a(35f / 255f, 153f / 255f, 46f / 255f),
				new org.andengine.util.adt.c.a(14f / 255f, 124f / 255f, 33f / 255f));
		subgroup.e(bunting1);

		final org.andengine.entity.d.a_2 bunting2 = new org.andengine.entity.d.a_2(
				layerX, headerY + (360f / 2 * AppConstants.scaleX), buntingWidth, 325f * AppConstants.scaleX, renderer);
		bunting2.t(.0f);
		bunting2.b(new org.andengine.util.adt.c.a(23f / 255f, 154f / 255f, 192f / 255f),
				new org.andengine.util.adt.c.a(32f / 255f, 198f / 255f, 246f / 255f));
		subgroup.e(bunting2);


		final org.andengine.entity.g.d shareCape1 = new org.andengine.entity.g.d(143f * AppConstants.scaleX,
				321f * AppConstants.scaleX, scene.bush1, renderer);
		subgroup.e(shareCape1);

		final org.andengine.entity.g.d shareCape2 = new org.andengine.entity.g.d(424 * AppConstants.scaleX,
				320f * AppConstants.scaleX, scene.bush1, renderer);
		subgroup.e(shareCape2);

		final org.andengine.entity.g.d hamster = new org.andengine.entity.g.d(layerX,
				headerY + (132f * AppConstants.scaleX), scene.figureHamster4, renderer);
		hamster.t(.38f);

		final float hamsterCenterX = hamster.I() * .5f;
		final org.andengine.entity.g.d shareShadow = new org.andengine.entity.g.d(hamsterCenterX,
				6f * AppConstants.scaleX, scene.uiShadowRound, renderer);
		shareShadow.b(.27f);
		shareShadow.d(-1);
		hamster.e(shareShadow);
		hamster.aa();

		final CostumeDisplay preview = avatar = new CostumeDisplay(gameContext);
		preview.c_(4f * AppConstants.scaleX + hamsterCenterX, 85f * AppConstants.scaleX);
		hamster.e(preview);

		final org.andengine.entity.g.d shareCrown = new org.andengine.entity.g.d(
				hamsterCenterX, 185f * AppConstants.scaleX, scene.uiCrown, renderer);
		shareCrown.t(.0f);
		hamster.e(shareCrown);

		final org.andengine.entity.g.d shareHalo = new org.andengine.entity.g.d(
				shareCrown.I() * .5f, 145f * AppConstants.scaleX, scene.uiGlow, renderer);
		shareHalo.b_(.9f);
		shareCrown.e(shareHalo);

		subgroup.e(hamster);
	}

	@Override
	@SuppressLint("WrongCall")
	public void a(org.andengine.opengl.util.b pGLState, org.andengine.engine.a.b pCamera) {
		// The texture is built lazily on the first frame at the frame sprite's I() and K() values
		// cast to int, because it needs the GL state passed in here.
		final boolean first = !textureCreated;

		if (first) {
			org.andengine.entity.g.d wrapper = shareLayer;
			org.andengine.opengl.texture.c.a texture = shareTexture = new org.andengine.opengl.texture.c.a(
					context.getActivity().i(), (int) wrapper.I(), (int) wrapper.K());
			texture.e(pGLState);
			textureCreated = true;
		}

		// The normal scene is drawn first; a pending capture then renders on top of this frame's
		// work.
		super.a(pGLState, pCamera);

		if (shareRequested) {
			final org.andengine.opengl.texture.c.a out = shareTexture;
			final org.andengine.entity.g.d wrapper = shareLayer;
			final CostumeDisplay preview = avatar;
			// Slots are cleared and re-sent before each capture so the preview reflects the
			// current costume.
			preview.clearAllSlots();
			preview.sendSlotIds();

			collectionIcon.b(collection == 1 ? 0 : 1);
			// Refreshing reruns the rank formatter, which also updates scoreMessage1 through the
			// override.
			rankLabel.refresh();

			// Between out.a and out.g the scenery group is drawn first, then the frame with its
			// icon and captions.
			out.a(pGLState, true);
			final org.andengine.entity.a_2 group = background;
			group.a(pGLState, pCamera);
			wrapper.a(pGLState, pCamera);
			out.g(pGLState);

			// Share
			final Bitmap screenshot = out.h(pGLState);
			final GameContext context = this.context;
			final ResourceRegistry resources = context.getResourceRegistry();
			final Activity activity = context.getActivity();
			final Resources appResources = activity.getResources();
			// Collection 1 selects the social template; any other value, including -1, selects the
			// global one.
			final com.velvivia.catchmyberry.resources.LocalizedText messageTemplate = resources.find(collection == 1
					? "share_social_leaderboard_rank_message"
					: "share_global_leaderboard_rank_message");
			// currentScore is non-null here because shareRequested is only raised while it is set,
			// and this class never resets it to null.
			final long rank = currentScore.b();
			final String message = StringExt.formatTemplate(
					messageTemplate.getTranslation(LanguageManager.currentTag), "player_rank", String.valueOf(rank),
					"app_download_link", appResources.getString(R.string.app_download_link));
			// The capture is flattened onto black before sharing; only this flattened copy is
			// recycled below.
			final Bitmap shadowBitmap = BitmapUtil.flattenOnBlack(screenshot);

			// Falls back to sharing the message alone when image sharing returns false.
			final boolean sharedImage = ShareUtil.shareImage(activity, shadowBitmap, message);
			if (!sharedImage) {
				ShareUtil.shareText(activity, message);
			}

			final String collectionTypo = collection == 1? "Social" : "Public";
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			// Records whether an image went out and which collection was shared.
			tracker.trackSharing("Ranking", sharedImage ? "Image" : "No-Image", collectionTypo + "-Collection" );

			shadowBitmap.recycle();

			// Cleared so each tap produces exactly one capture and share.
			shareRequested = false;
		}
	}
	
	/**
	 * ========================================================================= =========
	 * METHODS
	 */
	public void clearScores() {
		// The next tab selection loads again; currentScore keeps its value.
		globalScore = null;
		socialScore = null;
	}
	
	/**
	 * Fills the rank strip from one score entry and records it as currentScore. Both the callback
	 * and the cache path in selectTab use it.
	 */
	private void bindScore(com.google.android.gms.games.a.e score) {
		final FontPageManager textWriter = this.textWriter;
		
		if (!iconLoaded) {
			final MainActivity activity = context.getActivity();
			final org.andengine.opengl.texture.f textureManager = activity.i();
			final String memberPictureUri = score.getScoreHolderIconImageUrl();
			// A null or empty URL skips loading, yet iconLoaded is still set below, so no later
			// score retries.
			if (!StringExt.isNullOrEmpty(memberPictureUri)) {
				final float size = (145f - 45f) * AppConstants.scaleX;
				// The callback may receive null; the picture sprite is added only when both the
				// wrapper and its texture exist.
				TextureLoader.loadBitmap(activity, textureManager, memberPictureUri, size, size, new ValueCallback() {

					@Override
					public void onResult(final Object item) {
						final org.andengine.opengl.texture.b.d wrapper = (org.andengine.opengl.texture.b.d) item;
						if (wrapper != null) {

							final org.andengine.opengl.texture.b_2 texture = wrapper.a();
							if (texture != null) {
								texture.h();
								final org.andengine.opengl.a.e mng = LeaderboardScene.this.context.getRenderer();
								final org.andengine.entity.g.d avatarSprite = LeaderboardScene.this.avatarSprite;
								final float iconSize = 74f * AppConstants.scaleX;
								final org.andengine.entity.g.d foam = new org.andengine.entity.g.d(
										avatarSprite.I() * .5f, avatarSprite.I() * .5f, wrapper, mng);
								foam.a_(iconSize, iconSize);
								avatarSprite.e(foam);
							}
						}
					}

				});
			}
			iconLoaded = true;
		}

		// Set name and score
		final boolean noRank = score.b() == -1;
		noRankIcon.a_(noRank);
		rankNumber.a_(!noRank);
		if(!noRank) {
			rankNumber.a(score.c());
		}
		
		final FittingText nameText = this.nameText;
		nameText.a_(true);
		// The name is cut to nameText.e() before writing so it stays within the text's capacity.
		final String scorerName = StringExt.truncate(score.g(), nameText.e());
		textWriter.writeText(nameText, scorerName);

		textWriter.writeText(headerText, scorerName);


		final FittingText scoreText = this.scoreText;
		final String scoreString = score.d();
		// The score is written only if it fits the 10-character capacity. A longer one clears the
		// text.
		if (scoreString.length() <= scoreText.e()) {
			textWriter.writeText(scoreText, scoreString);
		} else {
			textWriter.writeText(scoreText, "");
		}

		scoreText.a_(true);
		currentScore = score;

		// Button
		if(isDown()) {
			shareButton.setActive(!noRank);
		}
	}
	
	/**
	 * Stops any in-flight score request that has not completed and resets the spinner, share
	 * button and error label to their idle values.
	 */
	private void cancelPending() {
		// Cancel pending load
		if(pendingResult != null && !pendingResult.c()) {
			pendingResult.b();
		}
		
		// Stop spinner
		loadingSpinner.deactivate();
		
		// Button
		shareButton.setActive(false);
		errorLabel.a_(false);
	}

	/**
	 * The achievements and leaderboards buttons only open external screens and never change
	 * selectedTab or collection.
	 */
	protected void selectTab(ToggleButton target, boolean force) {
		if(target == achievementsButton) {
			GamesManager.getInstance().showAchievements();
		}
		else if(target == leaderboardsButton) {
			GamesManager.getInstance().showLeaderboard();
		}
		else {
			final ToggleButton current = selectedTab;
			// force lets setPressed reload the global tab even when it is already selected.
			if(force || current != target) {
				final GameContext context = this.context;
				context.getAudioManager().buttonClickSound.b();
				context.getAchievements().onButtonPressed();
				if(current != null) {
					current.setChecked(false);
				}

				final boolean isGlobal = target == globalTab;
				final boolean isSocial = target == socialTab;
				
				// Update labels
				socialLabel.a_(isSocial);
				publicLabel.a_(isGlobal);

				final LeaderboardScreen list = leaderboardList;

				// Collection
				final int newCollection = isGlobal? 0 : isSocial? 1 : -1;

				// The old request is cancelled before collection is reassigned, since
				// leaderboardCallback files results under the current collection.
				cancelPending();
				collection = newCollection;

				// A cached score is bound at once with no request and no spinner.
				final com.google.android.gms.games.a.e score = newCollection == 0? globalScore : newCollection == 1? socialScore : null;
				if(score != null) {
					bindScore(score);
				} else {
					// Load leaderboard scores
					pendingResult = GamesManager.getInstance().loadLeaderboardScores(newCollection, leaderboardCallback);
					
					// Start spinner
					loadingSpinner.activate();
				}

				// Refresh page
				list.setPageIndex(newCollection);
				list.reload();

				target.setChecked(true);
				selectedTab = target;
			}
		}
	}

	/**
	 * The dialog acts only when bindEntry accepts the entry.
	 */
	protected void selectPlayer(final ScoreEntry score) {
		final ResultDialog callback = this.callback;
		if(callback.bindEntry(score)) {
			callback.onAction();
		}
	}
	
	@Override
	public void setPressed(boolean isPressed, boolean touch) {
		super.setPressed(isPressed, touch);

		final LeaderboardScreen list = leaderboardList;
		
		if(touch) {
			if(isPressed) {
				selectTab(globalTab, true);
			}
			else {
				cancelPending();
				list.B_();
			}
		}

		// The list's scrolling and all four tabs follow the pressed state.
		list.setScrollEnabled(isPressed);
		globalTab.setActive(isPressed);
		socialTab.setActive(isPressed);
		achievementsButton.setActive(isPressed);
		leaderboardsButton.setActive(isPressed);
		
		// Share button
		if (!isPressed) {
			shareButton.setActive(false);
			// Clearing the flag on release stops a capture from firing after the dialog closes.
			shareRequested = false;
		}
	}
	
	@Override
	public boolean onTouch(org.andengine.input.a.a_2 e) {
		final LeaderboardScreen list = leaderboardList;
		
		list.onTouch(e);
		
		return pressed;
	}
	
	@Override
	public void onTouchExit() { }

	/**
	 * Provides the dialog that selectPlayer depends on.
	 */
	public void setCallback(ResultDialog target) {
		callback = target;
	}
}
