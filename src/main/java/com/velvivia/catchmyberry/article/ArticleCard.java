/*
 * Base touchable shop card. Each card shows one frame of the shared shop-button texture and
 * reports every touch-down to the listener passed at construction. It can carry an audio asset
 * attached fluently through withSound. Subclasses override refresh and relayout to update their
 * own content. pulse builds its modifier once and reuses that instance afterwards.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.core.AudioManager.AudioAsset;
import com.velvivia.catchmyberry.menu.TouchableSprite;

import org.andengine.entity.b.r;
import org.andengine.input.a.a_2;

public abstract class ArticleCard extends TouchableSprite {
	private final ValueCallback<ArticleCard> listener;
	protected final org.andengine.opengl.texture.b.c textures;
	protected final GameContext game;
	private AudioAsset action;

	public ArticleCard(GameContext game, ValueCallback<ArticleCard> listener) {
	  super(0.0f, 0.0f, game.getTextures().uiShopItemButton.a(0), 50.0f * AppConstants.scaleX,
        50.0f * AppConstants.scaleX, 50.0f * AppConstants.scaleX,
        50.0f * AppConstants.scaleX, game.getRenderer());

		this.game = game;
	  // The whole region is kept, not just frame 0, so setFrame can switch frames later.
	  textures = game.getTextures().uiShopItemButton;
	  this.listener = listener;
	  a_(141.0f * AppConstants.scaleX, 145.0f * AppConstants.scaleX);
	  b(0.5f);
	  moveTouchAnchor(1.0f, 1.1f);
  }

	public final void setFrame(int frame) {
		a(textures.a(frame));
	}

	public void refresh() {
		// Noop.
	}

	public void relayout() {
		// Noop.
	}

	@Override
	public final boolean onTouchDown(a_2 event) {
		boolean down = super.onTouchDown(event);
		// The listener is notified after the superclass handles the touch and whatever it returns,
		// so every touch-down reaches it.
		listener.onResult(this);
		return down;
	}

	private r pulseModifier;

	public final void pulse() {
		// The first call builds and attaches the modifier. Later calls only call c() on the stored
		// instance, so a card never attaches a second one.
		if (pulseModifier == null) {
			pulseModifier = new r(0.4f, 0.6f, 1.0f, org.andengine.util.modifier.a.b.a());
			pulseModifier.a(false);
			a(pulseModifier);
		} else {
			pulseModifier.c();
		}
	}

	/**
	 * Returns this so it can be chained after construction. getAction returns null until this is
	 * called.
	 */
	public final ArticleCard withSound(AudioAsset action) {
		this.action = action;
		return this;
	}

	public final AudioAsset getAction() {
		return action;
	}
}
