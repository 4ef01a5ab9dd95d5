/*
 * Shows a grayscale copy of the dressed hamster with a coloured copy inside progressRect, topped
 * by a localised loading label. The constructor builds the scene graph once and keeps the parts
 * that change in fields. onShow copies the current costume onto both figures, undoes what update
 * does at completion, then calls update(0). update turns a percentage into a position for
 * progressRect, and at 100 it starts the stored modifiers and the timer. getProgress reports a
 * constant.
 */
package com.velvivia.catchmyberry.menu2;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.RenderedEntity;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.shader.GrayscaleShaderProgram;

import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.b.o;
import org.andengine.entity.b.q;
import org.andengine.entity.b.r;
import org.andengine.entity.b.s;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.color.Color;

public final class LoadingScreen extends BaseScreen {

	private final Entity loadingText;
	private final Entity rootEntity;

	private final Sprite barFrame;
	private final Sprite rotatingSprite;
	private final Sprite glowSprite;
	private final Sprite pulseSprite;

	private final CostumeDisplay progressBarA;
	private final CostumeDisplay progressBarB;

	private final org.andengine.entity.a.a progressRect;
	/**
	 * The inset kept at each end of the span that update maps percentages onto (75 at scaleX 1).
	 */
	private final float margin;
	private final float barWidth;

	private final org.andengine.engine.b.c.b flashTimer;
	private final org.andengine.entity.b.j loopModifier;
	private final org.andengine.entity.b.j pulseModifier;

	public LoadingScreen(final GameContext context) {
		super(context, null);

		final GameTextures scene = context.getTextures();
		final org.andengine.opengl.a.e renderer = context.getRenderer();
		final FontManager fontManager = context.getFontManager();
		final ResourceRegistry resources = context.getResourceRegistry();
		final LanguageManager strings = context.getLanguageManager();

		final TouchLayer layer = new TouchLayer();

		// Aggiungiamo il layer del background
		margin = 75.0f * AppConstants.scaleX;
		final float corrOffsetX = AppConstants.centerX;
		final float corrOffsetY = AppConstants.centerY;

		layer.a(new org.andengine.entity.e.a.d(AppConstants.screenWidth, AppConstants.screenHeight, scene.backgroundPattern1, AppConstants.scaleX, renderer));

		final org.andengine.entity.d.a_2 rect = new org.andengine.entity.d.a_2(corrOffsetX, corrOffsetY, AppConstants.screenWidth, AppConstants.screenHeight, renderer);
		rect.a(new Color(0.43529412f, 0.78039217f, 0.9764706f, 0.9f), new Color(0.50980395f, 0.84705883f, 0.94509804f, 0.9f));
		rect.c();
		layer.e(rect);

		final org.andengine.opengl.texture.b.b gradientTextureRegion = scene.backgroundGradient;
		final float gradientW = gradientTextureRegion.d();
		final float gradientH = gradientTextureRegion.e();
		gradientTextureRegion.a(AppConstants.scaleX * gradientW, gradientH * AppConstants.scaleX);

		final Sprite gradientLeft = new Sprite(0.0f, 0.0f, 360.0f * AppConstants.scaleX, AppConstants.screenHeight, gradientTextureRegion, renderer);
		gradientLeft.e(true);
		gradientLeft.h(0.0078125f, 0.0f);
		layer.e(gradientLeft);

		final Sprite gradientRight = new Sprite(AppConstants.screenWidth, 0.0f, gradientW * AppConstants.scaleX, AppConstants.screenHeight, gradientTextureRegion, renderer);
		gradientRight.h(0.9921875f, 0.0f);
		layer.e(gradientRight);

		final Entity subLayer = new Entity();
		layer.e(subLayer);

		// corrOffsetX3 (450*scaleX) becomes barWidth and progressRect's width, and corrOffsetX4
		// (560*scaleX) its height. Halved, they place both hamster figures at the middle of that
		// box.
		final float corrOffsetX3 = 450.0f * AppConstants.scaleX;
		final float corrOffsetY4 = 40.0f * AppConstants.scaleX + corrOffsetY;
		final Sprite frameSprite = new Sprite(corrOffsetX, corrOffsetY4, scene.uiGlow, renderer);

		frameSprite.b_(0.5f);
		subLayer.e(frameSprite);
		barFrame = frameSprite;

		final float corrOffsetX4 = 560.0f * AppConstants.scaleX;
		final RenderedEntity entity = new RenderedEntity(scene.menuAtlas) {
			@Override
			protected final void onRenderFailed() {
				a_(false);
				d(true);
			}
		};

		subLayer.e(entity);

		final Sprite spriteA = new Sprite(corrOffsetX3 * 0.5f, corrOffsetX4 * 0.5f, scene.figureHamster4, renderer);
		entity.e(spriteA);

		final float halfWidth = spriteA.I() * 0.5f;
		final float halfHeight = spriteA.K() * 0.5f;

		final CostumeDisplay costumeA = new CostumeDisplay(context);
		// costumeB gets the same offset (halfWidth + 4*scaleX, 85*scaleX), so both costume
		// overlays sit on the same spot of their figure.
		costumeA.c_(4.0f * AppConstants.scaleX + halfWidth, 85.0f * AppConstants.scaleX);
		spriteA.e(costumeA);

		// Grayscale copy of the rendered costume frame
		final Sprite fillRect = new Sprite(corrOffsetX, corrOffsetY4, entity.getTexture(), renderer);
		// Drawn at barFrame's point using the texture RenderedEntity produces from spriteA and
		// costumeA. progressRect's left edge, corrOffsetX7 = centerX - barWidth/2, puts its
		// coloured figure on the same centerX.
		fillRect.a(GrayscaleShaderProgram.getInstance());
		subLayer.e(fillRect);
		progressBarA = costumeA;
		glowSprite = fillRect;

		final Sprite spriteB = new Sprite(corrOffsetX3 * 0.5f, corrOffsetX4 * 0.5f, scene.figureHamster4, renderer);
		final float corrOffsetX6 = 122.0f * AppConstants.scaleX;
		final float corrOffsetY6 = 140.0f * AppConstants.scaleX;
		final Sprite spriteC = new Sprite(corrOffsetX6, corrOffsetY6, scene.figureHamsterClosedEyes, renderer);
		// spriteC, the closed-eyes figure, is a child of spriteB offset by (122, 140)*scaleX. Its
		// a_ flag is also set by onShow, by update and by flashTimer's callback.
		spriteC.a_(false);
		spriteB.e(spriteC);

		final CostumeDisplay costumeB = new CostumeDisplay(context);
		costumeB.c_(halfWidth + 4.0f * AppConstants.scaleX, 85.0f * AppConstants.scaleX);
		spriteB.e(costumeB);

		final float corrOffsetX7 = corrOffsetX - 0.5f * corrOffsetX3;

		// Colored costume frame, revealed as loading progresses
		final org.andengine.entity.a.a rect2 = new org.andengine.entity.a.a(corrOffsetX7, corrOffsetY4, corrOffsetX3, corrOffsetX4);
		rect2.s(0.0f);
		rect2.e(spriteB);
		subLayer.e(rect2);
		rotatingSprite = spriteB;
		progressBarB = costumeB;
		progressRect = rect2;
		pulseSprite = spriteC;
		barWidth = corrOffsetX3;

		final q rotateUp = new q(3.0f, 0.0f, 360.0f);
		final r scaleUp = new r(1.0f, 0.5f, 0.5625f);
		loopModifier = new o(rotateUp, scaleUp);

		final r scaleDown = new r(0.2f, 1.0f, 1.1f, org.andengine.util.modifier.a.l.a());
		final r scaleDown2 = new r(0.2f, 1.1f, 1.0f, org.andengine.util.modifier.a.j.a());
		pulseModifier = new s(scaleDown, scaleDown2);

		// Sets the a_ flag on spriteC (the same sprite as pulseSprite) back to false. This undoes
		// the a_(true) that update applies at 100 percent, where flashTimer.B_ is also called.
		flashTimer = new org.andengine.engine.b.c.b(0.15f, new org.andengine.engine.b.c.a() {
			@Override
			public final void a() {
				spriteC.a_(false);
			}
		});

		layer.a(flashTimer);

		final float loadingY = corrOffsetY4 - (120.0f * AppConstants.scaleX + halfHeight);
		final Entity loadingEntity = new Entity(corrOffsetX, loadingY);

		final com.velvivia.catchmyberry.resources.LocalizedText textResource = resources.find("loading");
		final LocalizedText loadingA = createLabel(fontManager, renderer, textResource, 0.0f, 0.0f);
		strings.registerText(loadingA);

		// A second label from the same text resource, offset by (-2, -4)*scaleX and given
		// Color.b_3 and b(0.45f). It is attached before loadingA, and both are registered with the
		// LanguageManager.
		final LocalizedText loadingB = createLabel(fontManager, renderer, textResource, -2.0f * AppConstants.scaleX, -4.0f * AppConstants.scaleX);
		loadingB.a(Color.b_3);
		loadingB.b(0.45f);
		strings.registerText(loadingB);

		loadingEntity.e(loadingB);
		loadingEntity.e(loadingA);

		subLayer.e(loadingEntity);
		loadingText = loadingEntity;

		this.layers = layer;
		rootEntity = subLayer;
	}

	private static LocalizedText createLabel(final FontManager fontManager, final org.andengine.opengl.a.e renderer, final com.velvivia.catchmyberry.resources.LocalizedText text, final float x, final float y) {
		final LocalizedText label = new LocalizedText(x, y, fontManager, text, FontManager.Alignment.SECONDARY, renderer);
		label.fitTo(800.0f * AppConstants.scaleX, 90.0f * AppConstants.scaleX);
		return label;
	}

	@Override
	public final SceneType getScreenType() {
		return SceneType.LOADING;
	}

	@Override
	public final void onShow(final boolean active) {
		super.onShow(active);

		final Map<String, Object> prefs = gameContext.getPrefs();

		final CostumeDisplay costumeA = progressBarA;
		final CostumeDisplay costumeB = progressBarB;

		// costumeA is cleared and sendSlotIds is called on it. costumeB then copies its moustache,
		// clothing, hat, hair and necklace items one by one, so the coloured figure wears what the
		// grayscale one shows.
		costumeA.clearAllSlots();
		costumeA.sendSlotIds();

		costumeB.clearAllSlots();
		costumeB.equipItem(costumeA.getMoustacheItem());
		costumeB.equipItem(costumeA.getClothingItem());
		costumeB.equipItem(costumeA.getHatItem());
		costumeB.equipItem(costumeA.getHairItem());
		costumeB.equipItem(costumeA.getNecklaceItem());

		// Each call from here to update(0) reverses or repeats what update does at 100 percent.
		// The b calls use the same modifiers, and progressRect, glowSprite and pulseSprite get the
		// opposite flags. A screen shown again therefore starts in its pre-completion state.
		final Sprite barFrame = this.barFrame;
		barFrame.b_(0.5f);
		barFrame.b(loopModifier);

		final Sprite rotatingSprite = this.rotatingSprite;
		rotatingSprite.b_(1.0f);
		rotatingSprite.b(pulseModifier);

		progressRect.b(true);
		glowSprite.a_(true);
		pulseSprite.a_(false);
		update(0);

		// The key works once: if present, whatever its value, it hides the label and passes
		// -60*scaleX to rootEntity.l. It is then removed, so the next showing has the text unless
		// the key is put again.
		final boolean hideText = prefs.containsKey("Screen.Loading.HideText");
		if (hideText) {
			prefs.remove("Screen.Loading.HideText");
		}

		loadingText.a_(!hideText);
		rootEntity.l(hideText ? -60.0f * AppConstants.scaleX : 0);
	}

	@Override
	public final void update(final float percentage) {
		final float startX = margin;
		final float endX = barWidth - 2.0f * margin;
		// At scaleX 1 the span is 450 - 2*75 = 300, so 0 gives 75, 50 gives 75 + 150 = 225 and 99
		// gives 372.
		final float progressX = startX + endX / 100.0f * percentage;
		if (percentage < 100) {
			progressRect.c_(progressX);

		} else {
			// At exactly 100, progressX is 375 at scale 1, and adding the margin again gives 450,
			// the full barWidth. This branch runs again on every call at 100 or above.
			progressRect.c_(startX + progressX);

			final Sprite frame = barFrame;
			final org.andengine.entity.b.j rotationLoop = loopModifier;
			frame.b(rotationLoop);
			frame.a(rotationLoop);
			rotationLoop.c();

			final Sprite character = rotatingSprite;
			final org.andengine.entity.b.j pulseLoop = pulseModifier;
			glowSprite.a_(false);
			character.b(pulseLoop);
			character.a(pulseLoop);
			pulseLoop.c();
			pulseSprite.a_(true);
			flashTimer.B_();
			progressRect.b(false);
		}
	}

	@Override
	public final float getProgress() {
		// Always 0.75, whatever percentage update last received.
		return 0.75f;
	}

}
