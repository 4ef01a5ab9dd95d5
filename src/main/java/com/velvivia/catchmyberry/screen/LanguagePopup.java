/*
 * Shows a popup with a headline, its shadow and one flag button for each searchable language, laid
 * out in rows of four. An indicator marks the current language. Touching a flag plays the click
 * sound, reports the press to achievements and calls onLanguageSelected, an empty hook that
 * subclasses override. setPressed resolves the current language, moves the indicator to its button
 * and keeps that button inactive, while every other button is active only while the popup is
 * pressed.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.Language;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.TouchableShape;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;

import java.util.ArrayList;

public class LanguagePopup extends PressableButton implements TouchTarget {
	/**
	 * Flag button that remembers its Language. Its onTouchDown plays the click sound, reports the
	 * press and returns true.
	 */
	class LanguageButton extends TouchableShape {

		private final GameContext context;
		private final Language language;

		public LanguageButton(Language language, float x, float y, GameContext context) {
			super(x, y, context.getTextures().uiLanguageFlags, context.getRenderer(), 
					(byte) 0);
			this.context = context;
			this.language = language;
		}

		@Override
		public boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
			final GameContext context = this.context;
			context.getAudioManager().buttonClickSound.b();
			context.getAchievements().onButtonPressed();
			return true;
		}

		public final Language getLanguage() {
			return this.language;
		}
	}
	
	// popup graphics
	private org.andengine.entity.g.d selectionIndicator;
	
	/**
	 * Buttons in creation order. setPressed walks this list to place the indicator and switch
	 * buttons on or off.
	 */
	private final ArrayList<LanguageButton> languageButtons = new ArrayList<LanguageButton>();

	public LanguagePopup(
			BaseScreen screen, GameContext context, PressListener pressListener) {
		super(screen, context, context.getTextures().uiDialog3, true, pressListener, 0.803f);
		this.initContent();
	}

	@Override
	protected final void onInit() {
		touchRegistry.a(this);
	}

	@Override
	protected final void layoutContent(
			TouchScene touchScene, GameContext context, org.andengine.entity.a_2 parent, float width, float height) {
		final org.andengine.opengl.a.e renderer = context.getRenderer();
		final FontManager fontManager = context.getFontManager();
		final ResourceRegistry storage = context.getResourceRegistry();
		final LanguageManager resources = context.getLanguageManager();
		final GameTextures scene = context.getTextures();
		final ArrayList<LanguageButton> languageButtons = this.languageButtons;
		
		toggle.c_(width - 22*AppConstants.scaleX, height - 22*AppConstants.scaleX);
		toggle.d(2);
	
		final float centerX = width * 0.50f;
		com.velvivia.catchmyberry.resources.LocalizedText languageHeadline = storage.find("language");
		LocalizedText languageText = new LocalizedText(centerX, 480*AppConstants.scaleX, 
				fontManager, languageHeadline, FontManager.Alignment.SECONDARY, renderer);
		languageText.d(2);
		languageText.fitTo(215*AppConstants.scaleX, 70*AppConstants.scaleX);
		parent.e(languageText);
		resources.registerText(languageText);
		
		LocalizedText languageShadow = new LocalizedText(centerX, 480*AppConstants.scaleX - 4 * AppConstants.scaleX, 
				fontManager, languageHeadline, FontManager.Alignment.SECONDARY, renderer);
		languageShadow.a(org.andengine.util.adt.c.a.b_3);
		languageShadow.b(0.45f);
		languageShadow.d(1);
		languageShadow.fitTo(215*AppConstants.scaleX, 70*AppConstants.scaleX);
		parent.e(languageShadow);
		resources.registerText(languageShadow);

		// create selection indicator
		selectionIndicator = new org.andengine.entity.g.d(0.0f, 0.0f, 
				scene.uiLanguageButton, renderer);
		selectionIndicator.d(1);
		selectionIndicator.b_(1.25f);
		parent.e(selectionIndicator);
		
		// buttons are laid out in rows of four
		float languageButtonX = 110*AppConstants.scaleX;
		// Starting 1.5 button widths left of center puts the four columns at -165, -55, +55 and
		// +165 scaled units from centerX, which centers each full row.
		float languageXOrigin = centerX - 1.5f * languageButtonX;
		float languageX = languageXOrigin;
		float languageY = 390*AppConstants.scaleX;
		int i = 0;
		for (Language language : Language.sortedByName()) {
			// Skipped languages do not take a grid slot, because i counts only the buttons
			// actually created.
			if (!language.isSearchable()) {
				continue;
			}
			
			// The anonymous subclass keeps the base click behaviour and then forwards the button's
			// language to onLanguageSelected.
			LanguageButton languageButton = new LanguageButton(language, languageX, languageY, context) {
				
				@Override
				public boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
					final boolean result = super.onTouchDown(touchEvent);
					onLanguageSelected(getLanguage());
					return result;
				}
			};
			// Every button starts inactive until setPressed(true) is called.
			languageButton.setActive(false);
			languageButton.b_(1.25f);
			languageButton.moveTouchAnchor(1.25f, 1.32f);
			languageButton.b(language.getSortOrder());
			languageButton.d(2);
			languageButton.f(language.isDisplayable());
			parent.e(languageButton);
			touchScene.a(languageButton);
			languageButtons.add(languageButton);
			
			// After every fourth button, x returns to the origin and y drops by 80*scaleX. For
			// example, the fifth button sits at languageXOrigin and y = 310*scaleX.
			if ((++i) % 4 == 0) {
				languageX = languageXOrigin;
				languageY = languageY - 80*AppConstants.scaleX;
			}
			else {
				languageX = languageX + languageButtonX;
			}
		}
	}
	
	/**
	 * Empty by default. Subclasses override it to act on the touched language.
	 */
	protected void onLanguageSelected(Language selected) {}

	@Override
	public final void setPressed(boolean pressed, boolean immediateFadeOut) {
		super.setPressed(pressed, immediateFadeOut);
		final LanguageManager resources = this.context.getLanguageManager();
		final Language languageSelected = resources.resolveLanguage();
		final ArrayList<LanguageButton> languageButtons = this.languageButtons;

		// Languages are compared by reference. If no button matches the resolved language, the
		// indicator stays where it was and all buttons follow pressed.
		for (int i = languageButtons.size() - 1; i >= 0; --i) {			
			LanguageButton languageButton = languageButtons.get(i);
			if (languageButton.getLanguage() == languageSelected) {
				selectionIndicator.d(languageButton);
				languageButton.setActive(false);
			}
			else {
				languageButton.setActive(pressed);
			}
		}
	}

	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
		return this.pressed;
	}

	@Override
	public final void onTouchExit() {}
}
