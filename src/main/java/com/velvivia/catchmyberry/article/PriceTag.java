/*
 * Tag sprite showing either a coin icon with a formatted number, or a store price string without
 * the icon. setValue and setText show a fixed value and clear awaiting. setItem stores an in-app
 * product, shows its current price and sets awaiting. A timer registered in the constructor then
 * replaces the text with the product's price once the product reports a purchase, and clears the
 * flag. Each text change, and each label completion callback, ends in resize, which recomputes the
 * tag's width from the text.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.util.StringExt;

public final class PriceTag extends org.andengine.entity.g.c {
	private final LocalizedText label;
	private final org.andengine.entity.g.e icon;
	private final float padding;
	private final float maxWidth;
	private boolean awaiting;
	private InAppProduct pending;

	public PriceTag(float x, float y, GameContext game) {
		super(x, y, game.getTextures().uiTag1.d(), game.getTextures().uiTag1.e(),
				game.getTextures().uiTag1, game.getTextures().uiTag1.d() * 0.45f,
				game.getTextures().uiTag1.e() * 0.45f, game.getTextures().uiTag1.d() * 0.45f,
				game.getTextures().uiTag1.e() * 0.45f, game.getRenderer());

		GameTextures textures = game.getTextures();
		org.andengine.opengl.a.e renderer = game.getRenderer();
		FontManager fontManager = game.getFontManager();
		LanguageManager languageManager = game.getLanguageManager();

		padding = 16.0f * AppConstants.scaleX;
		icon = new org.andengine.entity.g.e(padding, O * 0.5f, textures.uiCoins, renderer);
		icon.b(1);
		icon.s(0.0f);
		icon.b_(0.6f);
		e(icon);

		float offsetY = 4.0f * AppConstants.scaleX;
		// Despite its name, maxWidth is the label's x position in the constructor, and it is
		// passed to label.k when the icon is shown. showText passes padding instead.
		maxWidth = padding + icon.J() + (15.0f * AppConstants.scaleX);
		LocalizedText text = new LocalizedText(maxWidth, offsetY + O * 0.5f, 
				fontManager, FontManager.Alignment.SECONDARY, 45, new org.andengine.entity.text.c(), renderer) {
			@Override
			protected final String applyFit() {
				return (String) m_3;
			}
		};
		label = text;
		// Recomputing the width when the label reports it is done keeps the tag sized to the
		// latest text.
		text.setCallback(new LocalizedText.DoneCallback() {
			@java.lang.Override
			public final void onDone() {
				PriceTag.this.resize();
			}
		});

		text.s(0.0f);
		e(text);
		languageManager.registerText(text);

		a(new org.andengine.engine.b.c.b(1.0f, true, new org.andengine.engine.b.c.a() {
			@Override
			public final void a() {
				// Only the product from the most recent setItem is checked. A later setText clears
				// awaiting, so a fixed value is not overwritten.
				if (awaiting) {
					InAppProduct nativeItem = PriceTag.this.pending;

					if (nativeItem != null && nativeItem.getPurchase() != null) {
						showText(nativeItem.getPrice());
						awaiting = false;
					}
				}
			}
		}));
	}

	public final void setValue(int value) {
		String currency = StringExt.formatThousands(value);
		setText(String.valueOf(currency));
	}

	public final void setText(String text) {
		// Clearing awaiting here lets a fixed value take precedence over a pending product.
		awaiting = false;
		icon.a_(true);
		label.k(maxWidth);
		label.a((CharSequence) text);
		resize();
	}

	public final void setItem(InAppProduct pending) {
		this.pending = pending;
		// awaiting stays true after the first text is shown, so the timer keeps checking until a
		// purchase exists.
		awaiting = true;
		showText(pending.getPrice());
	}

	private void showText(String text) {
		icon.a_(false);
		label.k(padding);
		label.a((CharSequence) text);
		resize();
	}
	
	private void resize() {
	  FittingText label = this.label;
	  float desiredTextWidth = org.andengine.opengl.font.d.a(label.d(), label.g());
	  
	  // Example with padding 16 and text width 60: hidden icon gives 16 + 60 + 16 = 92, and with
	  // icon.y() true and maxWidth 70 it gives 146. The result is then raised to m_3.d() if it is
	  // smaller.
	  float width = padding + desiredTextWidth;
	  if (icon.y()) {
	  	width += maxWidth;
	  } else {
	  	width += padding;
	  }

	  float min = m_3.d();
	  if (width < min) {
			width = min;
		}

		c_(width);
	}
}
