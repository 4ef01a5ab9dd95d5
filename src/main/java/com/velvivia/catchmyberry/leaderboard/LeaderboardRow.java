/*
 * A pooled, touchable plate for one leaderboard score, holding a framed avatar, a shortened player
 * name and a rank icon with a count label. The first bind after the pool hands a row out requests
 * the avatar from ActivityTextureCache and writes the name. Each later bind only writes the bind
 * count into the rank icon's label. A DeferredReceiver swaps the placeholder avatar for a loaded
 * texture, and releaseTexture undoes that. LeaderboardRowPool builds rows and resets them when
 * they are returned and handed out. clearState and onRelease drive a pop animation.
 */
package com.velvivia.catchmyberry.leaderboard;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.DeferredReceiver;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;
import com.velvivia.catchmyberry.texturecache.CacheEntry;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.b.j;
import org.andengine.entity.b.o;
import org.andengine.entity.b.r;
import org.andengine.entity.b.s;

public final class LeaderboardRow extends TouchableEntity {
    private final FittingText countText;
    /**
     * rankIcon's I() and K() times 0.8. These are the bounds used to fit the count label.
     */
    private final float scaledWidth;
    private final float scaledHeight;
    private final org.andengine.entity.g.d rankIcon;
    private final FittingText nameText;
    private final FontPageManager scoreFormatter;
    final GameContext gameContext;
    private final ActivityTextureCache<ScoreEntry> textureCache;
    /**
     * Receiver for the pending avatar request. It is null before the first bind and after
     * releaseTexture.
     */
    private DeferredReceiver<CacheEntry<ScoreEntry>> textureLoader;
    final org.andengine.entity.d.f frame;
    final org.andengine.entity.g.d avatar;
    private j popAnimation;
    /**
     * Number of bind calls since the pool last set it to 0. A value of 1 means the avatar-and-name
     * path has run.
     */
    private int loadCount;
    /**
     * Sprite built from a loaded avatar texture and attached to frame. It is null until a texture
     * arrives and after releaseTexture.
     */
    org.andengine.entity.g.d avatarSprite;

    public LeaderboardRow(GameContext ctx, ActivityTextureCache<ScoreEntry> textureCache) {
        super(0.0f, 0.0f, ctx.getTextures().mapFriendPlate, ctx.getRenderer());
        this.z();
        this.h(0.5f, 0.0f);
        this.moveTouchAnchor(1.0f, 1.0f);
        this.enableTouch();
        this.b_(0.7f);
        org.andengine.opengl.a.e renderer = ctx.getRenderer();
        GameTextures assets = ctx.getTextures();
        FontManager fontManager = ctx.getFontManager();
        this.scoreFormatter = fontManager.fontLoader;
        float frameX = AppConstants.scaleX * 50f;
        float frameY = AppConstants.scaleX * 91f;
        float frameSize = AppConstants.scaleX * 85f;
        // The frame is 85 scaled units square at (50, 91) scaled units. The placeholder and any
        // loaded avatar are both 85-unit children of it.
        org.andengine.entity.d.f frameRect = new org.andengine.entity.d.f(frameX, frameY, frameSize, frameSize, renderer);
        frameRect.a(org.andengine.util.adt.c.a.a);
        frameRect.d(-1);
        this.e(frameRect);
        this.frame = frameRect;
        float avatarSize = frameSize;
        org.andengine.entity.g.d avatarIcon = new org.andengine.entity.g.d(0.0f, 0.0f, avatarSize, avatarSize, assets.uiUser, renderer);
        avatarIcon.h(0.0f, 0.0f);
        this.frame.e(avatarIcon);
        this.avatar = avatarIcon;
        float nameX = this.N * 0.5f;
        float nameY = 39f * AppConstants.scaleX;
        FittingText nameLabel = new FittingText(nameX, nameY, scoreFormatter.getLastPage(), "", 20, renderer);
        this.e(nameLabel);
        this.nameText = nameLabel;
        float iconX = this.I();
        float iconY = this.K();
        org.andengine.entity.g.d rankSprite = new org.andengine.entity.g.d(iconX, iconY, assets.uiLabel2, renderer);
        rankSprite.b_(0.8f);
        rankSprite.h(0.6f, 0.6f);
        rankSprite.a_(false);
        this.rankIcon = rankSprite;
        this.scaledWidth = this.rankIcon.I() * 0.8f;
        this.scaledHeight = this.rankIcon.K() * 0.8f;
        float countX = this.rankIcon.I() * 0.5f;
        float countY = this.rankIcon.K() * 0.5f;
        FittingText countLabel = new FittingText(countX, countY, fontManager.subtitleFont, "", 10, renderer);
        this.rankIcon.e(countLabel);
        this.e(this.rankIcon);
        this.countText = countLabel;
        this.aa();
        // This runs the b(float) override below. Every child it touches is already assigned by
        // this point, and avatarSprite is still null.
        this.b(0.5f);
        this.gameContext = ctx;
        this.textureCache = textureCache;
    }

    public final void bind(ScoreEntry entry) {
        // Only the first bind after a pool reset loads the avatar and the name. A second bind of
        // the same row writes 2 into the count label instead.
        int newCount = this.loadCount + 1;
        if (newCount == 1) {
            String name = entry.getPlayerName();
            this.textureLoader = new DeferredReceiver<CacheEntry<ScoreEntry>>() {
                @Override
                protected final void storeValue(CacheEntry<ScoreEntry> item) {
                    CacheEntry<ScoreEntry> cached = item;
                    org.andengine.opengl.texture.b.d avatarTex = cached.getTexture();
                    if (avatarTex != null) {
                        // Any earlier loaded sprite and pending receiver are released first, so
                        // the frame holds at most one loaded avatar.
                        LeaderboardRow.this.releaseTexture();
                        avatarTex.a().h();
                        org.andengine.opengl.a.e vbo = LeaderboardRow.this.gameContext.getRenderer();
                        float tileSize = 85f * AppConstants.scaleX;
                        org.andengine.entity.g.d sprite = new org.andengine.entity.g.d(0.0f, 0.0f, tileSize, tileSize, avatarTex, vbo);
                        sprite.h(0.0f, 0.0f);
                        sprite.b(LeaderboardRow.this.V());
                        LeaderboardRow.this.frame.e(sprite);
                        LeaderboardRow.this.avatarSprite = sprite;
                        // The placeholder gets a_(false) and d(true). LeaderboardRowPool reverses
                        // this pair when the row comes back.
                        LeaderboardRow.this.avatar.a_(false);
                        LeaderboardRow.this.avatar.d(true);
                    }
                }

                @Override
                protected final void emitValue(CacheEntry<ScoreEntry> item) {
                    CacheEntry<ScoreEntry> cached = item;
                    org.andengine.opengl.texture.b.b avatarTex = cached.getTexture();
                    if (avatarTex != null) {
                        avatarTex.a().a();
                    }
                }
            };
            this.textureCache.request(entry, this.textureLoader);
            FittingText label = this.nameText;
            // Names of 8 or more characters are cut to their first 8 plus a dot. For example,
            // "Strawberry" becomes "Strawber." while "Berry" stays as it is, and an exactly
            // 8-character name also gains the dot.
            String truncated = name.length() >= 8 ? (name.substring(0, 8) + ".") : name;
            this.scoreFormatter.writeText(label, truncated);
            float maxW = 82f * AppConstants.scaleX;
            float maxH = 24f * AppConstants.scaleX;
            float labelW = label.I();
            float labelH = label.K();
            // The scale comes from VectorMath.minScale over the 82 by 24 unit bound and the
            // label's current I() and K().
            float scale = VectorMath.minScale(maxW, maxH, labelW, labelH);
            label.b_(scale);
        } else {
            FittingText countLabel = this.countText;
            // The bind count, for example 2 on the second bind, is fitted to the rank icon's
            // 0.8-scaled size.
            String txt = String.valueOf(newCount);
            countLabel.a(txt);
            float maxW = this.scaledWidth;
            float maxH = this.scaledHeight;
            float textW = countLabel.I();
            float textH = countLabel.K();
            float scale = VectorMath.minScale(maxW, maxH, textW, textH);
            countLabel.b_(scale);
            this.rankIcon.a_(true);
        }
        this.loadCount = newCount;
    }

    final void releaseTexture() {
        // A receiver that has not received its value gets enableDeferred() before it is dropped.
        DeferredReceiver<CacheEntry<ScoreEntry>> recv = this.textureLoader;
        if (recv != null) {
            if (!recv.isReceived()) {
                recv.enableDeferred();
            }
            this.textureLoader = null;
        }
        org.andengine.entity.g.d avatarSprite = this.avatarSprite;
        if (avatarSprite != null) {
            // For a loaded avatar, aj().a().a() and Y() are called before the reference is
            // cleared. A second call therefore finds both fields null and does nothing.
            avatarSprite.aj().a().a();
            avatarSprite.Y();
            this.avatarSprite = null;
        }
    }

    @Override
    public final void onRelease() {
        // popAnimation is passed to b(...), and the b(float) override then gives frame 0.5 and the
        // other children 1.0.
        this.b(this.popAnimation);
        this.b(1.0f);
    }

    @Override
    public final void clearState() {
        // The pop animation is built once and later passed to b(...) and reset with c(), so
        // repeated calls reuse one instance. b_(0.8f) is applied before the animation is attached
        // with a().
        if (this.popAnimation == null) {
            j reverseScale = new s(new org.andengine.entity.b.c(1.4f),
                    new o(new r(1.2f, 1.0f, 0.7f),
                            new org.andengine.entity.b.a(1.2f, 1.0f, 0.5f)));
            this.popAnimation = reverseScale;
        } else {
            this.b(this.popAnimation);
            this.popAnimation.c();
        }
        this.b_(0.8f);
        this.a(this.popAnimation);
    }

    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 event) {
        // The base touch handling runs, but false is returned in every case.
        super.onTouch(event);
        return false;
    }

    @Override
    public final void b(float scale) {
        super.b(scale);
        this.frame.b(0.5f * scale);
        this.avatar.b(scale);
        this.rankIcon.b(Math.max(scale, 0.65f));
        this.countText.b(scale);
        org.andengine.entity.g.d avatarSprite = this.avatarSprite;
        if (avatarSprite != null) {
            avatarSprite.b(scale);
        }
    }

    /**
     * Builds rows bound to one GameContext and texture cache. a(Object) deactivates and strips a
     * returned row, and b(Object) reactivates a row being handed out.
     */
    public static final class LeaderboardRowPool extends org.andengine.util.adt.g.a {
        private final GameContext gameContext;
        private final ActivityTextureCache<ScoreEntry> textureCache;

        public LeaderboardRowPool(GameContext ctx, ActivityTextureCache<ScoreEntry> textureCache) {
            this.gameContext = ctx;
            this.textureCache = textureCache;
        }

        @Override
        protected final Object a() {
            return new LeaderboardRow(this.gameContext, this.textureCache);
        }

        @Override
        protected final void a(Object item) {
            LeaderboardRow row = (LeaderboardRow) item;
            row.setActive(false);
            // The loaded avatar and any pending receiver are released, and the placeholder and
            // rank icon calls are reset. A reused row therefore starts without the previous
            // player's avatar or count.
            row.releaseTexture();
            row.avatar.a_(true);
            row.avatar.d(false);
            row.rankIcon.a_(false);
            row.b(row.popAnimation);
            row.a_(false);
            row.d(true);
        }

        @Override
        protected final void b(Object item) {
            LeaderboardRow row = (LeaderboardRow) item;
            row.setActive(true);
            // Setting loadCount back to 0 makes the next bind take the avatar-and-name path.
            row.loadCount = 0;
            row.a_(true);
            row.d(false);
            // Through the override, this resets the children's values the same way the constructor
            // does.
            row.b(0.5f);
        }
    }
}
