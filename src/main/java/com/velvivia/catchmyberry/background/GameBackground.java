package com.velvivia.catchmyberry.background;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.BatchedSprite;

import org.andengine.entity.a_2;

/**
 * Shop background: the two halves of the shop picture side by side along the bottom edge, laid
 * out like the second layer of the common background.
 */
public final class GameBackground extends org.andengine.entity.e.a.b {

  public GameBackground(GameContext gameContext) {
    super(null);
    GameTextures textures = gameContext.getTextures();
    org.andengine.opengl.a.e vboManager = gameContext.getRenderer();
    a_2 layer = new a_2();

    BatchedSprite leftHalf = new BatchedSprite(0, 0, textures.backgroundShopHalf1, vboManager);
    leftHalf.h(0.0f, 0.0f);
    layer.e(leftHalf);

    BatchedSprite rightHalf = new BatchedSprite(AppConstants.screenWidth, 0, textures.backgroundShopHalf2, vboManager);
    rightHalf.h(1.0f, 0.0f);
    layer.e(rightHalf);

    a = layer;
  }
}
