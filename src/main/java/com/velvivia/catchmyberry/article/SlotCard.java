/*
 * Card tied to a slot number that shows the cancel icon. Like any ArticleCard, it is passed to the
 * listener on touch-down. getSlot lets the receiver tell which slot the card stands for.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.ValueCallback;

public final class SlotCard extends ArticleCard {
	private final int slot;

  public SlotCard(GameContext game, ValueCallback<ArticleCard> listener, int slot) {
    super(game, listener);
	  this.slot = slot;

	  GameTextures textures = game.getTextures();
    org.andengine.opengl.a.e renderer = game.getRenderer();

	  org.andengine.opengl.texture.b.b badge = textures.uiCancelIcon;
	  org.andengine.entity.g.d item = new org.andengine.entity.g.d(N * 0.5f, O * 0.5f, badge, renderer);
	  item.b_(0.5f);
	  e(item);
  }

	public final int getSlot() {
		return slot;
	}
}
