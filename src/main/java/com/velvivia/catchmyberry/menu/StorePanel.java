/*
 * Lays out the ad-removal offer on the uiYellowBoxWide texture: a fitted title, a shine glow sized
 * by VectorMath.minScale, the AD_REMOVAL item picture, and two bullet rows built by addItemRow.
 * Each text is fitted with fitTo and registered with the LanguageManager. All coordinates scale
 * with AppConstants.scaleX.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.ArticleUtil;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.d.f;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.util.adt.c.a;

/**
 * Ad-removal offer panel. A touch only plays the click and vibrates; it skips the base handler and
 * always reports the touch as consumed.
 */
public class StorePanel extends TouchableEntity
{
	/**
	 * Shared by both bullet boxes and both row texts.
	 */
	private static final a COLOR_RED = new a(0.4509804f, 0.003921569f, 0.003921569f);
	
	private final GameContext host;
	
	public StorePanel(GameContext host, float pX, float pY) 
	{
		super(pX, pY, host.getTextures().uiYellowBoxWide, host.getRenderer());
		
		this.host = host;
		
		enableTouch();
		setActive(false);
		
		final GameTextures scene = host.getTextures();
		final e renderer = host.getRenderer();
		final FontManager fontManager = host.getFontManager();
		final ResourceRegistry storage = host.getResourceRegistry();
		final LanguageManager resourceManager = host.getLanguageManager();
		// Half of N. Only the title uses it; the rows use a fixed x.
		final float x = N * 0.5f;
		
		{
			final LocalizedText superiorPackage = storage.find("superior_package");
			final com.velvivia.catchmyberry.language.LocalizedText text = new com.velvivia.catchmyberry.language.LocalizedText(
					x, 
					155 * AppConstants.scaleX, 
					fontManager, 
					superiorPackage, 
					FontManager.Alignment.SECONDARY, 
					renderer
					);
			
			text.fitTo(390 * AppConstants.scaleX, 40 * AppConstants.scaleX);
			this.e(text);
			resourceManager.registerText(text);
		}
		
		final d shineGlow = new d
		(
				105 * AppConstants.scaleX, 
				70 * AppConstants.scaleX, 
				scene.uiShineGlow, 
				renderer
				);
		shineGlow.a(new org.andengine.entity.b.k(new org.andengine.entity.b.q(14, 0, 360)));
		// Fits the glow into a 200 by 200 scaled square, using minScale of that box against I()
		// and K().
		shineGlow.b_(VectorMath.minScale(200 * AppConstants.scaleX, 200 * AppConstants.scaleX, shineGlow.I(), shineGlow.K()));
		this.e(shineGlow);
		
		// The texture is chosen by the item's group, and the item's index is then passed to b on
		// the sprite.
		final org.andengine.opengl.texture.b.c textureRegion =
		ArticleUtil.textureFor(scene, ShopItem.AD_REMOVAL.getGroup());
		
		final org.andengine.entity.g.e itemLeft = new org.andengine.entity.g.e
		(
				34 * AppConstants.scaleX, 
				70 * AppConstants.scaleX, 
				textureRegion, 
				renderer
				);
		
		itemLeft.b(ShopItem.AD_REMOVAL.getIndex());
		itemLeft.s(0.00f);
		itemLeft.b_(0.53f);
		this.e(itemLeft);
		
		final LocalizedText noAds1 = storage.find("no_ads");
		final LocalizedText noAds2 = storage.find("endless_berries");
		
		// The rows sit 42 scaled units apart, with the first one higher, at 94.
		this.addItemRow(host, noAds1, 94 * AppConstants.scaleX);
		this.addItemRow(host, noAds2, 52 * AppConstants.scaleX);
	}
	
	/**
	 * Adds one bullet row at height y: a 12 by 5 red box at x 230, 2 units below y, then red text
	 * at x 247, 17 units to its right, fitted to 186 by 36 before it is registered.
	 */
	private void addItemRow(GameContext host, LocalizedText text, float y)
	{
		final float x = 247 * AppConstants.scaleX;
		final FontManager fontManager = host.getFontManager();
		final e renderer = host.getRenderer();
		final LanguageManager resourceManager = host.getLanguageManager();
		
		final f lineBox = new f
		(
				230 * AppConstants.scaleX, 
				y - 2 * AppConstants.scaleX, 
				12 * AppConstants.scaleX, 
				5 * AppConstants.scaleX, 
				renderer
				);
		
		lineBox.a(StorePanel.COLOR_RED);
		this.e(lineBox);
		
		final com.velvivia.catchmyberry.language.LocalizedText textEntity = new com.velvivia.catchmyberry.language.LocalizedText(
				x, 
				y, 
				fontManager, 
				text, 
				FontManager.Alignment.SECONDARY, 
				renderer
				);
		
		textEntity.s(0.00f);
		textEntity.a(StorePanel.COLOR_RED);
		textEntity.fitTo(186 * AppConstants.scaleX, 36 * AppConstants.scaleX);
		this.e(textEntity);
		resourceManager.registerText(textEntity);
	}
	
	@Override
	public boolean onTouchDown(org.andengine.input.a.a_2 event)
	{
		final GameContext host = this.host;

		host.getAudioManager().buttonClickSound.play();
		host.getAchievements().onButtonPressed();
		
		return true;
	}
}
