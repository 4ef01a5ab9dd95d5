/*
 * Back button: drawn with the left-arrow icon, it runs SpriteButton's touch-down handling, then
 * asks SceneManager to go back and returns the superclass result.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.input.a.a_2;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.menu2.SceneManager;

public final class SoundButton extends SpriteButton {
	public SoundButton(float x, float y, GameContext context) {
		super(x, y, context, context.getTextures().uiArrowLeftIcon);
	}

	@Override
	public final boolean onTouchDown(a_2 pSceneTouchEvent) {
		boolean onTouchDown = super.onTouchDown(pSceneTouchEvent);
		SceneManager.getInstance().goBack();
		return onTouchDown;
	}
}
