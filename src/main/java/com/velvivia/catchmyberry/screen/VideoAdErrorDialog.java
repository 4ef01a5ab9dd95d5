/*
 * Shows an error message in a dialog built on PressableButton: the uiDialog3 background at scale
 * 0.7, a close button and no listener, with an "info" heading and a wrapped body text laid out by
 * layoutContent. Touch handling only reports whether the dialog is currently pressed.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class VideoAdErrorDialog extends PressableButton implements TouchTarget {

	public VideoAdErrorDialog(BaseScreen menu, GameContext gameContext) 
	{
		super(menu, gameContext, gameContext.getTextures().uiDialog3, true, null, 0.7f,0.8f);
		initContent();
	}

	
	@Override
	protected final void onInit() 
	{
		// Called from the base constructor, so the dialog is handed to touchRegistry again here,
		// after the base's own registration and before the close button's.
		touchRegistry.registerTouchArea(this);
	}
	
	@Override
	protected final void layoutContent(TouchScene touchRegistry, GameContext gameContext,
			org.andengine.entity.a_2 sprite, float width, float height) {
		
		org.andengine.opengl.a.e glManager = gameContext.getRenderer();
		FontManager fontManager = gameContext.getFontManager();
		final ResourceRegistry resources = gameContext.getResourceRegistry();
		final LanguageManager manager = gameContext.getLanguageManager();
		
		final float centerX = width*0.5f;

		final float toggleOffset = 22 * AppConstants.scaleX;
		// Pulls the close button in from the base constructor's 50*scaleX inset to 22*scaleX.
		toggle.c_(width-toggleOffset, height-toggleOffset);

		final com.velvivia.catchmyberry.resources.LocalizedText rs_info = resources.find("info");
		
		{
			final float y = 403 * AppConstants.scaleX;
			final float maxWidth = 358 * AppConstants.scaleX;
			final float maxHeight = 74 * AppConstants.scaleX;
			
			LocalizedText text = new LocalizedText(centerX,y,fontManager,rs_info,FontManager.Alignment.SECONDARY,glManager);
			
			text.d(2);

			text.fitTo(maxWidth, maxHeight);
			sprite.e(text);
			
			manager.registerText(text);
		}

		{
			// Same "info" text as the block above, drawn 5*scaleX lower and at d(1) where the
			// first uses d(2).
			final float y = 403 * AppConstants.scaleX;
			
			final float maxWidth = 358 * AppConstants.scaleX;
			final float maxHeight = 74 * AppConstants.scaleX;

			final float delta = -5*AppConstants.scaleX;
			
			LocalizedText text = new LocalizedText(centerX,y+delta,fontManager,rs_info,FontManager.Alignment.SECONDARY,glManager);

			text.a(org.andengine.util.adt.c.a.b_3);
			text.b(0.5f);

			text.d(1);
			text.fitTo(maxWidth, maxHeight);
			sprite.e(text);
			
			manager.registerText(text);
		}

		
		{
			final float y = 200*AppConstants.scaleX;
			com.velvivia.catchmyberry.resources.LocalizedText rs_item = resources.find("video_ad_play_error_info");
			
			// The body wraps at 358*scaleX using the locale's break mode; with scaleX 1.5 it sits
			// at y 300 and is fitted into 537 by 412.5, with 0.85 and true as fitTo's extra
			// arguments.
			org.andengine.entity.text.c nPatternParser = new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(),358 * AppConstants.scaleX,org.andengine.util.adt.a.a.b);

			LocalizedText text = new LocalizedText(centerX,y,fontManager,rs_item,FontManager.Alignment.SECONDARY,nPatternParser,glManager);
			text.d(2);
	
			final float maxHeight = 275 * AppConstants.scaleX;
			final float maxWidth = 358 * AppConstants.scaleX;

			text.fitTo(maxWidth,maxHeight, 0.85f,true);
			sprite.e(text);
			
			manager.registerText(text);
		}
		
	}

	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
		return pressed;
	}

	@Override
	public final void onTouchExit() {
	}


}
