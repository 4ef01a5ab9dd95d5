/*
 * Card that adds a price tag and a description label to the article layout. A PricedItem product
 * shows its coin price on the tag. A PurchaseItem binds the tag to its in-app product and polls
 * with a one-second timer until a purchase is available. Any other product gets no tag, and its
 * label is wider and placed further right. The label text comes from descriptionFor, which
 * subclasses override. Each updateState call passes the inverse of affordable to the tag.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.core.Condition;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

public class PriceItem extends ShopItem2 {
	protected PriceTag tag;
	private org.andengine.engine.b.c.b timer;
	protected final LocalizedText priceLabel;

	public PriceItem(GameContext game, ValueCallback<ArticleCard> listener, ShopItem item, float scale) {
		// Uses the wrapping label variant.
		this(game, listener, item, scale, true);
	}

  public PriceItem(GameContext game, ValueCallback<ArticleCard> listener, final ShopItem item, final float scale,
	    boolean desc) {
    super(game, listener, item, scale);
    org.andengine.opengl.a.e renderer = game.getRenderer();
    FontManager fontManager = game.getFontManager();
    LanguageManager languageManager = game.getLanguageManager();
    final ResourceRegistry registry = game.getResourceRegistry();
	  c_(610.0f * AppConstants.scaleX);
	  moveTouchAnchor(1.0f, 1.03f);
	  icon.k(108.0f * AppConstants.scaleX);

	  boolean product = false;
	  PriceTag tag;
	  ShopItem.BaseItem purchase = item.getProduct();

	  float y = 76.0f * AppConstants.scaleX;
	  // Products that are neither priced nor purchasable get no tag, and the layout below switches
	  // to the wider label.
	  if (!(purchase instanceof ShopItem.PricedItem) && !(purchase instanceof ShopItem.PurchaseItem)) {
		  tag = null;
		  product = false;
	  } else {
		  final PriceTag t = new PriceTag(518.0f * AppConstants.scaleX, y, game);
		  t.b_(0.6f);
		  root.e(t);

		  if (purchase instanceof ShopItem.PricedItem) {
			  t.setValue(((ShopItem.PricedItem) purchase).getPrice());
		  } else if (purchase instanceof ShopItem.PurchaseItem) {
			  final ShopItem.PurchaseItem purchased = (ShopItem.PurchaseItem) purchase;
			  // isReady calls setItem on every poll, even when the purchase is still null, so the
			  // tag's pending product and text are refreshed each time.
			  final Condition onBilling = new Condition() {
			    @Override
			    public final boolean isReady() {
				    InAppProduct nativeItem = purchased.getProduct();
				    boolean ready = nativeItem.getPurchase() != null;
				    t.setItem(nativeItem);
				    return ready;
			    }
		    };

				// If the product is ready on the first check, no timer is created. Otherwise the
				// callback re-arms the timer until the condition holds.
				if (!onBilling.isReady()) {
					timer = new org.andengine.engine.b.c.b(1.0f, false, new org.andengine.engine.b.c.a() {
						@Override
						public final void a() {
							if (!onBilling.isReady()) {
								// Still not ready: run the timer again.
								timer.B_();
							}
						}
					});

					a(timer);
				}
		  }

		  tag = t;
		  product = true;
	  }

	  // This override point runs inside the constructor, before any subclass constructor body, so
	  // overrides must not rely on subclass fields.
	  com.velvivia.catchmyberry.resources.LocalizedText pricy = descriptionFor(registry, item);
	  float maxWidth;
	  // With a tag the label is 232 scaled units wide at x 307. Without one it is 340 wide at x
	  // 375.
	  if (product) {
		  maxWidth = 232.0f * AppConstants.scaleX;
	  } else {
		  maxWidth = 340.0f * AppConstants.scaleX;
	  }

	  float maxHeight = 110.0f * AppConstants.scaleX;
	  float x = product ? (307.0f * AppConstants.scaleX) : (375.0f * AppConstants.scaleX);
	  LocalizedText priceLabel;

	  // desc selects a locale-aware line-break mode that wraps at maxWidth and passes true to
	  // fitTo. Otherwise default text options are used.
	  if (desc) {
		  priceLabel = new LocalizedText(x, y, fontManager, pricy, FontManager.Alignment.SECONDARY,
				  new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), maxWidth,
						  org.andengine.util.adt.a.a.b), renderer);
		  priceLabel.fitTo(maxWidth, maxHeight, 0.7f, true);
	  } else {
		  priceLabel = new LocalizedText(x, y, fontManager, pricy, FontManager.Alignment.SECONDARY,
				  new org.andengine.entity.text.c(), renderer);
			priceLabel.fitTo(maxWidth, maxHeight, 0.7f);
	  }

	  root.e(priceLabel);
	  languageManager.registerText(priceLabel);

	  // These fields are assigned last, so updateState calls made by the ShopItem2 constructor see
	  // tag as null, which the null check in updateState tolerates.
	  this.tag = tag;
	  this.priceLabel = priceLabel;
  }

	protected com.velvivia.catchmyberry.resources.LocalizedText descriptionFor(ResourceRegistry registry, ShopItem item) {
		// The default looks up the product's own key. CoinsItem and UnlockBoxItem return fixed
		// keys instead.
		String key = item.getProduct().getKey();
		return registry.find(key);
	}

	@Override
	public final void updateState(boolean forceSelect) {
		super.updateState(forceSelect);
		if (tag != null) {
			tag.a_(!affordable);
		}
	}

	@Override
	public final void relayout() {
		// Example: with h = 100, the height becomes 90 and root moves to -5. The badge, present
		// only after withBadge, drops a further 8 scaled units.
		float h = this.K();
		g(h * 0.9f);
		root.l(-h * 0.05f);

		org.andengine.entity.g.d badge = this.badge;
		if (badge != null) {
			badge.l(badge.H() - (8.0f * AppConstants.scaleX));
		}
	}
}
