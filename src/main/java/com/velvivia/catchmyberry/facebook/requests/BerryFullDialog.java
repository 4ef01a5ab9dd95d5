/*
 * Shows the berry-full message in a dialog built on PressableButton with the uiDialog3 texture.
 * The constructor runs the superclass setup and then initContent. layoutContent fills the
 * container with two overlapping copies of the localized "info" heading and a wrapped
 * "berryfull_dialog_message" text. onInit passes this object to touchRegistry.onEvent, and onTouch
 * answers with the inherited pressed flag.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

/**
 * Info dialog showing the "berry full" message.
 */
public final class BerryFullDialog extends PressableButton implements TouchTarget {

	public BerryFullDialog(BaseScreen parentScreen, GameContext context) {
		super(parentScreen, context, context.getTextures().uiDialog3, true, null, 0.7f, 0.8f);
		initContent();
	}
	
	@Override
	protected final void onInit() {
		touchRegistry.onEvent(this);
	}
	
	@Override
	protected final void layoutContent(TouchScene scene, GameContext context, org.andengine.entity.a_2 container, float size, float margin) {
		org.andengine.opengl.a.e renderer = context.getRenderer();
		FontManager fontManager = context.getFontManager();
		ResourceRegistry reg = context.getResourceRegistry();
		LanguageManager langMgr = context.getLanguageManager();
		
		
		float centerX = size * 0.5f;
		float closePosition = 22 * AppConstants.scaleX;
		// Both toggle arguments are pulled in by the same scaled 22 units, from size and from
		// margin; with scaleX 1 and size 500 the first is 478.
		toggle.c_(size - closePosition, margin - closePosition);
		
		// Info texts
		float infoYPos = 403 * AppConstants.scaleX;
		// Every length here is a design value times AppConstants.scaleX; with scaleX 1.5 the
		// heading y is 604.5 and its width 537.
		float infoWidth = 358 * AppConstants.scaleX;
		com.velvivia.catchmyberry.resources.LocalizedText infoText = reg.find("info");
		LocalizedText info;
		// Base text
		info = new LocalizedText(centerX, infoYPos, fontManager, infoText, FontManager.Alignment.SECONDARY, renderer);
		info.d(2);
		info.fitTo(infoWidth, 74 * AppConstants.scaleX);
		container.e(info);
		langMgr.registerText(info);
		
		// Tinted text on top
		info = new LocalizedText(centerX, infoYPos - 5 * AppConstants.scaleX, fontManager, infoText, FontManager.Alignment.SECONDARY, renderer);
		// This second copy reads the same "info" resource at a y 5 scaled units smaller than the
		// first (398 with scaleX 1), so the two layers overlap with a slight offset.
		info.a(org.andengine.util.adt.c.a.b_3);
		info.b(0.5f);
		info.d(1);
		info.fitTo(infoWidth, 74 * AppConstants.scaleX);
		container.e(info);
		langMgr.registerText(info);
		
		// Message text
		float messageYPos = 200 * AppConstants.scaleX;
		com.velvivia.catchmyberry.resources.LocalizedText messageText = reg.find("berryfull_dialog_message");
		LocalizedText msg = new LocalizedText(centerX, messageYPos, fontManager, messageText, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(
				TextWrapper.getLocaleBreakMode(), infoWidth, org.andengine.util.adt.a.a.b), renderer);
		// The message wraps at the heading's width using the locale break mode from TextWrapper,
		// and fitTo gets a 275-unit scaled height instead of the heading's 74.
		msg.d(2);
		msg.fitTo(infoWidth, 275 * AppConstants.scaleX, 0.85f, true);
		container.e(msg);
		langMgr.registerText(msg);
	}
	
	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 event) {
		// Returns the inherited pressed flag as the result instead of always claiming the touch.
		return pressed;
	}
	
	@Override
	public final void onTouchExit() {
		// Ignore
	}
}
