/*
 * Builds a dialog that links to a Facebook profile. It holds two labels, each drawn with a shadow
 * copy, a heart animation, and a coin picture with three star sprites. It also places the close
 * toggle near the (w, h) corner and adds a like button. Tapping the like button first calls
 * buttonClickSound.b(), the achievements hook and releaseOut(). It then opens the profile in the
 * Facebook app or through the web link, runs the optional likeAction and records the click with
 * AnalyticsTracker. The popup registers itself as a touch area in onInit, and setPressed ties the
 * like button's active state to the popup's pressed flag.
 */
package com.velvivia.catchmyberry.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LinkOpener;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.IntroAnimation;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class LikePopup extends PressableButton implements TouchTarget {

    /**
     * May be null; the click handler checks before running it.
     */
    private final Action likeAction;

    private FallingItemFactory.FallingItem likeButton;

    public LikePopup(BaseScreen owner, GameContext context, Action likeAction) {
        super(owner, context, context.getTextures().uiDialog3, true, null);
        this.likeAction = likeAction;
        // Called after likeAction is assigned, so the final field already holds its value when the
        // content is built.
        initContent();
    }

    @Override
    protected final void onInit() {
        // Registers the popup itself as a touch area; onTouch below answers with the pressed flag.
        touchRegistry.registerTouchArea(this);
    }

    @Override
    protected final void layoutContent(final TouchScene scene, final GameContext context,
            org.andengine.entity.a_2 panel, float w, float h) {

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vertexBufferObjectManager = context.getRenderer();
        FontManager fontManager = context.getFontManager();
        ResourceRegistry registry = context.getResourceRegistry();
        LanguageManager language = context.getLanguageManager();
        AudioManager audio = context.getAudioManager();
        Achievements achievements = context.getAchievements();

        // place the corner button
        float offset = 22.0f;
        // The offset is taken back from the panel's far edges, e.g. w=600, h=700 and scaleX=1 give
        // (578, 678).
        float closeButtonX = w - offset * AppConstants.scaleX;
        float closeButtonY = h - offset * AppConstants.scaleX;
        toggle.c_(closeButtonX, closeButtonY);
        toggle.d(2);

        // show the title
        final float TITLE_WIDTH = 490.0f;
        final float TITLE_Y = 590.0f;
        // The three labels differ in the alignment constant, in the xcenter flag passed to fitTo
        // and in the value used as anchor center X: 0.5 for the title, 1.0 for the phrase and 0.0
        // for the extra text. All sizes scale with scaleX, e.g. the 490 title width becomes 735 at
        // scaleX 1.5.
        addLabel(context, registry.find("he_likes_you"), w * 0.5f, TITLE_Y * AppConstants.scaleX,
                org.andengine.util.adt.a.a.b, TITLE_WIDTH * AppConstants.scaleX, 80.0f * AppConstants.scaleX, false,
                0.5f);

        // show the phrase
        final float PHRASE_WIDTH = 245.0f;
        final float PHRASE_HEIGHT = 140.0f;
        addLabel(context, registry.find("do_you_also_like_me"), 300.0f * AppConstants.scaleX, 442.0f * AppConstants.scaleX,
                org.andengine.util.adt.a.a.c, PHRASE_WIDTH * AppConstants.scaleX, PHRASE_HEIGHT * AppConstants.scaleX,
                true, 1.0f);

        // show the extra text
        final float EXTRA_WIDTH = 278.0f;
        final float EXTRA_HEIGHT = 155.0f;
        addLabel(context, registry.find("earn_coins_for_a_like"), 283.0f * AppConstants.scaleX, 256.0f * AppConstants.scaleX,
                org.andengine.util.adt.a.a.a, EXTRA_WIDTH * AppConstants.scaleX, EXTRA_HEIGHT * AppConstants.scaleX,
                true, 0.0f);

        // add the animation
        IntroAnimation heartSprite = new IntroAnimation(context, 435.0f * AppConstants.scaleX, 363.0f * AppConstants.scaleX);
        heartSprite.d(3);
        panel.e(heartSprite);

        // add the coins
        org.andengine.entity.g.d coins = new org.andengine.entity.g.d(155.0f * AppConstants.scaleX,
                245.0f * AppConstants.scaleX, gameScene.uiCoinsFacebookLike, vertexBufferObjectManager);
        coins.d(3);
        coins.b_(0.94f);
        panel.e(coins);

        // add sparkles to the coins
        coins.e(SpriteFactory.create(175.0f * AppConstants.scaleX, 34.0f * AppConstants.scaleX, 0.3f, 1.0f, 0.0f,
                gameScene.star, vertexBufferObjectManager, 3.5f));
        coins.e(SpriteFactory.create(70.0f * AppConstants.scaleX, 46.0f * AppConstants.scaleX, 0.4f, 0.8f, 2.5f,
                gameScene.star, vertexBufferObjectManager, 3.5f));
        coins.e(SpriteFactory.create(24.0f * AppConstants.scaleX, 135.0f * AppConstants.scaleX, 0.5f, 1.3f, 5.0f,
                gameScene.star, vertexBufferObjectManager, 3.5f));

        // Lets the anonymous Action below reach this popup's releaseOut().
        final LikePopup self = this;
        com.velvivia.catchmyberry.resources.LocalizedText likeMessage = registry.find("like_now");
        likeButton = FallingItemFactory.createFallingItem(w * 0.5f, 95.0f * AppConstants.scaleX, 118.0f * AppConstants.scaleX,
                30.0f * AppConstants.scaleX, 5.0f * AppConstants.scaleX, 1.3f, language, likeMessage, fontManager,
                FontManager.Alignment.SECONDARY, 400 * AppConstants.scaleX, gameScene.uiFacebookButton2,
                vertexBufferObjectManager,
                new Action() {
                    @Override
                    public void execute() {
                        audio.buttonClickSound.b();
                        achievements.onButtonPressed();
                        self.releaseOut();
                        Activity activity = context.getActivity();
                        Resources resources = activity.getResources();
                        try {
                            // open the profile in the Facebook app when it is installed, else the web link
                            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            String profileId = resources.getString(R.string.facebook_profile_id);
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("fb://profile/" + profileId)));
                        } catch (Exception e) {
                            // Any exception in the try block lands here and opens the web link.
                            // That covers the package lookup throwing when the app is absent, and
                            // also a failing getString or startActivity.
                            LinkOpener.open(activity, resources.getString(R.string.facebook_link));
                        }
                        // Runs on both paths, whether the app or the web link was used.
                        if (likeAction != null) {
                            likeAction.execute();
                        }
                        AnalyticsTracker.getInstance().trackLikeClick();
                    }
                });
        likeButton.d(1);
        likeButton.moveTouchAnchor(0.78f, 0.82f);
        likeButton.b_(0.78f);
        likeButton.setActive(false);
        panel.e(likeButton);
        // Registered on the scene parameter rather than on touchRegistry, unlike the buttons in
        // the message popups.
        scene.registerTouchArea(likeButton);
        likeButton.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
                new org.andengine.entity.b.q(0.8f, 3.5f, -3.5f), new org.andengine.entity.b.q(0.8f, -3.5f, 3.5f))));
    }

    /**
     * Draws one string as two LocalizedText objects with the same font, wrap width and alignment.
     * The first is the main label with d(2). The second is a copy 4*scaleX lower with a fixed
     * color, b(0.45f) and d(1). Both are fitted to width by height with the same xcenter flag,
     * attached to sprite and passed to registerText. The spacing argument is used as the anchor
     * center X of both.
     */
    private void addLabel(GameContext context, com.velvivia.catchmyberry.resources.LocalizedText id, float x, float y, int alignment, float width,
            float height, boolean xcenter, float spacing) {

        org.andengine.opengl.a.e vbo = context.getRenderer();
        FontManager fonts = context.getFontManager();
        LanguageManager resources = context.getLanguageManager();

        LocalizedText label = new LocalizedText(x, y, fonts, id, FontManager.Alignment.SECONDARY,
                new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, alignment), vbo);
        label.setAnchorCenterX(spacing);
        label.d(2);

        label.fitTo(width, height, xcenter);
        sprite.e(label);
        resources.registerText(label);

        // For example, y=442 with scaleX=1 puts the copy at 438.
        LocalizedText marker = new LocalizedText(x, y - 4.0f * AppConstants.scaleX, fonts, id,
                FontManager.Alignment.SECONDARY,
                new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, alignment), vbo);
        marker.setAnchorCenterX(spacing);
        marker.setColor(org.andengine.util.adt.c.a.b_3);
        marker.b(0.45f);
        marker.d(1);
        marker.fitTo(width, height, xcenter);
        sprite.e(marker);
        resources.registerText(marker);
    }

    @Override
    public boolean onTouch(org.andengine.input.a.a_2 sprite) {
        // Answers with the inherited pressed flag, so the result tracks the popup's pressed state.
        return pressed;
    }

    /**
     * Leaving the touch area changes nothing here.
     */
    @Override
    public void onTouchExit() {
    }

    @Override
    public final void setPressed(boolean pressed, boolean animate) {
        super.setPressed(pressed, animate);
        // Relies on likeButton having been created in layoutContent; the button is active only
        // while the popup is pressed.
        likeButton.setActive(pressed);
    }
}
