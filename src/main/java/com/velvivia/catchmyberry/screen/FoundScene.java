/*
 * Shows what the player just received (a coin amount, a newly owned shop article, or two more
 * units of an article) and writes that gain into GamePreferences. layoutContent builds the title
 * and count labels with offset shadow copies, a container for item sprites, three shop hints and a
 * shop button. applyReward, selectArticle and buyArticle then pick one sprite, one count and one
 * hint to reveal. Each of them calls hideHints first, which hides what the previous reward
 * revealed and clears pendingArticle. The shop button reads pendingArticle when pressed, so only a
 * newly owned article is handed on to the shop scene for preselection.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.article.ArticleUtil;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.util.TextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.andengine.util.modifier.IModifier;

public final class FoundScene extends PressableButton implements TouchTarget {
    private final AudioManager hub;
    /**
     * Holds one sprite per texture, created on first use by getOrCreateSprite and reused
     * afterwards. Items that share a texture share one sprite and differ only by the index passed
     * to it.
     */
    private final HashMap<org.andengine.opengl.texture.b.c, org.andengine.entity.g.e> spriteCache;
    /**
     * The sprite revealed by the latest reward. hideHints hides it; while it is null, hideHints
     * only clears pendingArticle.
     */
    private org.andengine.entity.g.d currentSprite;
    /**
     * Set only by selectArticle, for an article the player did not own yet. The shop button copies
     * it into prefs, and hideHints clears it.
     */
    private ShopItem pendingArticle;
    private FittingText countText;
    private FittingText countShadow;
    private FallingItemFactory.FallingItem shopButton;
    private org.andengine.entity.a_2 rootLayer;
    /**
     * Built on the first visible setPressed call and reused on later ones.
     */
    private org.andengine.entity.b.s blinkModifier;
    private LocalizedText shopHintBuy;
    private LocalizedText shopHintDress;
    private LocalizedText shopHintPowerups;

    public FoundScene(BaseScreen squadList, GameContext resources) {
        super(squadList, resources, resources.getTextures().uiDialog3, true, null);
        hub = resources.getAudioManager();
        spriteCache = new HashMap<>();
        // hub and spriteCache are assigned before initContent runs.
        initContent();
    }

    @Override
    protected final void onInit() {
        // This scene implements TouchTarget and is handed to touchRegistry.
        touchRegistry.a(this);
    }

    @Override
    protected final void layoutContent(TouchScene skyLayers, final GameContext resources, org.andengine.entity.a_2 parent, float width, float height) {
        final GameTextures sceneAssets = resources.getTextures();
        final org.andengine.opengl.a.e engine = resources.getRenderer();
        final FontManager fonts = resources.getFontManager();
        final ResourceRegistry stringRepo = resources.getResourceRegistry();
        final LanguageManager langService = resources.getLanguageManager();
        final AudioManager sounds = resources.getAudioManager();
        final Achievements achievements = resources.getAchievements();
        final Map prefs = resources.getPrefs();
        float margin = 22F * AppConstants.scaleX;
        toggle.c_(width - margin, height - margin);
        toggle.d(2);
        float centerX = width * 0.5F;
        float titleY = AppConstants.scaleX * 600F;
        com.velvivia.catchmyberry.resources.LocalizedText youFound = stringRepo.find("you_found");
        LocalizedText title = new LocalizedText(centerX, titleY, fonts, youFound, FontManager.Alignment.SECONDARY, engine);
        title.d(4);
        title.fitTo(530F * AppConstants.scaleX, 70F * AppConstants.scaleX);
        parent.e(title);
        langService.registerText(title);
        // Shadow copy of the title with the same text, font and fit box, placed 4 scaled units
        // lower. It is registered with langService just like the title.
        LocalizedText titleShadow = new LocalizedText(centerX, titleY - 4F * AppConstants.scaleX, fonts, youFound, FontManager.Alignment.SECONDARY, engine);
        titleShadow.a(org.andengine.util.adt.c.a.b_3);
        titleShadow.b(0.5F);
        titleShadow.d(3);
        titleShadow.fitTo(530F * AppConstants.scaleX, 70F * AppConstants.scaleX);
        parent.e(titleShadow);
        langService.registerText(titleShadow);
        float glowY = 0.615F * height;
        UpdatingContainer sr = new UpdatingContainer(centerX, glowY);
        sr.d(2);
        parent.e(sr);
        // The container that getOrCreateSprite adds item sprites to and that setPressed attaches
        // blinkModifier to.
        rootLayer = sr;
        org.andengine.entity.g.d glow = new org.andengine.entity.g.d(centerX, glowY, sceneAssets.uiShineGlow, engine);
        glow.d(1);
        glow.b_(0.5F);
        glow.a(new org.andengine.util.adt.c.a(1.0F, 1.0F, 0.3137255F));
        glow.a(new org.andengine.entity.b.k(new org.andengine.entity.b.q(7F, 0.0F, 360F)));
        parent.e(glow);
        float countY = height * 0.415F;
        // Starts empty; showCount fills it with the reward number.
        FittingText countLabel = new FittingText(centerX, countY, fonts.subtitleFont, "", 10, engine);
        countLabel.b_(0.8F);
        countLabel.d(4);
        countLabel.a_(false);
        parent.e(countLabel);
        countText = countLabel;
        // The local is reused. The first label became countText, and the variable now holds the
        // shadow label 4 scaled units lower, which becomes countShadow.
        countLabel = new FittingText(centerX, countY - 4F * AppConstants.scaleX, fonts.subtitleFont, "", 10, engine);
        countLabel.b_(0.8F);
        countLabel.d(3);
        countLabel.a_(false);
        countLabel.a(org.andengine.util.adt.c.a.b_3);
        countLabel.b(0.6F);
        parent.e(countLabel);
        countShadow = countLabel;
        final com.velvivia.catchmyberry.resources.LocalizedText buyText = stringRepo.find("go_to_the_shop_to_buy_items_info");
        final com.velvivia.catchmyberry.resources.LocalizedText dressText = stringRepo.find("go_to_the_shop_to_dress_info");
        final com.velvivia.catchmyberry.resources.LocalizedText powerupsText = stringRepo.find("go_to_the_shop_for_more_powerups_info");
        // createHintLabel attaches each hint and its shadow to sprite. All three start with
        // a_(false), and each reward method passes true to exactly one of them.
        shopHintBuy = createHintLabel(langService, fonts, engine, buyText);
        shopHintBuy.a_(false);
        shopHintDress = createHintLabel(langService, fonts, engine, dressText);
        shopHintDress.a_(false);
        shopHintPowerups = createHintLabel(langService, fonts, engine, powerupsText);
        shopHintPowerups.a_(false);
        final com.velvivia.catchmyberry.resources.LocalizedText shopText = stringRepo.find("go_to_the_shop");
        // The button sits at 13% of the dialog height with a label width of 400 scaled units. Its
        // action plays the click sound and notifies achievements. It then stores pendingArticle
        // under "Shop.ArticleToSelect" when one is set, switches to the SHOP scene and releases
        // this dialog.
        shopButton = FallingItemFactory.createFallingItem(centerX, height * 0.13F, AppConstants.scaleX * 30F, AppConstants.scaleX * 30F, AppConstants.scaleX * 7F, 1.0F, langService, shopText, fonts, FontManager.Alignment.SECONDARY, AppConstants.scaleX * 400F, sceneAssets.uiOrangeButton1, engine, new Action() {
            @Override
            public final void execute() {
                sounds.buttonClickSound.b();
                achievements.onButtonPressed();
                if (pendingArticle != null)
                    prefs.put("Shop.ArticleToSelect", pendingArticle);
                SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
                releaseOut();
            }
        });
        shopButton.b_(0.86F);
        shopButton.moveTouchAnchor(0.86F, 0.93F);
        shopButton.d(4);
        // Starts inactive; setPressed makes it follow the dialog state.
        shopButton.setActive(false);
        parent.e(shopButton);
        skyLayers.a(shopButton);
    }

    /**
     * Builds a wrapped shadow label and a matching main label for one string, both fitted into a
     * 530 by 85 scaled box. Both are attached to sprite rather than to the layout parent. The
     * returned label overrides a_ to pass the same flag on to its shadow, so callers toggle only
     * the returned label and the shadow keeps in step.
     */
    private LocalizedText createHintLabel(LanguageManager langService,
                                          FontManager fonts, org.andengine.opengl.a.e engine,
                                          com.velvivia.catchmyberry.resources.LocalizedText text) {
        // Centred on half of sprite.I(), not on the width given to layoutContent.
        float centerX = 0.5F * sprite.I();
        float labelY = 206F * AppConstants.scaleX;
        float wrapWidth = 530F * AppConstants.scaleX;
        // The shadow is created first so that the main label's override can capture it.
        final LocalizedText shadow = new LocalizedText(centerX, labelY - 4F * AppConstants.scaleX, fonts, text, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), wrapWidth, org.andengine.util.adt.a.a.b), engine);
        shadow.fitTo(wrapWidth, 85F * AppConstants.scaleX, 0.9F, true);
        shadow.d(3);
        shadow.a(org.andengine.util.adt.c.a.b_3);
        shadow.b(0.5F);
        langService.registerText(shadow);
        sprite.e(shadow);
        LocalizedText newText = new LocalizedText(centerX, labelY, fonts, text, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), wrapWidth, org.andengine.util.adt.a.a.b), engine) {
            @Override
            public final void a_(boolean visible) {
                super.a_(visible);
                shadow.a_(visible);
            }
        };
        newText.fitTo(wrapWidth, 85F * AppConstants.scaleX, 0.9F, true);
        newText.d(4);
        langService.registerText(newText);
        sprite.e(newText);
        return newText;
    }

    /**
     * Keeps shopButton active only while the state passed here is visible. On each visible call,
     * rootLayer first receives b(blinkModifier), which is null on the very first call.
     * blinkModifier is then either built or has c() called on it. Finally rootLayer gets b_(0.0F)
     * and the modifier is attached again with a(blinkModifier). A hidden call leaves rootLayer
     * untouched.
     */
    @Override
    public final void setPressed(boolean visible, boolean animated) {
        super.setPressed(visible, animated);
        shopButton.setActive(visible);
        if (visible) {
            org.andengine.entity.a_2 actor = rootLayer;
            actor.b(blinkModifier);
            if (blinkModifier == null) {
                // A two-stage sequence. The first stage lasts 0.3, and its two listener callbacks
                // pass true and false to the item's a_. The second stage lasts 0.6 and runs from 0
                // to 1.
                blinkModifier = new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.3F, new org.andengine.entity.b.j.a() {
                    @Override
                    public final void a(IModifier modifier, Object item) {
                        ((org.andengine.entity.b_2) item).a_(true);
                    }

                    @Override
                    public final void a_(Object item) {
                        ((org.andengine.entity.b_2) item).a_(false);
                    }
                }), new org.andengine.entity.b.r(0.6F, 0.0F, 1.0F, org.andengine.util.modifier.a.b.a()));
                blinkModifier.a(false);
            } else {
                blinkModifier.c();
            }
            actor.b_(0.0F);
            actor.a(blinkModifier);
        }
    }

    /**
     * Shows the coin sprite at index 3 with amount as the count, adds amount to the saved coins
     * and reveals the buy hint. selectArticle also reaches this method for an article the player
     * already owns.
     */
    public final void applyReward(int amount) {
        hideHints();
        GameTextures sceneAssets = context.getTextures();
        GamePreferences savedState = context.getPreferences();
        getOrCreateSprite(sceneAssets.shopItemCoins, 3);
        showCount(amount);
        // The saved total never ends below amount. Coins 100 with amount 25 give max(25, 125) =
        // 125, while a stored -40 gives max(25, -15) = 25.
        int total = Math.max(amount, savedState.getCoins() + amount);
        savedState.setCoins(total);
        shopHintBuy.a_(true);
        hub.cashRegisterSound.b();
    }

    /**
     * An owned article becomes a coin reward worth its price. Otherwise the article's sprite is
     * shown, the article is marked owned, and it is remembered for the shop button. This branch
     * shows no count.
     */
    public final void selectArticle(ShopItem item) {
        hideHints();
        GamePreferences savedState = context.getPreferences();
        int articleId = item.getId();
        if (savedState.isArticleInPossession(articleId)) {
            // item.getProduct() must be a ShopItem.PricedItem here, or the cast throws.
            // applyReward calls hideHints a second time, which changes nothing more because
            // nothing new was revealed.
            applyReward(((ShopItem.PricedItem) item.getProduct()).getPrice());
        } else {
            GameTextures sceneRes = context.getTextures();
            org.andengine.opengl.texture.b.c texture = ArticleUtil.textureFor(sceneRes, item.getGroup());
            getOrCreateSprite(texture, item.getIndex()).b_(0.8F);
            // Assigned after hideHints, which would otherwise clear it.
            pendingArticle = item;
            savedState.setArticleInPossession(articleId);
            shopHintDress.a_(true);
            hub.successSound.b();
        }
    }

    /**
     * Shows the article's sprite with a count of 2, adds 2 to the stored quantity and reveals the
     * power-up hint. pendingArticle stays null, so the shop button preselects nothing.
     */
    public final void buyArticle(ShopItem item) {
        hideHints();
        GameTextures sceneRes = context.getTextures();
        GamePreferences savedState = context.getPreferences();
        org.andengine.opengl.texture.b.c texture = ArticleUtil.textureFor(sceneRes, item.getGroup());
        getOrCreateSprite(texture, item.getIndex()).b_(0.8F);
        int quantityPurchased = 2;
        showCount(quantityPurchased);
        int articleId = item.getId();
        int current = savedState.getArticleQuantity(articleId);
        // A stored 3 becomes max(2, 5) = 5, and a stored -1 becomes max(2, 1) = 2, so the saved
        // quantity is at least 2.
        current = Math.max(quantityPurchased, current + 2);
        savedState.setArticleQuantity(articleId, current);
        shopHintPowerups.a_(true);
        hub.successSound.b();
    }

    /**
     * A cached sprite gets b(1.0F) and a_(true), the reverse of the a_(false) that hideHints gave
     * it. A new sprite is created at 0,0 and added to rootLayer once. Both paths then pass index
     * to b and make the sprite currentSprite, which the next reward's hideHints hides.
     */
    private org.andengine.entity.g.e getOrCreateSprite(org.andengine.opengl.texture.b.c key, int index) {
        org.andengine.entity.g.e entity;

        HashMap<org.andengine.opengl.texture.b.c, org.andengine.entity.g.e> map = spriteCache;

        if (map.containsKey(key)) {
            entity = map.get(key);
            entity.b(1.0F);
            entity.a_(true);
        } else {
            entity = new org.andengine.entity.g.e(0.0F, 0.0F, key, context.getRenderer());
            map.put(key, entity);
            rootLayer.e(entity);
        }

        entity.b(index);
        currentSprite = entity;
        return entity;
    }

    /**
     * Writes the same decimal string to the label and its shadow and passes true to a_ of both.
     */
    private void showCount(int value) {
        String valueString = String.valueOf(value);
        countText.a(valueString);
        countText.a_(true);
        countShadow.a(valueString);
        countShadow.a_(true);
    }

    /**
     * Hides the last revealed sprite, both count labels and all three hints, but only after some
     * reward has set currentSprite. Before that, the labels keep the a_(false) they got in
     * layoutContent. pendingArticle is cleared in every case.
     */
    private void hideHints() {
        if (currentSprite != null) {
            currentSprite.a_(false);
            countText.a_(false);
            countShadow.a_(false);
            shopHintBuy.a_(false);
            shopHintDress.a_(false);
            shopHintPowerups.a_(false);
        }
        pendingArticle = null;
    }

    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 event) {
        // Returns the inherited pressed flag regardless of the event.
        return pressed;
    }

    /**
     * No touch state is kept, so there is nothing to reset here.
     */
    @Override
    public final void onTouchExit() {

    }
}
