/*
 * Builds the overlay for the shop button: a localized "shop" label and three star sprites, each
 * passed to e. The label sits at half of uiShopButton.d(), is fitted to a 122 by 50 scaled box,
 * and is then registered with the LanguageManager.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.resources.LocalizedText;

import org.andengine.opengl.a.e;

public final class ShopTitle extends org.andengine.entity.a_2 
{
	public ShopTitle(GameContext host) 
	{
		super(0, 0);
		
		this.h(0, 0);
		
		final GameTextures scene = host.getTextures();
		final e renderer = host.getRenderer();
		final FontManager fontManager = host.getFontManager();
		final LanguageManager resourceManager = host.getLanguageManager();
		final float x = scene.uiShopButton.d() * 0.5f;
		
		final LocalizedText shopName = host.getResourceRegistry().find("shop");
		final com.velvivia.catchmyberry.language.LocalizedText text = new com.velvivia.catchmyberry.language.LocalizedText(
				x, 
				123 * AppConstants.scaleX, 
				fontManager, 
				shopName, 
				FontManager.Alignment.SECONDARY, 
				renderer
				);
		
		text.t(0);
		text.fitTo(122 * AppConstants.scaleX, 50 * AppConstants.scaleX);
		resourceManager.registerText(text);
		this.e(text);
		
		// The three stars share the star texture and the last argument 3.5f. They differ in
		// position and in the third to fifth arguments; the fifth steps 0.00, 2.50, 5.00.
		this.e(SpriteFactory.create
		(
				88 * AppConstants.scaleX, 
				32 * AppConstants.scaleX, 
				0.30f, 
				1.00f, 
				0.00f, 
				scene.star, 
				renderer, 
				3.5f
				));
		
		this.e(SpriteFactory.create
		(
				32 * AppConstants.scaleX, 
				82 * AppConstants.scaleX, 
				0.40f, 
				0.80f, 
				2.50f, 
				scene.star, 
				renderer, 
				3.5f
				));
		
		this.e(SpriteFactory.create
		(
				134 * AppConstants.scaleX, 
				102 * AppConstants.scaleX, 
				0.50f, 
				1.30f, 
				5.00f, 
				scene.star, 
				renderer, 
				3.5f
				));
	}
}
