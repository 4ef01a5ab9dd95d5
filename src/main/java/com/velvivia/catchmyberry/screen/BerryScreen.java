/*
 * Builds and runs the berry refill dialog. layoutContent places two headers, a wait hint and
 * buttons for the countdown, a 3000-coin refill, a rewarded video, an optional ad-removal purchase
 * and a gifting request. setPressed switches all of them together and updates their hints. Berry
 * counts come from GamePreferences and LivesManager into CountdownText, whose onCountdownEnd
 * action rewrites the count labels and flips the two headers. Both refill paths end in the
 * onBerriesRefilled action and releaseOut(). The three dialogs the buttons open come in through
 * bindCollaborators, which must be called before any button is touched, since the handlers use
 * those fields directly.
 */
package com.velvivia.catchmyberry.screen;

import android.app.Activity;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.billing.BillingManager;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LivesManager;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu.BaseButton;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.StorePanel;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.ConnectivityUtils;
import com.velvivia.catchmyberry.util.TextWrapper;

import java.util.Map;

public final class BerryScreen extends PressableButton implements TouchTarget {

    /**
     * Created in layoutContent before the berries button, because that button's createLabel
     * returns it; setPressed, stopTimer and restartTimer all call into it.
     */
    protected CountdownText timer;
    private BaseButton berryButton;
    private BaseButton shopButton;
    private StorePanel adRemovalButton;
    private BaseButton giftingButton;
    private BaseButton freeBerriesButton;
    /**
     * Set to true when the rewarded video is requested and never cleared in this class; once true,
     * setPressed stops highlighting and hinting the free-berries button.
     */
    private boolean adWatched;
    /**
     * Set to true only by a successful 3000-coin refill; once true, setPressed no longer shows the
     * hint on the shop button.
     */
    private boolean rewardClaimed;

    private final Action onBerriesRefilled;
    private final Action onGiftingAsked;

    /**
     * Both are built on first use in setPressed and reused afterwards, so the values captured on
     * that first call stay in them.
     */
    private org.andengine.entity.b.j fadeInModifier;
    private org.andengine.entity.b.j fadeOutModifier;

    /**
     * All three are null until bindCollaborators runs. refiller receives video ad errors,
     * noticeBoard handles a video request during cooldown, and dialogHost handles an ad-removal
     * purchase that could not start.
     */
    private VideoAdErrorDialog refiller;
    private VideoAdWaitDialog noticeBoard;
    private MessagePopup dialogHost;

    public BerryScreen(BaseScreen parentScreen, GameContext session, Action onBerriesRefilled,
                        Action onGiftingAsked) {
        super(parentScreen, session, session.getTextures().uiDialog3, true, null);

        this.onGiftingAsked = onGiftingAsked;
        // Both actions are stored before initContent() is invoked.
        this.onBerriesRefilled = onBerriesRefilled;

        initContent();
    }

    @Override
    protected void layoutContent(final TouchScene touchScene, GameContext session, org.andengine.entity.a_2 result,
                                 float w, float h) {
        final GameTextures textures = session.getTextures();
        final org.andengine.opengl.a.e vbom = session.getRenderer();
        final FontManager fontManager = session.getFontManager();
        final ResourceRegistry resources = session.getResourceRegistry();
        final LanguageManager languageManager = session.getLanguageManager();
        final GamePreferences prefs = session.getPreferences();
        final Map visitedActivities = session.getPrefs();
        final AdManager adProvider = session.getAdManager();
        final Activity activity = session.getActivity();

        final float hw = 0.5f * w;

        // The close toggle sits 22 scaled units in from the far corner of the w by h area, the
        // same placement BillingDialog uses for its INFO type.
        float closeX = (w - 22.0f * AppConstants.scaleX);
        float closeY = (h - 22.0f * AppConstants.scaleX);
        toggle.c_(closeX, closeY);

        // Both headers are built at the same point (hw, 600 scaled units), and onCountdownEnd
        // later gives them opposite states depending on whether any berries are left.
        final org.andengine.entity.a_2 getBerriesGroup = buildBerryLabel(session, resources.find("get_berries"), hw);
        getBerriesGroup.d(1);
        result.e(getBerriesGroup);

        final org.andengine.entity.a_2 outOfBerriesGroup = buildBerryLabel(session, resources.find("you_run_out_of_berries"), hw);
        outOfBerriesGroup.d(1);
        result.e(outOfBerriesGroup);

        // When musicEnabled is true, the wait text moves by -70 scaled units and the buttons by
        // -95, and no ad-removal panel is built. When it is false, the offsets are 0 and the panel
        // is added.
        float offsetY = AppConstants.musicEnabled ? -70.0f * AppConstants.scaleX : 0.0f;

        LocalizedText waitText = resources.find("wait_for_berries_or_choose_an_option");
        float waitWidth = (w - 100.0f * AppConstants.scaleX);
        final float waitHeight = 83.0f * AppConstants.scaleX;
        com.velvivia.catchmyberry.language.LocalizedText waitForBerries = new com.velvivia.catchmyberry.language.LocalizedText(
                hw, offsetY + 545.0f * AppConstants.scaleX, fontManager, waitText, FontManager.Alignment.SECONDARY,
                new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(),
                        waitWidth, org.andengine.util.adt.a.a.b), vbom);
        waitForBerries.t(1.0f);
        waitForBerries.d(1);
        final float waitWidthF = waitWidth;
        // The text is fitted once here and again in onDone with the same 0.85 factor and the same
        // waitWidth by waitHeight bounds. Each completion signal therefore refits it to the same
        // box.
        TextWrapper.fitText(waitForBerries, 0.85f, waitWidthF, waitHeight);
        waitForBerries.setCallback(new com.velvivia.catchmyberry.language.LocalizedText.DoneCallback() {
            @Override
            public void onDone() {
                TextWrapper.fitText(waitForBerries, 0.85f, waitWidthF, waitHeight);
            }
        });
        result.e(waitForBerries);

        languageManager.registerText(waitForBerries);

        // All three main buttons share one row at 408 scaled units plus this offset. Only their x
        // differs: 140 scaled units, hw, and w minus 140 scaled units.
        float buttonsOffset = AppConstants.musicEnabled ? -95.0f * AppConstants.scaleX : 0.0f;

        timer = new CountdownText(session, this);
        org.andengine.opengl.texture.b.b berry = textures.uiBerriesIcon.a(0);
        BaseButton berries = new BaseButton(session, 140.0f * AppConstants.scaleX,
                408.0f * AppConstants.scaleX + buttonsOffset, 1, berry, 0.6f,
                0.0f, 7.0f * AppConstants.scaleX, 82.0f * AppConstants.scaleX) {

            @Override
            protected FittingText createLabel() {
                return timer;
            }

        };

        org.andengine.entity.g.d bush = new org.andengine.entity.g.d(0.5f * berries.I(),
                8.0f * AppConstants.scaleX, textures.uiBerryBush, vbom);
        bush.b_(0.7f);
        bush.t(0.0f);
        berries.e(bush);

        result.e(berries);

        berryButton = berries;

        final org.andengine.entity.g.d icon = berries.getIcon();

        // Starts as an empty string; it gets the berry number only when onCountdownEnd runs.
        final FittingText berryCount = new FittingText(0.5f * icon.I(),
                0.45f * icon.K(), fontManager.subtitleFont, "", 10, vbom);
        berryCount.fitTo(54.0f * AppConstants.scaleX, 50.0f * AppConstants.scaleX);
        icon.e(berryCount);

        // A second text that is attached to berryCount at -5 scaled units. onCountdownEnd writes
        // the same string to it so the two never differ.
        final FittingText shadow = new FittingText(0, -5.0f * AppConstants.scaleX, fontManager.subtitleFont,
                "", 10, vbom);
        shadow.d(-1);
        shadow.h(0.0f, 0.0f);
        shadow.a(org.andengine.util.adt.c.a.b_3);
        shadow.b(0.38f);
        berryCount.e(shadow);

        berryCount.aa();

        // Reads the stored berry count, writes it to both labels, then gives getBerriesGroup the
        // flag berries > 0 and outOfBerriesGroup its negation. With 0 berries, available is false
        // and the two headers swap states.
        timer.setOnCountdownEnd(new Action() {
            @Override
            public void execute() {
                int berries = prefs.getBerries();
                String s = String.valueOf(berries);
                berryCount.a(s);
                shadow.a(s);
                boolean available = berries > 0;
                getBerriesGroup.a_(available);
                getBerriesGroup.d(!available);
                outOfBerriesGroup.a_(!available);
                outOfBerriesGroup.d(available);
            }
        });

        org.andengine.opengl.texture.b.b coins = textures.uiCoins.a(1);
        BaseButton shop = new BaseButton(session, hw, 408.0f * AppConstants.scaleX
                + buttonsOffset, 20, coins, 0.45f,
                15.0f * AppConstants.scaleX, 0.0f) {
            @Override
            protected FittingText createLabel() {
                // The label shows the same 3000 that onTouchDown charges for a refill.
                return new FittingText(0.0f, 0.0f, fontManager.subtitleFont,
                        "3000", vbom);
            }

            @Override
            public boolean onTouchDown(org.andengine.input.a.a_2 pTouchEvent) {
                boolean su = super.onTouchDown(pTouchEvent);
                // A negative stored balance counts as 0, so it never passes the 3000 check. This
                // clamped value is also the one sent to analytics.
                int coins = Math.max(0, prefs.getCoins());
                // a full refill costs 3000 coins, otherwise the shop is opened
                boolean available = coins >= 3000;
                if (available) {
                    rewardClaimed = true;
                    // Example: 3500 coins sets berries to 20 and coins to 500, and marks
                    // rewardClaimed so the shop hint stays off. It then fires onBerriesRefilled
                    // and closes through releaseOut().
                    prefs.setBerries(20);
                    prefs.setCoins(coins - 3000);
                    onBerriesRefilled.execute();
                    BerryScreen.this.releaseOut();
                } else {
                    // With fewer than 3000 coins, ShopItem.COINS_STACK is stored under
                    // Shop.ArticleToSelect in the shared map before the switch, so the value is
                    // already in place when SHOP is entered.
                    visitedActivities.put("Shop.ArticleToSelect", ShopItem.COINS_STACK);
                    SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
                }
                AnalyticsTracker.getInstance().trackBerriesPurchase(available, coins);
                return su;
            }
        }.addSparkle();
        touchScene.a(shop);

        result.e(shop);
        shop.d(3);

        shopButton = shop;

        float canFreeW = w - 140.0f * AppConstants.scaleX;
        org.andengine.opengl.texture.b.b tv = textures.uiTv;
        LocalizedText freeBerries = resources.find("free_berries_for_watching");
        BaseButton getFreeBerries = new BaseButton(session, canFreeW, 408.0f * AppConstants.scaleX
                + buttonsOffset, 5, tv, 0.8f,
                14.0f * AppConstants.scaleX, 8.0f * AppConstants.scaleX) {

            @Override
            protected FittingText createLabel() {
                com.velvivia.catchmyberry.language.LocalizedText text = new com.velvivia.catchmyberry.language.LocalizedText(
                        0.0f, 0.0f, fontManager,
                        freeBerries, FontManager.Alignment.SECONDARY, vbom);
                languageManager.registerText(text);
                return text;
            }

            @Override
            public boolean onTouchDown(org.andengine.input.a.a_2 pTouchEvent) {
                boolean su = super.onTouchDown(pTouchEvent);
                // Cooldown key "1" ties this button to onBerryRefill, which records a timestamp
                // under the same key after a reward. Until that cooldown is ready again,
                // noticeBoard is given the key and opened instead of the video.
                if (CooldownManager.getInstance().isReady("1")) {
                    adWatched = true;
                    // onBerryRefill runs the reward. onAdWatched receives an AdManager.AdError and
                    // opens refiller.
                    adProvider.showRewardedVideo(onBerryRefill, onAdWatched);
                } else {
                    noticeBoard.setTimerKey("1");
                    noticeBoard.onAction();
                }
                return su;
            }

        }.addSparkle();
        touchScene.a(getFreeBerries);

        result.e(getFreeBerries);
        getFreeBerries.d(2);

        freeBerriesButton = getFreeBerries;

        // The panel exists only when musicEnabled is false, which is why setPressed checks
        // adRemovalButton for null.
        if (!AppConstants.musicEnabled) {
            StorePanel remove = new StorePanel(session, hw, 132.0f * AppConstants.scaleX) {
                @Override
                public boolean onTouchDown(org.andengine.input.a.a_2 event) {
                    boolean su = super.onTouchDown(event);
                    BillingManager billingManager = BillingManager.currentInstance();
                    // Because of short-circuit order, the network is checked only when billing is
                    // ready, and launchPurchase runs only when both hold. Any false result opens
                    // dialogHost.
                    boolean purchaseStarted = billingManager.getReady() && ConnectivityUtils.isNetworkAvailable(activity)
                            && billingManager.launchPurchase(InAppProduct.ADREMOVAL);
                    if (!purchaseStarted) {
                        dialogHost.onAction();
                    }
                    return su;
                }
            };
            remove.b_(1.0f);
            remove.moveTouchAnchor(1.0f, 1.05f);
            remove.d(1);
            remove.setActive(false);
            touchScene.a(remove);
            result.e(remove);
            adRemovalButton = remove;
        }

        org.andengine.opengl.texture.b.b export = textures.uiFacebookButton1;
        LocalizedText str = resources.find("facebook_gifting_ask_friends");
        float maxWidth = 30.0f * AppConstants.scaleX;
        float s = 1.0f;

        BaseButton send = new BaseButton(session, 168.0f * AppConstants.scaleX,
                431.0f * AppConstants.scaleX, 8, export, 0.4f,
                14.0f * AppConstants.scaleX, 3.0f * AppConstants.scaleX,
                maxWidth, s) {
            @Override
            protected FittingText createLabel() {
                com.velvivia.catchmyberry.language.LocalizedText text = new com.velvivia.catchmyberry.language.LocalizedText(
                        0.0f, 0.0f, fontManager, str, FontManager.Alignment.SECONDARY, vbom);
                languageManager.registerText(text);
                return text;
            }

            @Override
            public boolean onTouchDown(org.andengine.input.a.a_2 pTouchEvent) {
                boolean su = super.onTouchDown(pTouchEvent);
                onGiftingAsked.execute();
                return su;
            }
        };

        send.getIcon().a_(90.0f);
        send.enlarge();
        send.disableScaleAnimation();

        touchScene.a(send);
        // Unlike the other buttons, the gifting button is passed to this object's own e() rather
        // than to result.
        e(send);
        send.d(2);

        org.andengine.opengl.texture.b.b fbSend = textures.uiFacebookGiftingButton;
        // The gifting icon sits 16 scaled units right of the button's middle at height 74. Glow
        // and shine are both centred at height 45.
        float iconX = 0.5f * send.I() + 16.0f * AppConstants.scaleX;
        float iconY = 74.0f * AppConstants.scaleX;
        final org.andengine.entity.g.d labelIcon = new org.andengine.entity.g.d(
                iconX, iconY, fbSend, vbom);
        send.e(labelIcon);

        org.andengine.opengl.texture.b.b glow = textures.uiGlow;
        float glowX = 0.5f * send.I();
        float glowY = 45.0f * AppConstants.scaleX;
        final org.andengine.entity.g.d glowIcon = new org.andengine.entity.g.d(
                glowX, glowY, glow, vbom);
        glowIcon.b_(0.8f);
        glowIcon.d(-2);
        send.e(glowIcon);

        org.andengine.opengl.texture.b.b shine = textures.uiShineGlow;
        float shineX = 0.5f * send.I();
        float shineY = 45.0f * AppConstants.scaleX;
        org.andengine.entity.g.d shineIcon = new org.andengine.entity.g.d(
                shineX, shineY, shine, vbom);
        shineIcon.b_(0.28f);
        shineIcon.d(-1);
        send.e(shineIcon);

        float rotateAngle = 360.0f;
        // The shine gets a modifier built from 14.0f, 0.0f and rotateAngle (360).
        org.andengine.entity.b.j spinMod = new org.andengine.entity.b.k(
                new org.andengine.entity.b.q(14.0f, 0.0f, rotateAngle)
        );
        shineIcon.a(spinMod);

        send.aa();

        giftingButton = send;
    }

    /**
     * Returns a group at (hw, 600 scaled units) holding two copies of str. The second copy is
     * offset by -4 scaled units and given a colour constant. Both are fitted to the same 530 by 60
     * scaled box and registered with the language manager, so they stay identical.
     */
    private static org.andengine.entity.a_2 buildBerryLabel(GameContext session, LocalizedText str, float hw) {

        final org.andengine.opengl.a.e vbom = session.getRenderer();
        final FontManager fontManager = session.getFontManager();
        final LanguageManager languageManager = session.getLanguageManager();
        final float h = 600.0f;
        final org.andengine.entity.a_2 group = new org.andengine.entity.a_2(hw,h * AppConstants.scaleX);

        com.velvivia.catchmyberry.language.LocalizedText secondaryBold = new com.velvivia.catchmyberry.language.LocalizedText(0.0f,
                0.0f, fontManager, str, FontManager.Alignment.SECONDARY, vbom);
        float fw = 530.0f * AppConstants.scaleX;
        float fh = 60.0f * AppConstants.scaleX;
        secondaryBold.fitTo(fw, fh);
        languageManager.registerText(secondaryBold);

        com.velvivia.catchmyberry.language.LocalizedText shadow = new com.velvivia.catchmyberry.language.LocalizedText(0.0f, -4.0f * AppConstants.scaleX,
                fontManager, str, FontManager.Alignment.SECONDARY, vbom);
        shadow.a(org.andengine.util.adt.c.a.b_3);
        shadow.b(0.5f);
        shadow.fitTo(fw, fh);
        languageManager.registerText(shadow);

        group.e(shadow);
        group.e(secondaryBold);

        return group;
    }

    @Override
    public void setPressed(boolean value, boolean animate) {
        super.setPressed(value, animate);

        // On press, the countdown and the berry labels are resynced through applyFit before the
        // buttons turn active.
        if (value) {
            timer.applyFit();
        }

        berryButton.setActive(value);
        shopButton.setActive(value);
        freeBerriesButton.setActive(value);

        // adRemovalButton is null when musicEnabled is true, because layoutContent does not build
        // it then.
        if (adRemovalButton != null) {
            adRemovalButton.setActive(value);
        }

        giftingButton.setActive(value);

        // The gifting animation runs only for an animated press or a non-animated release. An
        // animated release or an instant press leaves the gifting button's modifiers untouched.
        if (animate && value || !animate && !value) {
            final BaseButton pivot = giftingButton;
            // Both cached modifiers are removed from the button first, so the one added below is
            // the only one attached.
            pivot.b(fadeInModifier);
            pivot.b(fadeOutModifier);
            final float y = pivot.G();
            if (value) {
                if (fadeInModifier == null) {
                    float duration = 0.7f;
                    // The in-sequence is a 0.8f step followed by a 0.7f step from 0.0001f to 1.0f.
                    // Its override passes the y captured on the first call back to k() and calls
                    // a_(true) on the button.
                    fadeInModifier = new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.8f),
                            new org.andengine.entity.b.r(duration, 0.0001f, 1.0f,
                                    org.andengine.util.modifier.a.b.a()) {

                                @Override
                                protected void b(Object item) {
                                    super.b((org.andengine.entity.b_2) item);
                                    pivot.k(y);
                                    pivot.a_(true);
                                }
                            });
                    fadeInModifier.a(false);
                } else {
                    // On later presses the cached instance goes through c() and is attached again
                    // rather than rebuilt.
                    fadeInModifier.c();
                }
                // The starting value 0.0001f matches the in-modifier's start value.
                pivot.b_(0.0001f);
                pivot.a_(false);
                pivot.a(fadeInModifier);
            } else {
                if (fadeOutModifier == null) {
                    float step = AppConstants.centerX;
                    float duration = 0.7f;
                    // The out-modifier takes duration 0.7f, y and -AppConstants.centerX. Because
                    // it is cached, y is the value read on the first release.
                    fadeOutModifier = new org.andengine.entity.b.m(duration, y,
                            -step);
                    fadeOutModifier.a(false);
                } else {
                    fadeOutModifier.c();
                }
                pivot.a(fadeOutModifier);
            }
        }

        if (value) {
            GameContext session = this.context;
            int coins = Math.max(0, session.getPreferences().getCoins());
            // The hint uses lives from LivesManager, while the count labels and refills use
            // GamePreferences berries.
            int berries = session.getLivesManager().getLives();
            boolean canRefill = session.getAdManager().isRewardedVideoReady();
            boolean available = CooldownManager.getInstance().isReady("1");
            // Example: no video requested yet, a rewarded video ready and cooldown "1" over gives
            // canFree true, which highlights the free button and suppresses the shop hint.
            boolean canFree = !adWatched && canRefill && available;
            freeBerriesButton.setHighlighted(canFree);
            freeBerriesButton.setHintVisible(canFree);

            boolean enough = coins >= 3000;
            boolean lowBerries = berries <= 2;
            // The shop gets the hint pointer only when the free video is not offered, no refill was
            // claimed here, at least 3000 coins are held and at most 2 berries remain. Example:
            // 3200 coins, 1 berry and no video available gives true.
            boolean guided = !canFree && !rewardClaimed && enough && lowBerries;
            shopButton.setHintVisible(guided);
        }
    }

    @Override
    public boolean onTouch(org.andengine.input.a.a_2 pSceneTouchEvent) {
        // Reports the current pressed flag as this target's touch result.
        return pressed;
    }

    @Override
    public void onTouchExit() {
    }

    @Override
    protected void onInit() {
        // Hands this screen to touchRegistry through a(this) when it is initialised.
        touchRegistry.a(this);
    }

    public void stopTimer() {
        // Resyncs through applyFit, which does nothing unless scene.isDown() holds.
        timer.applyFit();
    }

    public void restartTimer() {
        timer.applyFit();
    }

    final Action onBerryRefill = new Action() {
        @Override
        public void execute() {
            GamePreferences prefs = context.getPreferences();
            // Adds 5 berries, lifts the result to at least 5 and caps it at 20. Example: 17 gives
            // 22, capped to 20; -3 gives 2, raised to 5.
            int berries = Math.max(prefs.getBerries() + 5, 5);
            berries = Math.min(berries, 20);
            prefs.setBerries(berries);
            onBerriesRefilled.execute();
            releaseOut();
            // The timestamp is recorded after the reward, and it starts the cooldown that the
            // free-berries button and setPressed check under key "1".
            CooldownManager.getInstance().recordTimestamp("1");
            AnalyticsTracker.getInstance().trackVideoAd("Berries refill");
        }
    };

    final ValueCallback<AdManager.AdError> onAdWatched = new ValueCallback<AdManager.AdError>() {
        @Override
        public void onResult(AdManager.AdError object) {
            refiller.onAction();
        }
    };

    /**
     * Must run before any button of this screen is touched, because the handlers call onAction or
     * setTimerKey on these fields.
     */
    public void bindCollaborators(VideoAdErrorDialog refiller, VideoAdWaitDialog noticeBoard,
                                        MessagePopup dialogHost) {
        this.refiller = refiller;
        this.noticeBoard = noticeBoard;
        this.dialogHost = dialogHost;
    }

    /**
     * Label that counts down to the next berry. It starts at 0 seconds and is resynced from
     * LivesManager by applyFit and whenever its count drops below zero.
     */
    final class CountdownText extends FittingText implements org.andengine.engine.b.c.a {

        private long remainingSeconds;
        private Action onCountdownEnd;

        private final GameContext session;
        private final BerryScreen scene;

        public CountdownText(GameContext session, BerryScreen scene) {
            super(0.0f, 0.0f, session.getFontManager().subtitleFont, "", 20,
                    session.getRenderer());
            this.session = session;
            this.scene = scene;

            // Registers a handler built from 1.0f, true and this, where a() below is the callback
            // method this class implements.
            a(new org.andengine.engine.b.c.b(1.0f, true, this));
        }

        /**
         * Runs only while scene.isDown() holds. It replaces the local count with the stored
         * seconds-to-next-berry and refreshes the berry labels through onCountdownEnd.
         */
        public void applyFit() {
            if (scene.isDown()) {
                remainingSeconds = session.getLivesManager().getSecondsToNextLife();
                updateLabel(remainingSeconds);

                if (onCountdownEnd != null) {
                    onCountdownEnd.execute();
                }
            }
        }

        @Override
        public void a() {
            // Example: a count of 0 becomes -1, so getSecondsToNextLife() is read again. A result
            // of 300 restarts the label at 300, while -1 closes the screen through releaseOut().
            remainingSeconds--;
            if (remainingSeconds < 0.0f) {
                long countdown = session.getLivesManager().getSecondsToNextLife();
                // -1 means no countdown is running any more
                if (countdown == -1L) {
                    scene.releaseOut();
                } else {
                    remainingSeconds = countdown;
                    updateLabel(remainingSeconds);
                }

                // onCountdownEnd runs only when the count passes below zero, not on each
                // decrement, so the berry labels refresh once per countdown cycle.
                if (onCountdownEnd != null) {
                    onCountdownEnd.execute();
                }
            } else {
                updateLabel(remainingSeconds);
            }
        }

        private void updateLabel(long remainingSeconds) {
            // Negative counts are shown as 0, so the label never formats a negative time.
            String s = LivesManager.formatCountdown(session.getResourceRegistry(),
                    remainingSeconds < 0 ? 0 : remainingSeconds);
            a(s);
        }

        public void setOnCountdownEnd(Action onCountdownEnd) {
            this.onCountdownEnd = onCountdownEnd;
        }

    }
}
