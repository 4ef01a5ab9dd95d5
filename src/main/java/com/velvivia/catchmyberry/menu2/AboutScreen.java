/*
 * Builds a scrolling about page from four pieces kept in order in items: a thanks text with names
 * filled into its template, a button that opens the privacy link, an about text carrying the app
 * name and package version, and a scaled logo frame. All four are handed to one
 * InertialDragSprite. layoutItems turns that order into offsets and a total contentHeight, which
 * the sprite's update handler reads each frame to keep the content moving and to reset it once it
 * passes the limits. Touches go only to gestureHandler, which is built later on the UI thread, so
 * the screen ignores touches until that runnable has run.
 */
package com.velvivia.catchmyberry.menu2;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.GestureDetector;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LinkOpener;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.SoundButton;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.menu.TouchableSprite;
import com.velvivia.catchmyberry.gesture.FlingGestureListener;
import com.velvivia.catchmyberry.gesture.GestureTouchListener;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.scene.LevelBackground;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;

import java.util.ArrayList;

public final class AboutScreen
extends BaseScreen
implements org.andengine.entity.e.c {

	/**
	 * Final offset left by layoutItems; the update handler compares H() against it every frame, so
	 * layoutItems must run before the first frame, which the constructor ensures.
	 */
	private float contentHeight;
	/**
	 * Null until the UI-thread runnable runs; a() returns false for every touch in the meantime.
	 */
	private GestureTouchListener gestureHandler;
	private final LevelBackground background;
	private final TouchableEntity overlay;
	/**
	 * The order here is the order layoutItems stacks them in: thanks text, privacy button, about
	 * text, logo frame.
	 */
	private final ArrayList<org.andengine.entity.a_2> items;
	private final InertialDragSprite scrollArea;

	public AboutScreen(final GameContext gameContext) {
		super(gameContext, new TouchScene(gameContext.getChargeBar()));
		final ChargeBar chargeBar = gameContext.getChargeBar();
		final Activity activity = gameContext.getActivity();
		final org.andengine.opengl.a.e engine = gameContext.getRenderer();
		final GameTextures scene = gameContext.getTextures();
		final FontManager fontManager = gameContext.getFontManager();
		final Resources resources = activity.getResources();
		final ResourceRegistry storage = gameContext.getResourceRegistry();
		final LanguageManager resources2 = gameContext.getLanguageManager();
		final TouchScene scene2 = this.scene;
		final TouchLayer layers = new TouchLayer();
		// Shared background stored in prefs under Game.CommonBackground; the cast throws
		// ClassCastException if another type is stored under that key.
		this.background = (LevelBackground) getValue("Game.CommonBackground");
		layers.a(this.background);
		final float size = 100.0f * AppConstants.scaleX;
		this.overlay = new SoundButton(size, size, gameContext);
		this.overlay.enableTouch();
		scene2.e(this.overlay);
		scene2.a(this.overlay);
		final InertialDragSprite inertialDragSprite = new InertialDragSprite(AppConstants.centerX, 0.0f, AppConstants.screenWidth, AppConstants.screenHeight, engine, chargeBar, false, true, 2.2f);
		inertialDragSprite.b(0.0f);
		final float maxSpeed = AppConstants.centerX;
		final ArrayList<org.andengine.entity.a_2> items = new ArrayList<org.andengine.entity.a_2>();
		final float n3 = 210.0f * AppConstants.scaleX;
		// Wrap width for both texts. With scaleX 1 and screenWidth 1280, n3 is 210 and (1280 -
		// 420) × 1.1764705 ≈ 1011.8. The factor is about 1/0.85, the value later passed to b_ on
		// both wrapped texts.
		final float altScreenWidth = (AppConstants.screenWidth - n3 * 2.0f) * 1.1764705f;
		final com.velvivia.catchmyberry.resources.LocalizedText localizedText = storage.find("special_thanks_to");
		final com.velvivia.catchmyberry.resources.LocalizedText localizedText2 = storage.find("special_thanks_to_people");
		// The length bound for the formatted text is the sum of both entries' getMaxLength(),
		// because the names are inserted into the thanks template.
		final int n4 = localizedText.getMaxLength() + localizedText2.getMaxLength();
		final LocalizedText localizedText3 = new LocalizedText(maxSpeed, 0.0f, fontManager, localizedText, FontManager.Alignment.SECONDARY, n4, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.b), engine);
		localizedText3.setFormatter(new LocalizedText.TextFormatter() {
			@Override
			public final String format(final org.andengine.opengl.font.e font, final String s) {
				// The names always come from getEnglish(), whatever the current language, and the
				// filled template is then wrapped to altScreenWidth.
				return TextWrapper.wrapText(font, StringExt.formatTemplate(s, new String[]{ "names", localizedText2.getEnglish() }), altScreenWidth);
			}
		});
		localizedText3.t(0.0f);
		localizedText3.b_(0.85f);
		resources2.registerText(localizedText3);
		inertialDragSprite.e(localizedText3);
		items.add(localizedText3);
		// Overrides the base touch-down. The click sound and achievement call still run through
		// super, then the privacy link opens, and false is returned where the base returns true.
		final PrivacyPolicyButton privacyPolicyButton = new PrivacyPolicyButton(maxSpeed, gameContext) {
			@Override
			public final boolean onTouchDown(final org.andengine.input.a.a_2 touchEvent) {
				super.onTouchDown(touchEvent);
				LinkOpener.open(activity, resources.getString(R.string.velvivia_privacy_link));
				return false;
			}
		};
		inertialDragSprite.e(privacyPolicyButton);
		layers.a(privacyPolicyButton);
		items.add(privacyPolicyButton);
		// Fallback values shown in the about text when the package lookup throws
		// NameNotFoundException.
		int versionCode = -1;
		String versionName = "Unknown";
		try {
			final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		final LocalizedText localizedText4 = new LocalizedText(maxSpeed, 0.0f, fontManager, storage.find("about_catch_my_berry"), FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.b), engine);
		// Effectively final copies so the anonymous formatter can capture them; the originals are
		// reassigned inside the try block.
		final int versionCode2 = versionCode;
		final String versionName2 = versionName;
		localizedText4.setFormatter(new LocalizedText.TextFormatter() {
			@Override
			public final String format(final org.andengine.opengl.font.e font, final String s) {
				return TextWrapper.wrapText(font, StringExt.formatTemplate(s, "app_name", String.valueOf(resources.getString(R.string.app_name)), "app_version_number", String.valueOf(versionCode2), "app_version_name", String.valueOf(versionName2)), altScreenWidth);
			}
		});
		localizedText4.t(0.0f);
		localizedText4.b_(0.85f);
		resources2.registerText(localizedText4);
		inertialDragSprite.e(localizedText4);
		items.add(localizedText4);
		final org.andengine.opengl.texture.b.b logo = scene.velviviaLogo;
		// The frame is 1.1 times the logo's d() by e() values, and the logo is placed at half of
		// the frame's I() and K().
		final org.andengine.entity.d.f logoFrame = new org.andengine.entity.d.f(maxSpeed, 0.0f, 1.1f * logo.d(), 1.1f * logo.e(), engine);
		logoFrame.t(0.0f);
		logoFrame.b_(0.5f);
		logoFrame.e(new org.andengine.entity.g.d(0.5f * logoFrame.I(), 0.5f * logoFrame.K(), logo, engine));
		inertialDragSprite.e(logoFrame);
		items.add(logoFrame);
		// GestureDetector has to be created on the UI thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				final GestureDetector detector = new GestureDetector(activity, new FlingGestureListener(inertialDragSprite, 0.3f));
				AboutScreen.this.gestureHandler = new GestureTouchListener(detector, inertialDragSprite);
			}
		});
		// Threshold below which the handler forces motion: with scaleX 1 it is 100, and any
		// velocityY slower than that is replaced by -100.
		final float minScrollSpeed = 100.0f * AppConstants.scaleX;
		inertialDragSprite.t(1.0f);
		layers.e(inertialDragSprite);
		layers.a(this);
		// keeps the credits scrolling and jumps back to the start once they have scrolled past
		inertialDragSprite.a(new org.andengine.engine.b.d() {
			@Override
			public final void B_() {
			}

			@Override
			public final void a(final float timeSinceElapsedPyhsics) {
				// velocityY is read before any change, so the check further down sees the speed
				// the frame started with.
				final float velocityY = inertialDragSprite.getVelocityY();
				if (Math.abs(velocityY) < minScrollSpeed) {
					inertialDragSprite.setVelocityY(-minScrollSpeed * AppConstants.scaleX);
				}
				final float h = inertialDragSprite.H();
				// Worked case: with contentHeight 740 and screenHeight 720, the reset fires when
				// H() is above 1460 or below 0. A positive velocity is then zeroed, so on the next
				// frame the minimum-speed check replaces it with the negative speed.
				if (h - AboutScreen.this.contentHeight > AppConstants.screenHeight || h < 0.0f) {
					inertialDragSprite.l(0.0f);
					if (velocityY > 0.0f) {
						inertialDragSprite.setVelocityY(0.0f);
					}
				}
			}
		});
		// Fields are assigned only after all children exist. layers must be set here because
		// BaseScreen.onHide calls layers.c() without a null check.
		this.items = items;
		this.scrollArea = inertialDragSprite;
		this.layers = layers;
		this.layoutItems();
	}

	// stacks the items vertically with padding and stores the total height
	private void layoutItems() {
		final ArrayList<org.andengine.entity.a_2> items = this.items;
		final int size = items.size();
		// Worked case with scaleX 1: padding 40 and items whose L() are 300, 80, 200 and 120 use n
		// = 40, 380, 500 and 740 in turn and end at 900. That total becomes contentHeight and is
		// also passed to scrollArea.g.
		final float paddingY = 40.0f * AppConstants.scaleX;
		float n = paddingY;
		for (int i = 0; i < size; ++i) {
			final org.andengine.entity.a_2 item = items.get(i);
			item.l(item.N() * item.L() + n);
			n += item.L() + paddingY;
		}
		this.contentHeight = n;
		this.scrollArea.g(n);
	}

	@Override
	protected final void onMenuRequested(final GameTextures gameTextures) {
		// super runs first so the shared set is filled before the background, palm, cloud, bush
		// and hamster textures are added. This is reached from the BaseScreen constructor before
		// any AboutScreen field is set, so it uses only its parameter and components.
		super.onMenuRequested(gameTextures);
		this.components.addTexture(gameTextures.commonBackgroundLayer1);
		this.components.addTexture(gameTextures.commonBackgroundLayer2Half1);
		this.components.addTexture(gameTextures.commonBackgroundLayer2Half2);
		this.components.addTexture(gameTextures.palm1Leaf1);
		this.components.addTexture(gameTextures.palm1Leaf2);
		this.components.addTexture(gameTextures.palm1Leaf3);
		this.components.addTexture(gameTextures.palm1Leaf4);
		this.components.addTexture(gameTextures.palm1Leaf5);
		this.components.addTexture(gameTextures.palm2Leaf1);
		this.components.addTexture(gameTextures.palm2Leaf2);
		this.components.addTexture(gameTextures.palm2Leaf3);
		this.components.addTexture(gameTextures.palm2Leaf4);
		this.components.addTexture(gameTextures.palm2Leaf5);
		this.components.addTexture(gameTextures.palm2Coconut1);
		this.components.addTexture(gameTextures.palm3Leaf1);
		this.components.addTexture(gameTextures.palm3Leaf2);
		this.components.addTexture(gameTextures.cloud1);
		this.components.addTexture(gameTextures.cloud2);
		this.components.addTexture(gameTextures.cloud3);
		this.components.addTexture(gameTextures.cloud4);
		this.components.addTexture(gameTextures.cloud5);
		this.components.addTexture(gameTextures.cloud6);
		this.components.addTexture(gameTextures.cloud7);
		this.components.addTexture(gameTextures.smokeCloud1);
		this.components.addTexture(gameTextures.smokeCloud2);
		this.components.addTexture(gameTextures.bush1);
		this.components.addTexture(gameTextures.berryBush1);
		this.components.addTexture(gameTextures.hamster);
	}

	@Override
	public final boolean a(final org.andengine.entity.e.e pScene, final org.andengine.input.a.a_2 touchEvent) {
		// Local copy because gestureHandler is written from the UI thread; while it is still null,
		// every touch returns false.
		final GestureTouchListener gestureHandler = this.gestureHandler;
		return gestureHandler != null && gestureHandler.a(pScene, touchEvent);
	}

	@Override
	public final SceneType getScreenType() {
		return SceneType.ABOUT;
	}

	@Override
	public final void onShow(final boolean active) {
		super.onShow(active);
		// Only an active show re-runs layoutItems, so contentHeight matches the items' current L()
		// values, and then calls l(0) and stopMotion on the scroll area.
		if (active) {
			this.background.setOverlayVisible(true);
			this.layoutItems();
			this.scrollArea.l(0.0f);
			this.scrollArea.stopMotion();
		}
	}

	@Override
	public final void onHide(final boolean b) {
		super.onHide(b);
		// Only when b is true is the background overlay turned off, scene.b() called and the sound
		// button set active again; super has already run scene.c() and layers.c().
		if (b) {
			this.background.setOverlayVisible(false);
			this.scene.b();
			this.overlay.setActive(true);
		}
	}

	/**
	 * Button on uiOrangeButton3 whose about_privacypolicy label is built twice; the enclosing
	 * screen overrides onTouchDown to open the link.
	 */
	class PrivacyPolicyButton extends TouchableSprite
	{
		protected final GameContext context;

		public PrivacyPolicyButton(final float n, final GameContext gameContext) {
			super(n, 0.0f, gameContext.getTextures().uiOrangeButton3, 40.0f * AppConstants.scaleX, 40.0f * AppConstants.scaleX, 40.0f * AppConstants.scaleX, 40.0f * AppConstants.scaleX, gameContext.getRenderer());
			this.a_(370.0f * AppConstants.scaleX, 80.0f * AppConstants.scaleX);
			this.enableTouch();
			this.releaseTouch();
			this.moveTouchAnchor(1.0f, 1.1f);
			this.context = gameContext;
			final com.velvivia.catchmyberry.resources.LocalizedText find = gameContext.getResourceRegistry().find("about_privacypolicy");
			// Both labels use the same entry. The true variant, passed to e() first, sits at 43 ×
			// scaleX and gets the extra a(...) and b(0.4f) calls; the false variant sits at 47 ×
			// scaleX.
			final LocalizedText linkText = this.createLinkText(gameContext, find, false);
			this.e(this.createLinkText(gameContext, find, true));
			this.e(linkText);
		}

		private LocalizedText createLinkText(final GameContext gameContext, final com.velvivia.catchmyberry.resources.LocalizedText localizedText, final boolean b) {
			final FontManager fontManager = gameContext.getFontManager();
			final org.andengine.opengl.a.e engine = gameContext.getRenderer();
			final LanguageManager resources = gameContext.getLanguageManager();
			final float n = (b ? 43 : 47) * AppConstants.scaleX;
			final LocalizedText textItem = new LocalizedText(0.5f * N, n, fontManager, localizedText, FontManager.Alignment.SECONDARY, engine);
			// Each label is fitted into 325 × 55 scaled units and registered with the
			// LanguageManager on its own.
			textItem.fitTo(325.0f * AppConstants.scaleX, 55.0f * AppConstants.scaleX);
			resources.registerText(textItem);
			if (b) {
				textItem.a(org.andengine.util.adt.c.a.b_3);
				textItem.b(0.4f);
			}
			return textItem;
		}

		@Override
		public boolean onTouchDown(final org.andengine.input.a.a_2 touchEvent) {
			final GameContext context = this.context;
			// Plays the click sound and reports the press to achievements; returning true differs
			// from the AboutScreen override, which returns false.
			context.getAudioManager().buttonClickSound.b();
			context.getAchievements().onButtonPressed();
			return true;
		}
	}
}
