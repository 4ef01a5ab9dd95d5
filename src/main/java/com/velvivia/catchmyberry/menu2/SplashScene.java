/*
 * Puts a progress bar and a logo sprite on one touch layer, with sizes and offsets scaled by
 * AppConstants.scaleX and x taken from AppConstants.centerX. That layer becomes the inherited
 * layers field.
 */
package com.velvivia.catchmyberry.menu2;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.menu.ProgressBar;

/**
 * Splash screen with a progress bar whose percent follows update and onShow.
 */
public final class SplashScene extends BaseScreen {

	/**
	 * Private and only read in this class, so onShow(true) sets the bar to 0.
	 */
	private static int progress = 0;
	private ProgressBar logo;

	public SplashScene(final GameContext assets) {
		super(assets, null);

		GameContext context = this.gameContext;
		GameTextures textures = context.getTextures();
		org.andengine.opengl.a.e renderer = context.getRenderer();
		TouchLayer touchLayer = new TouchLayer();

		touchLayer.a(new org.andengine.entity.e.a.a(org.andengine.util.adt.c.a.a));

		// The 180 and 500 arguments are multiplied by scaleX, like the logo's offsets, so the
		// layout scales as one.
		logo = new ProgressBar(AppConstants.centerX, 180.0f * AppConstants.scaleX, 500.0f * AppConstants.scaleX,
				textures.progressBarFill, textures.progressBarBorder,
				textures.progressBarBorderCorner, textures.progressBarTrack,
				renderer);
		org.andengine.entity.g.d logoSprite = new org.andengine.entity.g.d(AppConstants.centerX - 15.0f * AppConstants.scaleX, 550.0f * AppConstants.scaleX,
				textures.velviviaLogo, renderer);
		touchLayer.e(this.logo);
		touchLayer.e(logoSprite);
		layers = touchLayer;
	}

	@Override
	public final SceneType getScreenType() {
		return SceneType.SPLASH;
	}

	@Override
	public final void onShow(boolean skipped) {
		super.onShow(skipped);
		if (skipped) {
			logo.setPercent(progress);
		}
	}

	@Override
	public final void update(float progress) {
		logo.setPercent((int) progress);
	}
}
