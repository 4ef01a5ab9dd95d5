package com.velvivia.catchmyberry.menu2;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;

/**
 * Adds only uiCoins and mapStone on top of the base texture set; its layer holds no entities of its own.
 */
public final class DevelopmentScreen extends BaseScreen {
	public DevelopmentScreen(final GameContext gameContext) {
		super(gameContext, new TouchScene(gameContext.getChargeBar()));
		this.layers = new TouchLayer();
	}

	@Override
	protected final void onMenuRequested(final GameTextures gameTextures) {
		super.onMenuRequested(gameTextures);
		this.components.addTexture(gameTextures.uiCoins);
		this.components.addTexture(gameTextures.mapStone);
	}

	@Override
	public final SceneType getScreenType() {
		return SceneType.DEVELOPMENT;
	}
}
