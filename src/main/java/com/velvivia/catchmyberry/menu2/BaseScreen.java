/*
 * Shared base for menu screens: it owns the GameContext, the TouchScene passed in, a TextureSet
 * listing the textures a screen needs, and the buttons registered through addMenuItem. The
 * constructor fills the texture set by calling onMenuRequested, which subclasses override by
 * calling super first and then adding their own textures. reloadSettings clears the set and runs
 * the same method again. The back key and the button scans work on the same menuItems list, and
 * onHide relies on a subclass having assigned layers, because BaseScreen never sets it.
 */
package com.velvivia.catchmyberry.menu2;

import android.content.Intent;
import android.view.KeyEvent;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.screen.PressableButton;

import java.util.ArrayList;

public abstract class BaseScreen
implements Screen {
	protected final GameContext gameContext;
	protected final TouchScene scene;
	/**
	 * Not final and never assigned here; each subclass sets it in its constructor, and onHide
	 * dereferences it without a null check.
	 */
	protected TouchLayer layers;
	/**
	 * Starts empty and is cleared before each refill, so reloadSettings does not list textures
	 * twice.
	 */
	protected final TextureSet components;
	/**
	 * Set true by onShow and false by onHide, whatever argument either receives.
	 */
	protected boolean visible;
	/**
	 * Scanned by hasActiveItem, countActiveItems and onKeyDown; an empty list makes all three
	 * report nothing pressed.
	 */
	protected final ArrayList<PressableButton> menuItems;

	@Override
	public final org.andengine.engine.a.a.a getGameScene() {
		return this.scene;
	}

	public BaseScreen(final GameContext gameContext, final TouchScene scene) {
		// menuItems and components are created before onMenuRequested is called below, because
		// overrides add to components at once.
		this.menuItems = new ArrayList<PressableButton>();
		this.components = new TextureSet();
		this.gameContext = gameContext;
		this.scene = scene;
		// Overridable call from the constructor: a subclass override runs before that subclass's
		// own fields are initialized, so it must rely only on its parameter and components.
		this.onMenuRequested(gameContext.getTextures());
	}

	protected void onMenuRequested(final GameTextures gameTextures) {
		this.components.addTexture(gameTextures.progressBarBorderCorner);
		this.components.addTexture(gameTextures.backgroundGradient);
		this.components.addTexture(gameTextures.gameAtlas);
		this.components.addTexture(gameTextures.figureHamster4);
		this.components.addTexture(gameTextures.figureHamsterClosedEyes);
		this.components.addTexture(gameTextures.shareFrame);
		this.components.addTexture(gameTextures.star);
		this.components.addTexture(gameTextures.backgroundShopHalf1);
		this.components.addTexture(gameTextures.backgroundShopHalf2);
		this.components.addTexture(gameTextures.shopItemGeneral);
		this.components.addTexture(gameTextures.shopItemHats1);
		this.components.addTexture(gameTextures.shopItemHats2);
		this.components.addTexture(gameTextures.shopItemDresses1);
		this.components.addTexture(gameTextures.shopItemDresses2);
		this.components.addTexture(gameTextures.shopItemJewelry);
		this.components.addTexture(gameTextures.shopItemHairstyles1);
		this.components.addTexture(gameTextures.shopItemHairstyles2);
		this.components.addTexture(gameTextures.shopItemHairstyles3);
		this.components.addTexture(gameTextures.shopItemCoins);
		this.components.addTexture(gameTextures.figureBird1);
		this.components.addTexture(gameTextures.figureCoin);
		this.components.addTexture(gameTextures.uiBerryBush);
		this.components.addTexture(gameTextures.uiBulb);
		this.components.addTexture(gameTextures.uiSubmenuBar);
		this.components.addTexture(gameTextures.uiPlayButton);
		this.components.addTexture(gameTextures.uiCircleButton1);
		this.components.addTexture(gameTextures.uiCircleButton2);
		this.components.addTexture(gameTextures.uiOrangeButton1);
		this.components.addTexture(gameTextures.uiOrangeButton2);
		this.components.addTexture(gameTextures.uiOrangeButton3);
		this.components.addTexture(gameTextures.uiFacebookButton1);
		this.components.addTexture(gameTextures.uiFacebookButton2);
		this.components.addTexture(gameTextures.uiBlueButton);
		this.components.addTexture(gameTextures.uiTwitterButton);
		this.components.addTexture(gameTextures.uiInfoButton);
		this.components.addTexture(gameTextures.uiSoundButton);
		this.components.addTexture(gameTextures.uiMusicButton);
		this.components.addTexture(gameTextures.uiVibrationButton);
		this.components.addTexture(gameTextures.uiDisplay);
		this.components.addTexture(gameTextures.uiPointerIcon);
		this.components.addTexture(gameTextures.uiGearIcon);
		this.components.addTexture(gameTextures.uiArrowLeftIcon);
		this.components.addTexture(gameTextures.uiArrowRightIcon);
		this.components.addTexture(gameTextures.uiListIcon);
		this.components.addTexture(gameTextures.uiRepeatIcon1);
		this.components.addTexture(gameTextures.uiRepeatIcon2);
		this.components.addTexture(gameTextures.uiPausePlayIcon);
		this.components.addTexture(gameTextures.uiShopIcon);
		this.components.addTexture(gameTextures.uiBoltIcon);
		this.components.addTexture(gameTextures.uiStar);
		this.components.addTexture(gameTextures.uiDialog1);
		this.components.addTexture(gameTextures.uiDialog2);
		this.components.addTexture(gameTextures.uiDialog3);
		this.components.addTexture(gameTextures.uiDialogRibbon1);
		this.components.addTexture(gameTextures.uiDialogRibbon2);
		this.components.addTexture(gameTextures.uiShineGlow);
		this.components.addTexture(gameTextures.uiCloseButton);
		this.components.addTexture(gameTextures.uiSpeechBalloon);
		this.components.addTexture(gameTextures.uiLock1);
		this.components.addTexture(gameTextures.uiLock2);
		this.components.addTexture(gameTextures.uiBlueBox9Slice);
		this.components.addTexture(gameTextures.uiTab1Selected);
		this.components.addTexture(gameTextures.uiTab1Unselected);
		this.components.addTexture(gameTextures.uiTabIcons);
		this.components.addTexture(gameTextures.uiShopItemButton);
		this.components.addTexture(gameTextures.uiGlow);
		this.components.addTexture(gameTextures.uiTabs2);
		this.components.addTexture(gameTextures.uiShopButton);
		this.components.addTexture(gameTextures.uiCoins);
		this.components.addTexture(gameTextures.uiTag1);
		this.components.addTexture(gameTextures.uiTag2);
		this.components.addTexture(gameTextures.uiCancelIcon);
		this.components.addTexture(gameTextures.uiOrangeArrow);
		this.components.addTexture(gameTextures.uiLabel1);
		this.components.addTexture(gameTextures.uiLabel2);
		this.components.addTexture(gameTextures.uiLabel3);
		this.components.addTexture(gameTextures.uiLabelAd);
		this.components.addTexture(gameTextures.uiBerriesIcon);
		this.components.addTexture(gameTextures.uiBalanceBar);
		this.components.addTexture(gameTextures.uiPlusIcon);
		this.components.addTexture(gameTextures.uiConfetti);
		this.components.addTexture(gameTextures.uiInfiniteIcon);
		this.components.addTexture(gameTextures.uiUser);
		this.components.addTexture(gameTextures.uiCheckbox);
		this.components.addTexture(gameTextures.uiGooglePlayGamesIcons);
		this.components.addTexture(gameTextures.uiLoadingSpinner);
		this.components.addTexture(gameTextures.uiGeneralIcons);
		this.components.addTexture(gameTextures.uiTrophy);
		this.components.addTexture(gameTextures.uiTv);
		this.components.addTexture(gameTextures.uiYellowBoxNarrow);
		this.components.addTexture(gameTextures.uiYellowBoxWide);
		this.components.addTexture(gameTextures.uiFrame1);
		this.components.addTexture(gameTextures.uiShadowRound);
		this.components.addTexture(gameTextures.uiRatingStars);
		this.components.addTexture(gameTextures.uiFrame2);
		this.components.addTexture(gameTextures.uiDownloadIcon);
		this.components.addTexture(gameTextures.uiTooltip);
	}

	public final void addMenuItem(final PressableButton pressableButton) {
		this.menuItems.add(pressableButton);
	}

	public final boolean hasActiveItem() {
		final ArrayList<PressableButton> menuItems = this.menuItems;
		// Scans from the end and stops at the first button whose isDown() is true; only the
		// yes-or-no answer is returned, not which button.
		for (int i = menuItems.size() - 1; i >= 0; --i) {
			if (menuItems.get(i).isDown()) {
				return true;
			}
		}
		return false;
	}

	public final int countActiveItems() {
		final ArrayList<PressableButton> menuItems = this.menuItems;
		int n = 0;
		// Same backward scan as hasActiveItem, but it counts every pressed button instead of
		// stopping.
		for (int i = menuItems.size() - 1; i >= 0; --i) {
			if (menuItems.get(i).isDown()) {
				++n;
			}
		}
		return n;
	}

	public final void putValue(final String s, final Object o) {
		// Values go into the GameContext's shared prefs, so any screen reading the same key sees
		// them; AboutScreen reads its background this way.
		this.gameContext.getPrefs().put(s, o);
	}

	public final Object getValue(final String s) {
		return this.gameContext.getPrefs().get(s);
	}

	// back key releases the first pressed menu item
	@Override
	public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
		// Keycode 4 is KeyEvent.KEYCODE_BACK; a repeat count of 0 skips auto-repeated events while
		// the key is held.
		if (n == 4 && keyEvent.getRepeatCount() == 0) {
			final ArrayList<PressableButton> menuItems = this.menuItems;
			// Scans front to back, unlike the two counting methods. After calling releaseOut on
			// the first pressed button it returns true to report the key as handled; with none
			// pressed, false is returned.
			for (int size = menuItems.size(), i = 0; i < size; ++i) {
				final PressableButton pressableButton = menuItems.get(i);
				if (pressableButton.isDown()) {
					pressableButton.releaseOut();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onKeyUp(final int n, final KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onActivityResult(final int n, final int n2, final Intent intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public float getProgress() {
		return 0.0f;
	}

	@Override
	public void reloadSettings(final boolean b) {
		// The flag is ignored: textures are fetched from the context again, and the set is cleared
		// first so the refill adds no duplicates.
		final GameTextures scene = this.gameContext.getTextures();
		this.components.clear();
		this.onMenuRequested(scene);
	}

	@Override
	public void onShow(final boolean visible) {
		// visible becomes true even when the argument is false.
		this.visible = true;
	}

	@Override
	public void onHide(final boolean b) {
		this.visible = false;
		// scene is null-checked but layers is not, so a subclass that never assigned layers fails
		// at the next line.
		if (this.scene != null) {
			this.scene.c();
		}
		this.layers.c();
	}

	@Override
	public final TouchLayer getLayers() {
		return this.layers;
	}

	@Override
	public final TextureSet getComponents() {
		return this.components;
	}

	@Override
	public void update(final float n) {
	}

	public final TouchScene getTouchScene() {
		return this.scene;
	}
}
