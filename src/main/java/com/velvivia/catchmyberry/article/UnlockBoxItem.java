/*
 * Unlock-box card. The hint count comes from the product's quantity, and the free-hint count from
 * a fixed choice per ShopItem constant. The label shows the full hint count. getDescription picks
 * short, singular or plural text by the free count, and splits the hints into paid and free.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

public class UnlockBoxItem extends PriceItem {
	private int hintCount;
	private int freeHints;

  public UnlockBoxItem(GameContext game, ValueCallback<ArticleCard> listener, ShopItem item, float scale) {
	  super(game, listener, item, scale, false);

	  hintCount = -1;
	  freeHints = 0;

	  // The cast requires a PricedItem product; any other product type throws ClassCastException
	  // here.
	  ShopItem.PricedItem product = (ShopItem.PricedItem) item.getProduct();
	  hintCount = product.getQuantity();

	  // UNLOCK_BOX_NORMAL gives 1 free hint, UNLOCK_BOX_BIG gives 4, and any other constant gives
	  // 0.
	  switch (item) {
		  case UNLOCK_BOX_NORMAL:
			  freeHints = 1;
			  break;
		  case UNLOCK_BOX_BIG:
			  freeHints = 4;
			  break;
		  default:
			  break;
	  }

	  priceLabel.setFormatter(new LocalizedText.TextFormatter() {
		  @Override
		  public final String format(org.andengine.opengl.font.e font, String text) {
			  return StringExt.formatTemplate(text, "hint_count", StringExt.formatThousands(hintCount));
		  }
	  });
  }

	@Override
	protected final com.velvivia.catchmyberry.resources.LocalizedText descriptionFor(ResourceRegistry registry, ShopItem item) {
		// Runs during the PriceItem constructor before hintCount is set, so it uses a fixed key.
		return registry.find("unlock_box_article_short_description");
	}

	@Override
	public final String getDescription() {
		String key;

		// Example: UNLOCK_BOX_BIG with quantity 10 uses the plural key with hint_count 6 and
		// hint_count_free 4. Zero free hints uses the short key.
		if (freeHints <= 0) {
			key = "unlock_box_article_short_description";
		} else if (freeHints == 1) {
			key = "unlock_box_article_description_free_singular";
		} else {
			key = "unlock_box_article_description_free_plural";
		}

		ResourceRegistry storage = context.getResourceRegistry();
		return StringExt.formatTemplate(storage.find(key).getLocalized(), "hint_count",
				StringExt.formatThousands(hintCount - freeHints), "hint_count_free",
				StringExt.formatThousands(freeHints));
	}
}
