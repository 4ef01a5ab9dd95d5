/*
 * Coin-pack card with a fixed table of total and free coins per ShopItem constant. The price label
 * shows the pack's total. getDescription splits the total into a paid part and a free part, and
 * uses the short text when a pack has no free coins.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

public class CoinsItem extends PriceItem {
	private int priceTotal;
	private int freeAmount;

  public CoinsItem(GameContext game, ValueCallback<ArticleCard> listener, ShopItem item, float scale) {
    super(game, listener, item, scale, false);
    priceTotal = -1;
    freeAmount = 0;

    // Any constant not listed keeps priceTotal -1 and freeAmount 0.
    switch (item) {
	    case COINS_HANDFUL:
		    priceTotal = 6000;
		    freeAmount = 0;
		    break;
	    case COINS_STACK_SMALL:
		    priceTotal = 12000;
		    freeAmount = 0;
		    break;

	    case COINS_STACK:
		    priceTotal = 20000;
		    freeAmount = 5000;
		    break;
	    case COINS_SMALL_BAG:
		    priceTotal = 50000;
		    freeAmount = 14000;
		    break;
	    case COINS_HUGE_BAG:
		    priceTotal = 130000;
		    freeAmount = 43000;
		    break;
	    default:
		    priceTotal = -1;
		    freeAmount = 0;
		    break;
    }

		// The short label always substitutes the full total, free coins included.
		priceLabel.setFormatter(new LocalizedText.TextFormatter() {
			@Override
			public final String format(org.andengine.opengl.font.e font, String text) {
				return StringExt.formatTemplate(text, "coins_amount", StringExt.formatThousands(priceTotal));
			}
		});
  }

	@Override
	protected final com.velvivia.catchmyberry.resources.LocalizedText descriptionFor(ResourceRegistry registry, ShopItem item) {
		// Called from the PriceItem constructor before this class's fields are set, so it returns
		// a fixed key instead of reading them.
		return registry.find("coins_article_short_description");
	}

	@Override
	public final String getDescription() {
		String key;

		// Example: COINS_STACK gives coins_amount 15000 and coins_amount_free 5000 with the long
		// text. COINS_HANDFUL has 0 free, so it uses the short key with 6000.
		if (freeAmount != 0) {
			key = "coins_article_description";
		} else {
			key = "coins_article_short_description";
		}

		ResourceRegistry storage = context.getResourceRegistry();
		com.velvivia.catchmyberry.resources.LocalizedText text = storage.find(key);

		return StringExt.formatTemplate(text.getLocalized(), "coins_amount",
				StringExt.formatThousands(priceTotal - freeAmount), "coins_amount_free",
				StringExt.formatThousands(freeAmount));
	}
}
