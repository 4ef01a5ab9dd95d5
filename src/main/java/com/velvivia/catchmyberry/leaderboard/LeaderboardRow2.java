/*
 * Shows one leaderboard row for a ScoreEntry: a one-based rank, the player tag, the display score
 * and an avatar loaded through an ActivityTextureCache. bind writes the labels and, when the entry
 * has an icon URL, hands a DeferredReceiver to the cache. That receiver's storeValue builds an
 * avatar sprite from the delivered texture. release stops a request that is still waiting and
 * disposes the current avatar sprite. hide calls release and clears the listener and entry, so a
 * pooled row keeps nothing from its last record, and RowPool builds rows that share one cache and
 * calls hide or show on them.
 */
package com.velvivia.catchmyberry.leaderboard;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.DeferredReceiver;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.scroll.AbstractListItem;
import com.velvivia.catchmyberry.scroll.EntityPool;
import com.velvivia.catchmyberry.scroll.ListEntityItem;
import com.velvivia.catchmyberry.scroll.ListItem;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;
import com.velvivia.catchmyberry.texturecache.CacheEntry;
import com.velvivia.catchmyberry.util.StringExt;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.a.a_2;

public final class LeaderboardRow2 extends AbstractListItem<ScoreEntry> {
	final GameContext context;
	final Rectangle frame;
	private final FittingText rankLabel, nameLabel, tagLabel;
	private final FontPageManager labelStyle;
	private final ActivityTextureCache<ScoreEntry> loader;
	/**
	 * The record from the last bind, returned by getData; hide sets it back to null.
	 */
	private ScoreEntry entry;
	private ListEntityItem.Callback<ListEntityItem<ScoreEntry>> itemBinder;
	/**
	 * The receiver of the avatar request still in flight; release sets it to null.
	 */
	private DeferredReceiver<CacheEntry<ScoreEntry>> loadTask;
	/**
	 * The sprite built from a delivered avatar texture; release disposes it and sets this to null.
	 */
	Sprite avatarSprite;

	public LeaderboardRow2(GameContext gameContext, ActivityTextureCache<ScoreEntry> avatarCache) {
		super(gameContext, gameContext.getTextures().uiTag2, 50 * AppConstants.scaleX, 40 * AppConstants.scaleX, 50 * AppConstants.scaleX, 48 * AppConstants.scaleX);

		z();
		h(0.5f, 0.5f);
		a_(472 * AppConstants.scaleX, 90 * AppConstants.scaleX);
		d(18 * AppConstants.scaleX);
		moveTouchAnchor(1f, 0.97f);
		enableTouch();
		final org.andengine.opengl.a.e vbo = gameContext.getRenderer();
		final GameTextures gameTextures = gameContext.getTextures();
		final FontManager fontManager = gameContext.getFontManager();
		labelStyle = fontManager.fontLoader;

		final float top = 44 * AppConstants.scaleX;
		final float left = 145 * AppConstants.scaleX;
		final float avatarSize = 72 * AppConstants.scaleX;

		// frame holds both the placeholder avatar and any loaded avatar, each placed at 0,0 and
		// sized avatarSize (72 × scaleX), so both cover the same square.
		frame = new Rectangle(left, top, avatarSize, avatarSize, vbo);
		frame.a(org.andengine.util.adt.c.a.a);
		e(frame);

		e(new Sprite(left, top, gameTextures.uiFrame1, vbo));

		final Sprite avatar = new Sprite(0, 0, avatarSize, avatarSize, gameTextures.uiUser, vbo);
		avatar.h(0, 0);
		frame.e(avatar);

		final Sprite rank = new Sprite(60 * AppConstants.scaleX, top, gameTextures.uiLabel3, vbo);
		e(rank);
		final org.andengine.opengl.font.e labelFont = labelStyle.getLastPage();
		// The rank label allows 10 characters, enough for any int written as position + 1.
		final FittingText rankLabel = new FittingText(rank.I() * 0.5f, rank.K() * 0.5f, fontManager.subtitleFont, "", 10, vbo);
		rankLabel.fitTo(49 * AppConstants.scaleX, 36 * AppConstants.scaleX);
		rank.e(rankLabel);
		this.rankLabel = rankLabel;

		// A capacity of 20 matches the 20-character truncation of the player tag in bind.
		final FittingText nameLabel = new FittingText(320 * AppConstants.scaleX, 60 * AppConstants.scaleX, labelFont, "", 20, vbo);
		nameLabel.fitTo(247 * AppConstants.scaleX, 38 * AppConstants.scaleX);
		e(nameLabel);
		this.nameLabel = nameLabel;

		final FittingText tagLabel = new FittingText(320 * AppConstants.scaleX, 25 * AppConstants.scaleX, labelFont, "", 10, vbo);
		tagLabel.fitTo(247 * AppConstants.scaleX, 30 * AppConstants.scaleX);
		e(tagLabel);
		this.tagLabel = tagLabel;

		this.context = gameContext;
		this.loader = avatarCache;
	}

	@Override
	public final void bind(int position, ScoreEntry record) {
		// Positions start at zero, so position 0 shows "1".
		rankLabel.a(String.valueOf(position + 1));

		final FontPageManager fontLoader = labelStyle;
		// Truncating to 20 keeps the text within the 20-character capacity given to nameLabel.
		fontLoader.writeText(nameLabel, StringExt.truncate(record.getPlayerTag(), 20));

		final String displayScore = record.getDisplayScore();
		// Values longer than 10 characters are not written, and the label is cleared.
		if (displayScore.length() <= 10) {
			fontLoader.writeText(tagLabel, displayScore);
		} else {
			fontLoader.writeText(tagLabel, "");
		}

		// With no icon URL no request is made and loadTask is left as it was.
		if (record.getScoreIconUrl() != null) {
			// A new receiver is made for each bind, so a receiver that is cancelled later cannot
			// hand its texture to a row that has been bound again.
			loadTask = new DeferredReceiver() {
				@Override
				protected final void storeValue(Object value) {
					@SuppressWarnings("unchecked")
					final CacheEntry<ScoreEntry> cache = (CacheEntry<ScoreEntry>) value;
					final org.andengine.opengl.texture.b.d texture = cache.getTexture();
					if (texture != null) {
						// release comes first so the row never holds two avatar sprites; it also
						// clears loadTask because this request has now been answered.
						release();

						texture.a().h();
						final org.andengine.opengl.a.e vboManager = context.getRenderer();
						final Sprite sprite = new Sprite(0, 0, 72 * AppConstants.scaleX, 72 * AppConstants.scaleX, texture, vboManager);

						sprite.h(0, 0);
						sprite.b(V());
						frame.e(sprite);

						// Kept so that release can dispose the sprite when the row is hidden or
						// gets a new avatar.
						avatarSprite = sprite;
					}
				}

				@Override
				protected final void emitValue(Object value) {
					@SuppressWarnings("unchecked")
					final CacheEntry<ScoreEntry> cache = (CacheEntry<ScoreEntry>) value;
					final org.andengine.opengl.texture.b.b texture = cache.getTexture();
					if (texture != null) {
						texture.a().a();
					}
				}
			};
			// The record is passed with the receiver, and the cache answers through storeValue or
			// emitValue.
			loader.request(record, loadTask);
		}

		entry = record;
	}

	/**
	 * Called by storeValue before a new avatar is attached, and by hide.
	 */
	final void release() {
		final DeferredReceiver<CacheEntry<ScoreEntry>> task = loadTask;
		if (task != null) {
			// A request with no answer yet gets enableDeferred; in both cases the row drops its
			// reference to the receiver.
			if (!task.isReceived()) {
				task.enableDeferred();
			}
			
			loadTask = null;
		}

		final Sprite sprite = avatarSprite;
		if (sprite != null) {
			sprite.aj().a().a();
			sprite.Y();

			avatarSprite = null;
		}
	}

	@Override
	public final void hide() {
		super.hide();

		// The base hide runs first, then the row gives up its avatar, listener and record, so
		// getData returns null until the next bind.
		release();
		itemBinder = null;
		entry = null;
	}

	@Override
	public final ScoreEntry getData() {
		return entry;
	}

	@Override
	public final boolean onTouchDown(a_2 event) {
		final boolean result = super.onTouchDown(event);
		// itemBinder is called with no null check, so setListener must run before any touch
		// reaches a bound row; the result of the base handler is passed back unchanged.
		itemBinder.accept(this);

		return result;
	}

	@Override
	public final void setListener(ListEntityItem.Callback<ListEntityItem<ScoreEntry>> callback) {
		itemBinder = callback;
	}

	/**
	 * Every row a pool makes shares the pool's avatar cache; both factory methods make the same
	 * row, the release hooks call hide and the acquire hooks call show.
	 */
	public static final class RowPool extends EntityPool {
		private final ActivityTextureCache<ScoreEntry> loader;

		public RowPool(GameContext context, ActivityTextureCache<ScoreEntry> loader) {
			super(context);
			this.loader = loader;
		}

		@Override
		protected final ListItem a() {
			return new LeaderboardRow2(gameContext, loader);
		}

		@Override
		protected final ListItem create() {
			return new LeaderboardRow2(gameContext, loader);
		}

		/**
		 * hide cancels the avatar load and clears the binding before the pool keeps the row.
		 */
		@Override
		protected final void onRelease(ListItem item) {
			((LeaderboardRow2) item).hide();
		}

		@Override
		protected final void a(ListItem item) {
			((LeaderboardRow2) item).hide();
		}

		@Override
		protected final void b(ListItem item) {
			((LeaderboardRow2) item).show();
		}

		@Override
		protected final void onAcquire(ListItem item) {
			((LeaderboardRow2) item).show();
		}
	}
}
