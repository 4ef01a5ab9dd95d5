/*
 * Builds a dialog that shows one leaderboard player: a header with the tag and a shadow copy, a
 * figure with a blinking eye overlay and a costume display, three counters with icons and
 * multiplier badges, and score and level cards. layoutContent creates these elements and keeps
 * references to the ones that change. bindEntry parses the entry's player id into the shared stats
 * record and writes the values into those elements. It returns false when the id is empty or does
 * not parse, or when any value is longer than 10 characters. ScoreCard and MultiplierBadge are the
 * reusable parts; each registers its localized label with the LanguageManager.
 */
package com.velvivia.catchmyberry.leaderboard;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.article.SlotType;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.games.ProgressRecord;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.util.StringExt;

import org.andengine.entity.sprite.Sprite;

public final class ResultDialog extends PressableButton implements TouchTarget {
	/**
	 * Applied to the title label of each ScoreCard.
	 */
	private static final org.andengine.util.adt.c.a outlineColor = new org.andengine.util.adt.c.a(0x31 / 255f, 0x43 / 255f, 0xA7 / 255f);
	/**
	 * One record shared by every dialog; each bindEntry call parses over it.
	 */
	private static ProgressRecord stats = new ProgressRecord();
	private final FontPageManager fonts;

	private FittingText headerLabel, shadowLabel, firstStat, secondStat, thirdStat;
	private CostumeDisplay medal;
	private ScoreCard scoreCard, levelCard;

	public ResultDialog(BaseScreen host, GameContext context) {
		super(host, context, context.getTextures().uiDialog3, true, null, 0.84f);
		this.fonts = context.getFontManager().fontLoader;

		initContent();
	}

	@Override
	protected final void onInit() {
		touchRegistry.a(this);
	}

	@Override
	protected final void layoutContent(TouchScene chrome, GameContext context, org.andengine.entity.a_2 pane, float width, float height) {
		final GameTextures gameTextures = context.getTextures();
		final org.andengine.opengl.a.e vboManager = context.getRenderer();
		final ResourceRegistry registry = context.getResourceRegistry();

		toggle.c_(width - 22 * AppConstants.scaleX, height - 22 * AppConstants.scaleX);
		toggle.d(2);

		final org.andengine.opengl.font.e mainFont = fonts.getLastPage();
		// The shadow copy sits 2 scaled units lower and has the same 25-character capacity as
		// headerLabel; bindEntry writes the same text into both.
		final FittingText headerShadow = new FittingText(0, -2 * AppConstants.scaleX, mainFont, "", 25, vboManager);
		headerShadow.a(org.andengine.util.adt.c.a.b_3);
		headerShadow.b(0.42f);
		headerShadow.h(0, 0);
		headerShadow.d(-1);

		final FittingText headerLabel = new FittingText(width * 0.5f, height * 0.87f, mainFont, "", 25, vboManager);
		headerLabel.d(2);
		headerLabel.fitTo(width * 0.90f, 62 * AppConstants.scaleX);
		headerLabel.e(headerShadow);
		headerLabel.aa();
		pane.e(headerLabel);
		this.headerLabel = headerLabel;
		this.shadowLabel = headerShadow;

		// The statistics box position also places the figure on the same x and the two cards at
		// statBgY plus and minus 80 scaled units.
		final float statBgX = 155 * AppConstants.scaleX;
		final float statBgY = 253 * AppConstants.scaleX;

		final Sprite statsBackground = new Sprite(statBgX, statBgY, gameTextures.uiBlueBox, vboManager);
		statsBackground.b_(0.78f);
		statsBackground.d(1);
		pane.e(statsBackground);

		final float figurePivotY = 225 * AppConstants.scaleX;
		final org.andengine.opengl.texture.b.b figureTexture = gameTextures.figureHamster4;
		// Half of figureTexture.d(), used below to place the medal relative to the figure.
		final float figurePivotX = figureTexture.d() * 0.5f;

		final Sprite eggHead = new Sprite(statBgX, figurePivotY, figureTexture, vboManager);
		eggHead.b_(0.6f);
		eggHead.d(1);
		eggHead.t(0);
		pane.e(eggHead);

		final Sprite eyesMask = new Sprite(122 * AppConstants.scaleX, 140 * AppConstants.scaleX, gameTextures.figureHamsterClosedEyes, vboManager);
		eyesMask.a_(false);
		eggHead.e(eyesMask);

		// Shows the eyes overlay for a short moment roughly every two seconds
		eggHead.a(new org.andengine.engine.b.d() {
			private float elapsedTime = 0f;
			private boolean invisible = false;


			@Override
			public final void a(float delta) {
				// The timer adds up frame deltas. Past 2 s, a_(true) is applied once, guarded by
				// invisible; past 2.15 s, a_(false) is applied and the timer goes back to 0. With
				// 0.1 s frames, a total of 2.1 switches the overlay and 2.2 resets it, so each
				// cycle is about 2.15 s and any overshoot is dropped.
				final float totalElapsed = elapsedTime + delta;
				if (totalElapsed > 2.15f) {
					eyesMask.a_(false);
					invisible = false;
					elapsedTime = 0f;
				} else if (totalElapsed > 2f) {
					if (!invisible) {
						eyesMask.a_(true);
						invisible = true;
					}

					elapsedTime = totalElapsed;
				} else {
					elapsedTime = totalElapsed;
				}
			}

			@Override
			public final void B_() {
			}
		});

		// Positioned from figurePivotX; bindEntry fills its five slots.
		final CostumeDisplay medal = new CostumeDisplay(context);
		medal.c_(4 * AppConstants.scaleX + figurePivotX, 85 * AppConstants.scaleX);
		eggHead.e(medal);
		this.medal = medal;

		// The box is split into sixths, and each column is centred at 1, 3 or 5 sixths. For a
		// width of 300, unitWidth is 50, the centres are 50, 150 and 250, and each label is 100 −
		// 5 × scaleX wide.
		final float unitWidth = statsBackground.I() / 6f;
		final float statsIconY = 115 * AppConstants.scaleX;
		final float labelY = 53 * AppConstants.scaleX;
		final float labelWidth = unitWidth * 2f - 5 * AppConstants.scaleX;

		final Sprite score1 = new Sprite(unitWidth, statsIconY, gameTextures.uiGeneralIcons.a(0), vboManager);
		score1.b_(0.9f);
		statsBackground.e(score1);

		final FittingText firstStat = createStatLabel(context, unitWidth, labelY, labelWidth);
		statsBackground.e(firstStat);
		this.firstStat = firstStat;

		final float secondStatsX = unitWidth * 3f;
		final Sprite score2 = new Sprite(secondStatsX, statsIconY, gameTextures.uiGeneralIcons.a(1), vboManager);
		score2.b_(0.9f);
		statsBackground.e(score2);

		final FittingText secondStat = createStatLabel(context, secondStatsX, labelY, labelWidth);
		statsBackground.e(secondStat);
		this.secondStat = secondStat;

		// The second column's badge is given multiplier 2 and the third column's badge is given 3.
		final MultiplierBadge doubleBadge = new MultiplierBadge(context, secondStatsX, 2);
		statsBackground.e(doubleBadge);

		final float thirdStarX = unitWidth * 5f;
		final float rocketY = statsIconY + 4 * AppConstants.scaleX;
		final Sprite rocket = new Sprite(thirdStarX, rocketY, gameTextures.figureRocket, vboManager);
		rocket.b_(0.445f);
		rocket.a_(-23f);

		// The second rocket copy is offset 3 units in x and −4 in y, and is added before the
		// rocket itself.
		final Sprite rocketShadow = new Sprite(3 * AppConstants.scaleX + thirdStarX, rocketY - 4 * AppConstants.scaleX, gameTextures.figureRocket, vboManager);
		rocketShadow.a(org.andengine.util.adt.c.a.b_3);
		rocketShadow.b(0.45f);
		rocketShadow.b_(0.452f);
		rocketShadow.a_(-23f);

		statsBackground.e(rocketShadow);
		statsBackground.e(rocket);

		final FittingText thirdStat = createStatLabel(context, thirdStarX, labelY, labelWidth);
		statsBackground.e(thirdStat);
		this.thirdStat = thirdStat;

		final MultiplierBadge quadBadge = new MultiplierBadge(context, thirdStarX, 3);
		statsBackground.e(quadBadge);

		final float cardOffsetX = 385 * AppConstants.scaleX;
		final float cardOffsetY = 80 * AppConstants.scaleX;

		// The resource keys "score" and "level" give the card titles.
		final LocalizedText labelLoader1 = registry.find("score");
		final ScoreCard scoreCard = new ScoreCard(context, cardOffsetX, statBgY + cardOffsetY, labelLoader1);
		scoreCard.d(1);
		scoreCard.b_(0.82f);
		pane.e(scoreCard);
		this.scoreCard = scoreCard;

		final LocalizedText labelLoader2 = registry.find("level");
		final ScoreCard levelCard = new ScoreCard(context, cardOffsetX, statBgY - cardOffsetY, labelLoader2);
		levelCard.d(1);
		levelCard.b_(0.82f);
		pane.e(levelCard);
		this.levelCard = levelCard;
	}

	/**
	 * Every counter label uses the subtitle font with room for 10 characters, the same limit that
	 * bindEntry checks before writing.
	 */
	private static final FittingText createStatLabel(GameContext context, float x, float y, float width) {
		final org.andengine.opengl.a.e vboManager = context.getRenderer();
		final FontManager fontManager = context.getFontManager();

		final FittingText label = new FittingText(x, y, fontManager.subtitleFont, "", 10, vboManager);
		label.fitTo(width, 55 * AppConstants.scaleX);
		return label;
	}

	/**
	 * Returns true only when the id parses and all five values fit; otherwise the counters and
	 * cards keep their earlier text.
	 */
	public final boolean bindEntry(ScoreEntry entry) {
		boolean result = false;
		final String playerId = entry.getPlayerId();

		// A null or empty id returns false before any element changes.
		if (!StringExt.isNullOrEmpty(playerId) && stats.parse(playerId)) {
			// Truncating to 25 matches the 25-character capacity of both header labels.
			final String headerText = StringExt.truncate(entry.getPlayerTag(), 25);
			final FontPageManager fontManager = fonts;
			fontManager.writeText(headerLabel, headerText);
			fontManager.writeText(shadowLabel, headerText);

			final CostumeDisplay costumeDisplay = medal;
			final ProgressRecord record = stats;
			// Each slot from the parsed record is passed to the costume display with its matching
			// SlotType.
			costumeDisplay.equipItemOrSlot(record.getSlotOne(), SlotType.SLOT_ONE);
			costumeDisplay.equipItemOrSlot(record.getSlotTwo(), SlotType.SLOT_TWO);
			costumeDisplay.equipItemOrSlot(record.getSlotThree(), SlotType.SLOT_THREE);
			costumeDisplay.equipItemOrSlot(record.getSlotFour(), SlotType.SLOT_FOUR);
			costumeDisplay.equipItemOrSlot(record.getSlotFive(), SlotType.SLOT_FIVE);

			final String firstStatStr = String.valueOf(record.getFirstCount());
			final String secondStatStr = String.valueOf(record.getSecondCount());
			final String thirdStatStr = String.valueOf(record.getThirdCount());
			final String scoreStr = String.valueOf(entry.getScore());
			final String levelStr = String.valueOf(record.getMaxCount());

			// Each label holds 10 characters. A score such as 12345678901 has 11 digits, so the
			// method returns false and writes no counter or card, even though the header and
			// costume have already been updated.
			if (firstStatStr.length() <= 10 && secondStatStr.length() <= 10 && thirdStatStr.length() <= 10 && scoreStr.length() <= 10 && levelStr.length() <= 10) {
				firstStat.a(firstStatStr);
				secondStat.a(secondStatStr);
				thirdStat.a(thirdStatStr);

				final ScoreCard levelCard = this.levelCard;
				scoreCard.setText(scoreStr);

				levelCard.setText(levelStr);

				result = true;
			}
		}

		return result;
	}

	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 event) {
		// Reports the inherited pressed flag rather than handling the event itself.
		return pressed;
	}

	@Override
	public final void onTouchExit() {
		// Does nothing
	}

	/**
	 * A framed card with a localized title at 112 scaled units and a value label at 55; setText
	 * writes the value, up to 10 characters.
	 */
	final class ScoreCard extends Sprite {
		private final FittingText valueLabel;

		public ScoreCard(GameContext context, float x, float y, LocalizedText titleLoader) {
			super(x, y, context.getTextures().uiFrame3, context.getRenderer());

			final org.andengine.opengl.a.e vboManager = context.getRenderer();
			final FontManager fontManager = context.getFontManager();
			final LanguageManager langManager = context.getLanguageManager();

			final float midX = 123 * AppConstants.scaleX;
			final org.andengine.opengl.font.e labelFont = fontManager.subtitleFont;

			final com.velvivia.catchmyberry.language.LocalizedText localeLabel = new com.velvivia.catchmyberry.language.LocalizedText(midX, 112 * AppConstants.scaleX, fontManager, titleLoader, FontManager.Alignment.SECONDARY, vboManager);
			localeLabel.fitTo(150 * AppConstants.scaleX, 42 * AppConstants.scaleX);
			localeLabel.a(outlineColor);
			e(localeLabel);
			langManager.registerText(localeLabel);

			final FittingText localeText = new FittingText(midX, 55 * AppConstants.scaleX, labelFont, "", 10, vboManager);
			localeText.fitTo(150 * AppConstants.scaleX, 48 * AppConstants.scaleX);
			e(localeText);
			valueLabel = localeText;
		}

		public final void setText(String text) {
			valueLabel.a(text);
		}
	}

	/**
	 * A mark that carries the "points_multiplier" text, with this badge's multiplier filled into
	 * the template.
	 */
	final class MultiplierBadge extends Sprite {
		private final int multiplier;

		public MultiplierBadge(GameContext context, float x, int multiplier) {
			super(x, 0, context.getTextures().uiMark, context.getRenderer());
			this.multiplier = multiplier;
			t(0.8f);

			final org.andengine.opengl.a.e vboManager = context.getRenderer();
			final FontManager fontManager = context.getFontManager();
			final ResourceRegistry registry = context.getResourceRegistry();
			final LanguageManager langManager = context.getLanguageManager();

			final LocalizedText textSource = registry.find("points_multiplier");
			final com.velvivia.catchmyberry.language.LocalizedText localizedText = new com.velvivia.catchmyberry.language.LocalizedText(N * 0.5f, 51 * AppConstants.scaleX, fontManager, textSource, FontManager.Alignment.SECONDARY, vboManager);
			localizedText.a_(-15f);
			localizedText.fitTo(48 * AppConstants.scaleX, 48 * AppConstants.scaleX);
			localizedText.setFormatter(new com.velvivia.catchmyberry.language.LocalizedText.TextFormatter() {
				@Override
				public final String format(org.andengine.opengl.font.e font, String text) {
					// Each time the text is formatted, the "multiplier" key is replaced with the
					// badge's number, for example 2 for the second column.
					return StringExt.formatTemplate(text, new String[] { "multiplier", String.valueOf(multiplier) });
				}
			});
			e(localizedText);
			langManager.registerText(localizedText);
		}
	}
}
