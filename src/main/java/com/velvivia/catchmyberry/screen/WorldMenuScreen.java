/*
 * Builds a full-screen menu overlay. A sliding container holds the slider image, a level card that
 * runs the play action, buttons for the world overview and the shop, and two toggles that flip
 * sound and music muting. Two native ad panels are attached to the overlay outside the container.
 * animateIn and animateOut reuse lazily created move and alpha modifiers to slide the container
 * and fade the overlay. setShown turns every button on or off, and the hide fade calls
 * setShown(false, true) when it finishes. setMode supplies the star count that both the level card
 * and the ad gate in animateIn depend on.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.ImageButton2;
import com.velvivia.catchmyberry.menu.SpriteButton;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.menu.ads.NativeAdPanel;
import com.velvivia.catchmyberry.menu2.GameWorldScene;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.mission.GameMode;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

public final class WorldMenuScreen extends org.andengine.entity.d.f {
    protected final GameContext gameContext;
    private final LevelCard levelCard;
    private final SpriteButton worldOverviewButton;
    private final SpriteButton shopButton;
    private final ImageButton2 catchModeToggle;
    private final ImageButton2 nightModeToggle;
    private final org.andengine.entity.a_2 container;
    private final NativeAdPanel leftRewardSlot;
    private final NativeAdPanel rightRewardSlot;
    /**
     * Last value passed to setMode; animateIn compares it against 10 before showing native ads.
     */
    private int starCount;
    /**
     * Returned by both s_ and isShown; setShown is the only method that writes it.
     */
    protected boolean shown;
    /**
     * The four modifiers stay null until the first animateIn or animateOut, and are reused on
     * later calls.
     */
    private org.andengine.entity.b.m showMoveModifier;
    private org.andengine.entity.b.a showAlphaModifier;
    private org.andengine.entity.b.m hideMoveModifier;
    private org.andengine.entity.b.a hideAlphaModifier;

    public WorldMenuScreen(GameWorldScene gameWorld, GameContext gameContext, Action playAction) {
        super(AppConstants.centerX, AppConstants.centerY, AppConstants.screenWidth, AppConstants.screenHeight, gameContext.getRenderer());
        this.gameContext = gameContext;
        TouchScene touchScene = gameWorld.getTouchScene();
        GameTextures textures = gameContext.getTextures();
        GamePreferences prefs = gameContext.getPreferences();
        AudioManager audioManager = gameContext.getAudioManager();

        b(0f, 0f, 0f, 0f);
        org.andengine.opengl.texture.b.b sliderTexture = textures.uiSlider;
        float sliderWidth = sliderTexture.d();
        float sliderHeight = sliderTexture.e();
        // Centres the slider image inside the container, which starts at x 0; a slider 300 wide
        // puts the image at x 150.
        float sliderX = 0.5f * sliderWidth;
        UpdatingContainer container = new UpdatingContainer(0, AppConstants.centerY);
        container.a_(sliderWidth, sliderHeight);
        container.s(1f);
        org.andengine.entity.g.d sliderImage = new org.andengine.entity.g.d(sliderX, AppConstants.centerY, textures.uiSlider, gameContext.getRenderer());
        sliderImage.d(1);
        container.e(sliderImage);
        e(container);
        touchScene.registerTouchArea((org.andengine.entity.e.d) this);

        this.container = container;

        // The button column sits 8 scaled units left of the slider's centre and steps down from y
        // 512. At scale 1 this gives the level card at 512, the overview button at 365 and the
        // shop button at 218, with the toggles 138 lower at 80.
        float buttonsOffset = -8 * AppConstants.scaleX;
        float buttonsSpacing = 147 * AppConstants.scaleX;
        float buttonsX = sliderX + buttonsOffset;
        float buttonYCounter = 512f * AppConstants.scaleX;

        LevelCard levelCard = new LevelCard(buttonsX, buttonYCounter, gameContext, playAction);
        container.e(levelCard);
        touchScene.registerTouchArea(levelCard);
        this.levelCard = levelCard;
        buttonYCounter -= buttonsSpacing;

        SpriteButton worldOverviewButton = new SpriteButton(buttonsX, buttonYCounter, gameContext, textures.uiListIcon, 0.7f) {
            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
                boolean b = super.onTouchDown(pSceneTouchEvent);
                // The scene switch runs after the superclass touch handling, and the superclass
                // result is still returned.
                SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
                return b;
            }
        };
        container.e(worldOverviewButton);
        touchScene.registerTouchArea(worldOverviewButton);
        this.worldOverviewButton = worldOverviewButton;
        buttonYCounter -= buttonsSpacing;

        SpriteButton shopButton = new SpriteButton(buttonsX, buttonYCounter, gameContext, textures.uiShopIcon) {
            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
                boolean b = super.onTouchDown(pSceneTouchEvent);
                // Same pattern as the overview button, but switches to SHOP with false as the
                // first flag instead of true.
                SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
                return b;
            }
        };
        container.e(shopButton);
        touchScene.registerTouchArea(shopButton);
        this.shopButton = shopButton;
        buttonYCounter -= 138 * AppConstants.scaleX;

        // The two toggles straddle the button column by 58 scaled units; with buttonsX 142 they
        // land at 84 and 200.
        float buttonsOffset2 = 58 * AppConstants.scaleX;

        ImageButton2 catchModeToggle = new ImageButton2(buttonsX - buttonsOffset2, buttonYCounter, gameContext, textures.uiSoundButton, 0.7f) {
            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
                boolean b = super.onTouchDown(pSceneTouchEvent);
                // Despite its name, this toggle flips the sound mute. It saves the new value to
                // preferences, applies it to the audio manager, then redraws both toggles through
                // refreshToggles.
                boolean muteSounds = !prefs.isMuteSounds();
                prefs.setMuteSounds(muteSounds);
                audioManager.setSoundMuted(muteSounds);
                refreshToggles();
                return b;
            }
        };
        catchModeToggle.b_(0.7f);
        catchModeToggle.moveTouchAnchor(0.7f, 0.9f);
        org.andengine.entity.g.e catchModeSprite = catchModeToggle.getSprite();
        catchModeSprite.k(catchModeSprite.G() + 5 * AppConstants.scaleX);

        container.e(catchModeToggle);
        touchScene.registerTouchArea(catchModeToggle);
        this.catchModeToggle = catchModeToggle;

        ImageButton2 nightModeToggle = new ImageButton2(buttonsX + buttonsOffset2, buttonYCounter, gameContext, textures.uiMusicButton, 0.7f) {
            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
                boolean b = super.onTouchDown(pSceneTouchEvent);
                // Despite its name, this toggle flips the music mute, following the same save,
                // apply and refresh steps as the sound toggle.
                boolean muteMusic = !prefs.isMuteMusic();
                prefs.setMuteMusic(muteMusic);
                audioManager.setMusicMuted(muteMusic);
                refreshToggles();
                return b;
            }
        };
        nightModeToggle.b_(0.7f);
        nightModeToggle.moveTouchAnchor(0.7f, 0.9f);

        container.e(nightModeToggle);
        touchScene.registerTouchArea(nightModeToggle);
        this.nightModeToggle = nightModeToggle;

        // Both ad panels share this x; their y is set in animateIn from how many ads are ready.
        float rewardDialogOffset = 415 * AppConstants.scaleX;

        leftRewardSlot = new NativeAdPanel(gameContext, touchScene);
        leftRewardSlot.setX(rewardDialogOffset);
        e(leftRewardSlot);

        rightRewardSlot = new NativeAdPanel(gameContext, touchScene);
        rightRewardSlot.setX(rewardDialogOffset);
        e(rightRewardSlot);
    }

    /**
     * Should run before animateIn, because starCount decides whether native ads are placed.
     */
    public final void setMode(GameMode selectedMode, int starCount) {
        levelCard.setMode(selectedMode, starCount);
        this.starCount = starCount;
    }

    /**
     * Tile 1 shows the muted state and tile 0 the unmuted state; the level card's count is
     * refreshed as well, so it also tracks any quantity changes.
     */
    public final void refreshToggles() {
        GamePreferences prefs = gameContext.getPreferences();
        catchModeToggle.setTileIndex(prefs.isMuteSounds() ? 1 : 0);
        nightModeToggle.setTileIndex(prefs.isMuteMusic() ? 1 : 0);
        levelCard.refreshCount();
    }

    @Override
    public final boolean s_() {
        return shown;
    }

    /**
     * Each modifier, including ones still null on first use, is handed to b on the object it is
     * added to: alpha modifiers on this overlay, move modifiers on the container. Both animate
     * methods call this before adding their own pair.
     */
    private void clearModifiers() {
        b(showAlphaModifier);
        container.b(showMoveModifier);
        b(hideAlphaModifier);
        container.b(hideMoveModifier);
    }

    public final void hideFades() {
        b(showAlphaModifier);
        b(hideAlphaModifier);
        b(0f);
    }

    public final void animateIn() {
        org.andengine.entity.a_2 container = this.container;
        // The target y is read before any modifier is added, so the move ends at the container's
        // value at this moment.
        float endY = container.I();
        clearModifiers();
        // The first call creates a 0.5 s move from the container's current G() to endY and a fade
        // to 0.7 alpha. Later calls re-add the same modifiers and reset them with fresh start
        // values, so the animation always begins from the current position and alpha.
        if (showMoveModifier == null) {
            showMoveModifier = new org.andengine.entity.b.m(0.5f, container.G(), endY, org.andengine.util.modifier.a.p.a());
            showMoveModifier.a(false);
            showAlphaModifier = new org.andengine.entity.b.a(0.5f, V(), 0.7f);
            showAlphaModifier.a(false);
            container.a(showMoveModifier);
            a(showAlphaModifier);
        } else {
            container.a(showMoveModifier);
            showMoveModifier.a(0.5f, container.G(), endY);
            a(showAlphaModifier);
            showAlphaModifier.a(0.5f, V(), 0.7f);
        }

        GameContext gameContext = this.gameContext;
        // setAdShown returns its panel, so both panels are reset and kept in local variables in
        // one step.
        NativeAdPanel adSlot1 = leftRewardSlot.setAdShown(false);
        NativeAdPanel adSlot2 = rightRewardSlot.setAdShown(false);
        boolean adsRemoved = gameContext.getPreferences().isArticleInPossession(ShopItem.AD_REMOVAL.getId());
        boolean adsDisabled = gameContext.getServerConfigUpdater().getAppConfig().adsHidden;

        // Native ads are offered only when ads are not removed or disabled and the count reaches 10
        if (!adsRemoved && !adsDisabled && starCount >= 10) {
            // One ready ad puts slot 1 at 765 scaled units. If a second ad is ready, slot 1 moves
            // to 595 and slot 2 goes to 935, placing the pair 340 apart either side of 765.
            ArrayList<AdManager.CachedNativeAd> ads = gameContext.getAdManager().getNativeAds();
            if (ads.size() > 0 && ads.get(0).isTextureReady()) {
                adSlot1.setAd(ads.get(0)).k(765 * AppConstants.scaleX);
            }
            if (ads.size() >= 2 && ads.get(1).isTextureReady()) {
                adSlot1.k(595 * AppConstants.scaleX);
                adSlot2.setAd(ads.get(1)).k(935 * AppConstants.scaleX);
            }
        }

        // Buttons are enabled and the visibility flags are applied at the start of the slide, not
        // when it finishes.
        setShown(true, true);
    }

    public final void animateOut() {
        org.andengine.entity.a_2 container = this.container;
        clearModifiers();
        if (hideMoveModifier == null) {
            // Mirrors animateIn, but slides the container's value toward 0 and fades alpha to 0
            // over 0.5 s.
            hideMoveModifier = new org.andengine.entity.b.m(0.5f, container.G(), 0f, org.andengine.util.modifier.a.o.a());
            hideMoveModifier.a(false);
            hideAlphaModifier = new org.andengine.entity.b.a(0.5f, V(), 0f) {
                @Override
                protected final void a(Object item) {
                    super.a((org.andengine.entity.b_2) item);
                    WorldMenuScreen.this.setShown(false, true);
                }
            };
            hideAlphaModifier.a(false);
            container.a(hideMoveModifier);
            a(hideAlphaModifier);
        } else {
            container.a(hideMoveModifier);
            hideMoveModifier.a(0.5f, container.G(), 0f);
            a(hideAlphaModifier);
            hideAlphaModifier.a(0.5f, V(), 0f);
        }

        leftRewardSlot.setAdShown(true);
        rightRewardSlot.setAdShown(true);

        // applyNow is false, so the buttons are disabled at once while the visibility flags wait
        // for the fade callback.
        setShown(false, false);
    }

    /**
     * Always switches the five buttons and the ad panels' buttons, then stores shown. Only with
     * applyNow is shown copied to x_2 and its inverse to z_2. Only when hiding with applyNow are b
     * and the container's k passed 0.
     */
    public final void setShown(boolean shown, boolean applyNow) {
        worldOverviewButton.setActive(shown);
        levelCard.setActive(shown);
        shopButton.setActive(shown);
        catchModeToggle.setActive(shown);
        nightModeToggle.setActive(shown);

        leftRewardSlot.updateButtons(shown);
        rightRewardSlot.updateButtons(shown);

        this.shown = shown;
        if (applyNow) {
            x_2 = shown;
            z_2 = !shown;
            if (!shown) {
                b(0f);
                container.k(0f);
            }
        }
    }

    /**
     * Hands out the level card under its sprite type.
     */
    public final org.andengine.entity.g.d getLevelCard() {
        return levelCard;
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * Play button of the menu. It shows a bulb or an explosion icon depending on the mode, shows a
     * lock when fewer than 3 stars are held, and has a label counting the reward article. It
     * refreshes that count after each tap, after each mode change and on a "gift"/"hint" push
     * event.
     */
    static final class LevelCard extends TouchableEntity {
        private final GameContext gameContext;
        private final Action playAction;
        private final org.andengine.entity.g.d starBackground;
        private final org.andengine.entity.g.d nightModeBackground;
        private final org.andengine.entity.g.d giftBackground;
        private final org.andengine.entity.g.d countBackground;
        private final FittingText countLabel;
        /**
         * Stays null until setMode sees a star, mission or night mode; refreshCount does nothing
         * while it is null.
         */
        private ShopItem rewardArticle;
        private final float labelMaxWidth;
        private final float labelMaxHeight;
        /**
         * Set by setMode when the star count is below 3; setActive combines it with the requested
         * state, so a locked card stays inactive.
         */
        private boolean disabledLocked;

        public LevelCard(float x, float y, GameContext gameContext, Action playAction) {
            super(x, y, gameContext.getTextures().uiCircleButton2, gameContext.getRenderer(), (byte) 0);
            this.gameContext = gameContext;
            this.playAction = playAction;
            GameTextures textures = gameContext.getTextures();
            FontManager fontManager = gameContext.getFontManager();

            {
                org.andengine.opengl.a.e renderer = gameContext.getRenderer();
                org.andengine.entity.g.d star = new org.andengine.entity.g.d(N * 0.5f, O * 0.5f, textures.uiBulb, renderer);
                star.b_(0.3f);
                e(star);
                starBackground = star;
            }

            {
                org.andengine.opengl.a.e renderer = gameContext.getRenderer();
                org.andengine.entity.g.d starNightMode = new org.andengine.entity.g.d(N * 0.54f, O * 0.46f, textures.effectExplosion.a(3), renderer);
                starNightMode.b_(0.66f);
                e(starNightMode);
                nightModeBackground = starNightMode;
            }

            {
                org.andengine.opengl.a.e renderer = gameContext.getRenderer();
                org.andengine.entity.g.d locked = new org.andengine.entity.g.d(N * 0.5f, O * 0.5f, textures.uiLock2, renderer);
                locked.b_(0.3f);
                e(locked);
                giftBackground = locked;
            }

            float countLabelOffsetX = I();
            float countLabelOffsetY = 0;
            {
                org.andengine.opengl.a.e renderer = gameContext.getRenderer();
                org.andengine.entity.g.d countLabel = new org.andengine.entity.g.d(countLabelOffsetX, countLabelOffsetY, textures.uiLabel2, renderer);
                countLabel.h(1f, 0f);
                countBackground = countLabel;
            }
            // The count text is scaled to fit within 80% of the label background's size.
            labelMaxWidth = countBackground.I() * 0.8f;
            labelMaxHeight = countBackground.K() * 0.8f;

            float textX = 0.5f * countBackground.I();
            float textY = 0.5f * countBackground.K();
            FittingText countText = new FittingText(textX, textY, fontManager.subtitleFont, "", 10, gameContext.getRenderer());
            countBackground.e(countText);
            // The background is added to the card only after the text is attached to it.
            e(countBackground);
            countLabel = countText;
            
            // A listener is added on the TapjoyManager singleton for every LevelCard created. The
            // constant-first equals calls mean a null type or data simply fails the check.
            TapjoyManager.getInstance().addListener(new TapjoyManager.PushEventListener() {
                @Override
                public final void onPushEvent(String type, String data) {
                    if ("gift".equals(type) && "hint".equals(data)) {
                        refreshCount();
                    }
                }
            });
        }

        @Override
        public final boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
            GameContext gameContext = this.gameContext;
            gameContext.getAudioManager().buttonClickSound.b();
            gameContext.getAchievements().onButtonPressed();
            // The click sound and achievement notice come before the play action, and the count is
            // refreshed after it, so any quantity change the action makes is shown.
            playAction.execute();
            refreshCount();
            return true;
        }

        public final void refreshCount() {
            ShopItem rewardArticle = this.rewardArticle;
            if (rewardArticle != null) {
                int quantity = gameContext.getPreferences().getArticleQuantity(rewardArticle.getId());
                // A quantity of -1 is shown as 0.
                if (quantity == -1) quantity = 0;
                FittingText text = this.countLabel;
                text.setText(String.valueOf(quantity));
                // The scale comes from VectorMath.minScale, using the 80% limits and the new
                // text's measured size, and is reapplied on every refresh.
                float scale = VectorMath.minScale(labelMaxWidth, labelMaxHeight, text.I(), text.K());
                text.b_(scale);
            }
        }

        @Override
        public final void setActive(boolean active) {
            // For example, setShown(true) on a locked card still leaves it inactive.
            super.setActive(active && !disabledLocked);
        }

        public final void setMode(GameMode selectedMode, int starCount) {
            // Star and mission modes share the bulb icon and UNLOCK_BOX_SMALL, and night mode uses
            // the explosion frame and EXPLOSION_BOX. Any other mode hides both icons and keeps the
            // previous rewardArticle.
            boolean starMode = selectedMode == GameMode.CATCH_STARS_MODE;
            boolean missionMode = selectedMode == GameMode.MISSION_MODE;
            boolean nightMode = selectedMode == GameMode.NIGHT_MODE;

            starBackground.a_(starMode || missionMode);
            starBackground.d(!(starMode || missionMode));
            nightModeBackground.a_(nightMode);
            nightModeBackground.d(!nightMode);
            if (starMode || missionMode) {
                rewardArticle = ShopItem.UNLOCK_BOX_SMALL;
            } else if (nightMode) {
                rewardArticle = ShopItem.EXPLOSION_BOX;
            }

            // The lock appears below 3 stars, but the count label only appears above 3. At exactly
            // 3 neither is shown, at 2 the card is locked with both icons given 0.5, and at 4 the
            // count is visible.
            boolean locked = starCount < 3;
            giftBackground.a_(locked);
            giftBackground.d(!locked);

            float bgScale = locked ? 0.5f : 1f;
            starBackground.b(bgScale);
            nightModeBackground.b(bgScale);
            disabledLocked = locked;

            boolean showCountBg = starCount > 3;
            countBackground.a_(showCountBg);
            countBackground.d(!showCountBg);
            
            // Refreshes the label so it reflects the reward article chosen just above.
            refreshCount();
        }
    }
}
