/*
 * Card for one shop article. The icon frame comes from the texture chosen by
 * ArticleUtil.textureFor for the item's group, and the card frame reflects ownership or forced
 * selection. The constructor calls the overridable initBackground and updateState hooks, so
 * subclass overrides run before their own constructors finish. withBadge adds a localized label
 * badge and only then triggers initLabels. getDescription resolves the product key to text and can
 * be overridden per product type.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;

import org.andengine.entity.a_2;

public class ShopItem2 extends ArticleCard {
	protected org.andengine.entity.g.d badge;
	protected boolean affordable;
	protected GameContext context;

	private final ShopItem article;
	protected final a_2 root;
	protected final org.andengine.entity.g.e icon;
	private boolean selected;

  public ShopItem2(GameContext game, ValueCallback<ArticleCard> listener, ShopItem item, float scale) {
    super(game, listener);
		context = game;
		article = item;

		GameTextures textures = game.getTextures();
    org.andengine.opengl.a.e renderer = game.getRenderer();

    a_2 rootLayer = new a_2(0.0f, 0.0f);
    rootLayer.d(3);
    rootLayer.h(0.0f, 0.0f);
    e(rootLayer);
    root = rootLayer;

    // item.group picks the texture sheet, and item.getIndex below picks the frame within it.
    org.andengine.opengl.texture.b.c icons = ArticleUtil.textureFor(textures, item.group);

	  icon = new org.andengine.entity.g.e(N * 0.5f, O * 0.5f, icons, renderer);
	  icon.b(item.getIndex());
	  icon.b_(scale);
	  rootLayer.e(icon);

		// Both calls dispatch to subclass overrides before the subclass fields are initialized.
		// For example, PriceItem.updateState runs here with its tag still null.
		initBackground();
		updateState(false);
  }

  public final ShopItem2 withBadge(com.velvivia.catchmyberry.resources.LocalizedText text) {
	  GameTextures textures = context.getTextures();
    org.andengine.opengl.a.e renderer = context.getRenderer();
    FontManager fontManager = context.getFontManager();
    LanguageManager languageManager = context.getLanguageManager();

	  LocalizedText label = new LocalizedText(18.0f * AppConstants.scaleX, 59.0f * AppConstants.scaleX,
		    fontManager, text, FontManager.Alignment.SECONDARY, renderer);
	  label.fitTo(120.0f * AppConstants.scaleX, 45.0f * AppConstants.scaleX);
	  label.a_(-32.0f);
	  label.s(0.0f);

	  languageManager.registerText(label);

	  // The badge is attached to root, not to the card, so relayout in PriceItem can shift it
	  // together with the rest of the content.
	  org.andengine.entity.g.d tag = new org.andengine.entity.g.d(0.0f, L(), textures.uiLabel1, renderer);
	  tag.h(0.0f, 1.0f);
	  tag.b_(0.6f);
	  tag.e(label);
    root.e(tag);

	  badge = tag;
	  // initLabels only runs once withBadge is called, never during construction.
	  initLabels();
	  return this;
  }

	protected void initBackground() {
		// Noop.
	}

	protected void initLabels() {
		// Noop.
	}

	@Override
	public final void refresh() {
		updateState(false);
	}

	/**
	 * Frame 0 is the default, frame 2 marks an owned cosmetic, and forceSelect switches to frame 1
	 * over either. affordable is written only for cosmetic products, where it equals possession.
	 * Non-cosmetic products keep their previous value, which starts false.
	 */
	public void updateState(boolean forceSelect) {
		ShopItem shopItem = article;
		ShopItem.BaseItem product = shopItem.getProduct();
		setFrame(0);

		if (product.isCosmetic()) {
			// Product might or might not have been purchased.
			int productId = shopItem.getId();
			boolean possession = context.getPreferences().isArticleInPossession(productId);
			setFrame(possession ? 2 : 0);
			b(possession ? 1.0f : 0.5f);
			affordable = possession;
		}

		if (forceSelect) {
			setFrame(1);
		}

		selected = forceSelect;
	}

	public final ShopItem getArticle() {
		return article;
	}

	public String getDescription() {
		// The product's key is looked up in the registry each call, so the text follows the
		// current registry contents.
		String key = article.getProduct().getKey();
		ResourceRegistry registry = context.getResourceRegistry();
		return registry.find(key).getLocalized();
	}
}
