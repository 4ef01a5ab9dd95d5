/*
 * Builds a touchable shape from three pieces of one skin plus a localized label, and keeps the row
 * within a height limit by shrinking the label. The constructor adds the pieces and the label,
 * registers the label with the LanguageManager and sets the shape as its DoneCallback. Each time
 * the text is done, onDone therefore runs layout again. The Action runs on touch down, and a move
 * counts only inside the shape's bounds. The two factory methods only forward to the constructor,
 * the shorter one passing decorate as false.
 */
package com.velvivia.catchmyberry.core;

import static java.lang.Math.abs;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.TouchableShape;

import org.andengine.input.a.a_2;

/**
 * Creates {@link FallingItem}s.
 */
public final class FallingItemFactory {
	/**
	 * A three-part sprite with a localized label; it lays itself out again whenever the label changes.
	 */
	public static final class FallingItem extends TouchableShape implements LocalizedText.DoneCallback {
		/**
		 * The left and right end pieces.
		 */
		private org.andengine.entity.g.e leftSprite, rightSprite;

		/**
		 * The label whose height drives layout; it is created in the constructor and never
		 * replaced.
		 */
		private final LocalizedText itemSprite;

		/**
		 * baseY comes from the yOffset argument and offset from xOffset; layout adds both to the
		 * label height to get the row height.
		 */
		private final float baseY;
		private final float scale;
		private final float offset;
		/**
		 * A value of -1 turns off the height limit in layout.
		 */
		private final float maxY;
		/**
		 * Holds the full value read from skin.d(), not half of it; layout halves it for
		 * imageHalfHeight and doubles it for topMargin.
		 */
		private final float halfWidth;

		private LocalizedText.DoneCallback listener;

		/**
		 * May be null; onTouchDown checks for that before running it.
		 */
		final Action callback;

		public FallingItem(final float x, final float y, final float yOffset, final float xOffset, final float textOffset,
		                   final float scale, final LanguageManager lm, final com.velvivia.catchmyberry.resources.LocalizedText cost, final FontManager fm, final int textWidth,
		                   final float maxY, final org.andengine.opengl.texture.b.c skin, final org.andengine.opengl.a.e manager,
		                   final Action callback, final boolean decorate) {
			// Order matters here: layout, called last, reads itemSprite, scale, halfWidth, baseY,
			// offset and maxY, so each of them must be assigned before it runs.
			super(x, y, skin, manager);

			this.callback = callback;

			final float imageWidth = skin.d();
			final float halfHeight = O * 0.5f;
			final float offsetX = -(imageWidth * 0.5f);
			final float offsetY = halfHeight;
			// # left part
			leftSprite = new org.andengine.entity.g.e(offsetX, offsetY,
					skin, manager);
			leftSprite.b(0);
			e(leftSprite);

			// # center part
			b(1);

			// # right part
			rightSprite = new org.andengine.entity.g.e(0f, offsetY,
					skin, manager);
			rightSprite.b(2);
			e(rightSprite);

			this.baseY = yOffset;
			this.offset = xOffset;
			this.maxY = maxY;

			final LocalizedText itemDescSprite = new LocalizedText(0, offsetY + textOffset, fm, cost, textWidth, manager);
			itemDescSprite.s(0f);
			itemDescSprite.b_(scale);

			// Registering this shape as the callback is what makes each finished text update
			// trigger a new layout through onDone.
			itemDescSprite.setCallback(this);

			lm.registerText(itemDescSprite);

			e(itemDescSprite);

			this.itemSprite = itemDescSprite;
			this.halfWidth = imageWidth;
			this.scale = scale;

			// With decorate set, a second label built from the same cost text is added under the
			// first one and is also registered with the LanguageManager.
			if (decorate) {
				final LocalizedText itemMark = new LocalizedText(0, -4f * AppConstants.scaleX, fm, cost, textWidth, manager);
				itemMark.d(-1);
				itemMark.h(0, 0);
				itemMark.a(org.andengine.util.adt.c.a.b_3);
				itemMark.b(0.4f);

				lm.registerText(itemMark);
				itemDescSprite.e(itemMark);
				itemDescSprite.aa();
			}

			layout();
		}

		@Override
		public final void onDone() {
			// Layout runs before the listener is told, so the listener sees the new scale and
			// position.
			layout();
			if (listener != null) {
				listener.onDone();
			}
		}

		@Override
		public final void b(final float value) {
			// The value is applied to the shape itself and then to both end pieces.
			super.b(value);

			leftSprite.b(value);
			rightSprite.b(value);
		}

		@Override
		public final boolean onTouchDown(final a_2 event) {
			// The Action runs before super.onTouchDown, and the result from super is passed on
			// unchanged.
			if (callback != null) {
				callback.execute();
			}
			return super.onTouchDown(event);
		}

		@Override
		public final boolean onTouchMove(final a_2 event) {
			final float halfWidth = this.halfWidth;

			// j converts the event coordinates. The move counts only while x lies from -halfWidth
			// to halfWidth + N and y from 0 to O, bounds included, and super is not called here.
			final float[] coords = j(event.b(), event.c());

			return !(coords[0] < -halfWidth)
					&& !(coords[0] > halfWidth + N)
					&& !(coords[1] < 0)
					&& !(coords[1] > O);
		}

		/**
		 * Shrinks the label when the row would pass maxY. Example: baseY 10, label height 40 and
		 * offset 10 give rowHeight 60. With maxY 50 the overflow of 10 is a quarter of 40, so the
		 * scale becomes 0.75 of the base scale and y is clamped to 50. An overflow equal to the
		 * label height or larger gives a scale of zero or less.
		 */
		private void layout() {
			final float scaleFactor = this.scale;
			final float scale;

			final float textHeight = itemSprite.I() * scaleFactor;
			final float rowHeight = baseY + textHeight + offset;
			final float y;

			if (maxY != -1 && rowHeight > maxY) {
				scale = (1f - ((rowHeight - maxY) / textHeight)) * scaleFactor;
				y = maxY;
			} else {
				scale = scaleFactor;
				y = rowHeight;
			}

			final float imageHalfHeight = halfWidth * 0.5f;
			final float bottomMargin = -halfWidth;
			final float textY;

			// When y is below twice halfWidth, half of the shortfall becomes an extra offset for
			// the label and textY stays 0. Example: y 50 and halfWidth 40 give topMargin -30, so
			// offset is 15 and textY is 0.
			final float topMargin = y - 2 * halfWidth;

			// This local offset shadows the field used for rowHeight above.
			final float offset;

			if (topMargin < 0) {
				final float absValue = abs(topMargin);
				offset = absValue * 0.5f;

				textY = 0;
			} else {
				offset = 0;
				textY = topMargin;
			}

			c_(textY);

			an().c(this);

			rightSprite.k(textY + imageHalfHeight);
			// The label's position is -halfWidth + baseY plus the extra offset, and it takes the
			// possibly reduced scale.
			itemSprite.k((bottomMargin + baseY) + offset);
			itemSprite.b_(scale);
		}

		public final float getItemHeight() {
			return itemSprite.P();
		}
	}

	public static FallingItem createFallingItem(float x, float y, float yOffset, final float xOffset, final float textOffset,
	                                            final float scale, final LanguageManager lm, final com.velvivia.catchmyberry.resources.LocalizedText cost,
	                                            final FontManager fm, final int textWidth, final float maxY,
	                                            final org.andengine.opengl.texture.b.c skin,
	                                            final org.andengine.opengl.a.e manager, final Action callback) {
		// Same as the full overload, with decorate passed as false.
		return createFallingItem(x, y, yOffset, xOffset, textOffset, scale, lm, cost, fm, textWidth, maxY, skin, manager, callback, false);
	}

	public static FallingItem createFallingItem(float x, float y, float yOffset, final float xOffset, final float textOffset,
	                                            final float scale, final LanguageManager lm, final com.velvivia.catchmyberry.resources.LocalizedText cost,
	                                            final FontManager fm, final int textWidth, final float maxY,
	                                            final org.andengine.opengl.texture.b.c skin,
	                                            final org.andengine.opengl.a.e manager, final Action callback, final boolean decorate) {
		return new FallingItem(x, y, yOffset, xOffset, textOffset, scale, lm, cost, fm, textWidth, maxY, skin, manager, callback, decorate);
	}
}
