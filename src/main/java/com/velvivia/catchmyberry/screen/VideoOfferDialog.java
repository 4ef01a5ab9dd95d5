/*
 * Builds a one-time offer dialog that trades watching a rewarded video for coins. Clicking the
 * earn button releases the dialog and hands two callbacks to the ad manager. On a completed video,
 * earnCallback grants 600 to the host scene, calls the host's onAction when the screen has no
 * active item, notifies the caller's listener and logs the view. bindDependencies must be called
 * before a reward can arrive, because earnCallback reads dialogHost. As in the door dialog, the
 * earn button is active only while setPressed(true) holds.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.ads.AdManager.AdError;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FallingItemFactory.FallingItem;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.FontManager.Alignment;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class VideoOfferDialog extends PressableButton implements TouchTarget {
    private FallingItem earnButton;
    private final Action earnCallback;
    /**
     * Stored by bindDependencies; none of the code here reads it.
     */
    private VideoAdErrorDialog gameState;
    /**
     * Null until bindDependencies runs, and earnCallback dereferences it without a check.
     */
    private FoundScene dialogHost;
    private final ValueCallback<AdError> offerListener;

    public VideoOfferDialog(final BaseScreen dialog, final GameContext context, final Action earnListener) {
        super(dialog, context, context.getTextures().uiDialog2, true, null);
        this.earnCallback = new Action() {
            @Override // com.velvivia.catchmyberry.core.Action
            public void execute() {
                VideoOfferDialog.this.dialogHost.applyReward(600);
                // onAction on the host runs only when the screen reports no active item; the
                // reward and the caller's listener run in both cases.
                if (!dialog.hasActiveItem()) {
                    VideoOfferDialog.this.dialogHost.onAction();
                }
                earnListener.execute();
                AnalyticsTracker.getInstance().trackVideoAd("One-Time Offer (Dialog)");
            }
        };
        this.offerListener = new ValueCallback<AdError>() {
            // Takes no action on the reported AdError.
            @Override // com.velvivia.catchmyberry.core.ValueCallback
            public void onResult(AdError value) {
            }
        };
        initContent();
    }

    public void bindDependencies(VideoAdErrorDialog gameState, FoundScene dialogHost) {
        this.gameState = gameState;
        this.dialogHost = dialogHost;
    }

    @Override // com.velvivia.catchmyberry.menu.TouchTarget
    public boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
        // Touches are claimed only while the dialog is pressed.
        return this.pressed;
    }

    @Override // com.velvivia.catchmyberry.menu.TouchTarget
    public void onTouchExit() {
    }

    @Override // com.velvivia.catchmyberry.screen.PressableButton
    protected void onInit() {
        // Registers the dialog itself so the touch methods above are called.
        this.touchRegistry.a(this);
    }

    @Override // com.velvivia.catchmyberry.screen.PressableButton
    protected void layoutContent(TouchScene table, final GameContext context, org.andengine.entity.a_2 layer, float middleX, float topY) {
        final GameTextures scene = context.getTextures();
        org.andengine.opengl.a.e glSpriteBatch = context.getRenderer();
        FontManager fonts = context.getFontManager();
        ResourceRegistry resources = context.getResourceRegistry();
        LanguageManager language = context.getLanguageManager();
        final AdManager ads = context.getAdManager();
        final AudioManager audio = context.getAudioManager();
        final Achievements achievements = context.getAchievements();
        // All content is centred on half of middleX, as in the door dialog.
        float count = middleX * 0.5f;
        float offset = AppConstants.scaleX * 22.0f;
        this.toggle.c_(middleX - offset, topY - offset);
        com.velvivia.catchmyberry.resources.LocalizedText titleResource = resources.find("earnforvideooffer_dialog_title");
        LocalizedText title = new LocalizedText(count, 390.0f * AppConstants.scaleX, fonts, titleResource, Alignment.SECONDARY, glSpriteBatch);
        title.d(2);
        title.fitTo(AppConstants.scaleX * 505.0f, AppConstants.scaleX * 70.0f);
        layer.e(title);
        language.registerText(title);
        // A shadow copy of the title, 4 scaled units lower, tinted and set to half.
        LocalizedText titleShadow = new LocalizedText(count, 386.0f * AppConstants.scaleX, fonts, titleResource, Alignment.SECONDARY, glSpriteBatch);
        titleShadow.a(org.andengine.util.adt.c.a.b_3);
        titleShadow.b(0.5f);
        titleShadow.d(1);
        titleShadow.fitTo(505.0f * AppConstants.scaleX, 70.0f * AppConstants.scaleX);
        layer.e(titleShadow);
        language.registerText(titleShadow);
        // Wrap width for the message: for example, a middleX of 800 at scale 1 leaves 700. The
        // same width is used for the text's line breaking and for fitTo.
        float width = middleX - (100.0f * AppConstants.scaleX);
        com.velvivia.catchmyberry.resources.LocalizedText messageResource = resources.find("earnforvideooffer_dialog_message");
        LocalizedText message = new LocalizedText(count, 264.0f * AppConstants.scaleX, fonts, messageResource, Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, org.andengine.util.adt.a.a.b), glSpriteBatch);
        message.fitTo(width, AppConstants.scaleX * 150.0f, true);
        message.d(2);
        layer.e(message);
        language.registerText(message);
        // Shadow of the message, built with the same wrap settings as the message so both break
        // lines in the same places.
        LocalizedText messageShadow = new LocalizedText(count, 260.0f * AppConstants.scaleX, fonts, messageResource, Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, org.andengine.util.adt.a.a.b), glSpriteBatch);
        messageShadow.fitTo(width, 150.0f * AppConstants.scaleX, true);
        messageShadow.a(org.andengine.util.adt.c.a.b_3);
        messageShadow.b(0.5f);
        messageShadow.d(1);
        layer.e(messageShadow);
        language.registerText(messageShadow);
        com.velvivia.catchmyberry.resources.LocalizedText earnResource = resources.find("earnforvideooffer_earn_button");
        FallingItem earnNow = FallingItemFactory.createFallingItem(count, 112.0f * AppConstants.scaleX, AppConstants.scaleX * 165.0f, AppConstants.scaleX * 30.0f, AppConstants.scaleX * 7.0f, 0.9f, language, earnResource, fonts, Alignment.SECONDARY, 395.0f * AppConstants.scaleX, scene.uiOrangeButton2, glSpriteBatch, new Action() {
            @Override // com.velvivia.catchmyberry.core.Action
            public void execute() {
                audio.buttonClickSound.b();
                achievements.onButtonPressed();
                // The dialog is released before the ad is requested, so it is gone whether the
                // video succeeds or fails.
                VideoOfferDialog.this.releaseOut();
                ads.showRewardedVideo(VideoOfferDialog.this.earnCallback, VideoOfferDialog.this.offerListener);
            }
        });
        earnNow.d(1);
        // The button starts inactive and is enabled only by setPressed.
        earnNow.setActive(false);
        earnNow.moveTouchAnchor(0.9f, 0.98f);
        earnNow.b_(0.9f);
        layer.e(earnNow);
        table.registerTouchArea(earnNow);
        this.earnButton = earnNow;
        // A coin stack sprite on the button, holding a TV sprite and three star sprites as its
        // children so they move with the button.
        org.andengine.entity.g.d tvTableSprite = new org.andengine.entity.g.d(AppConstants.scaleX * (-10.0f), 52.0f * AppConstants.scaleX, scene.uiMiniCoinStack, glSpriteBatch);
        earnNow.e(tvTableSprite);
        org.andengine.entity.g.d tvSprite = new org.andengine.entity.g.d(AppConstants.scaleX * (-8.0f), AppConstants.scaleX * 10.0f, scene.uiTv, glSpriteBatch);
        tvSprite.t(0.0f);
        tvSprite.d(-1);
        tvTableSprite.e(tvSprite);
        // The three stars differ only in position and in the numeric arguments passed to
        // SpriteFactory.
        tvTableSprite.e(SpriteFactory.create(AppConstants.scaleX * 46.0f, AppConstants.scaleX * 18.0f, 0.3f, 1.0f, 0.0f, scene.star, glSpriteBatch, 3.5f));
        tvTableSprite.e(SpriteFactory.create(AppConstants.scaleX * 32.0f, AppConstants.scaleX * 66.0f, 0.4f, 0.8f, 2.5f, scene.star, glSpriteBatch, 3.5f));
        tvTableSprite.e(SpriteFactory.create(AppConstants.scaleX * 8.0f, AppConstants.scaleX * 30.0f, 0.5f, 1.3f, 5.0f, scene.star, glSpriteBatch, 3.5f));
        tvTableSprite.aa();
        org.andengine.entity.d.a_2 tutorialText = new org.andengine.entity.d.a_2(32.0f * AppConstants.scaleX, 53.0f * AppConstants.scaleX, 4.0f * AppConstants.scaleX, 62.0f * AppConstants.scaleX, glSpriteBatch);
        tutorialText.a(new org.andengine.util.adt.c.a(0.75686276f, 0.3764706f, 0.007843138f), new org.andengine.util.adt.c.a(0.9843137f, 0.7607843f, 0.31764707f));
        tutorialText.r();
        tutorialText.c();
        earnNow.e(tutorialText);
    }

    @Override // com.velvivia.catchmyberry.screen.PressableButton
    public void setPressed(boolean pressed, boolean pressedCut) {
        super.setPressed(pressed, pressedCut);
        // Ties the earn button's active state to whether the dialog is pressed.
        this.earnButton.setActive(pressed);
    }
}
