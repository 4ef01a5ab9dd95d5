/*
 * Shop button built on the uiShopButton texture, with a ShopTitle passed to e. On touch-down it
 * first runs the base handler, then plays the click sound, notifies achievements and asks
 * SceneManager to switch to SHOP. It returns the base handler's result in every case.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;

public final class ShopButton extends TouchableEntity
{
	private final GameContext host;
	
	public ShopButton(float pX, float pY, GameContext host) 
	{
		super(pX, pY, host.getTextures().uiShopButton, host.getRenderer());
		this.e(new ShopTitle(host));
		this.host = host;
	}
	
	@Override
	public final boolean onTouchDown(org.andengine.input.a.a_2 event)
	{
		final boolean consumed = super.onTouchDown(event);
		final GameContext host = this.host;
		
		host.getAudioManager().buttonClickSound.play();
		host.getAchievements().onButtonPressed();
		
		SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
		
		return consumed;
	}
}
