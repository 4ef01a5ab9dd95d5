/*
 * Asks the player to rate the app with a wrapped prompt and three stacked buttons. The "rate_now"
 * button opens the store rating page through Store.openRatingPage and calls disableRating. The
 * "ask_again_later" button only closes the dialog, and "never_ask_again" calls disableRating
 * without opening the store. Each action plays the click sound and notifies achievements before
 * releaseOut. The buttons are created inactive, and setPressed switches all three together with
 * the dialog.
 */
package com.velvivia.catchmyberry.screen;

import android.app.Activity;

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
import com.velvivia.catchmyberry.util.Store;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class RateScene extends PressableButton {

    private FallingItemFactory.FallingItem rateButton;
    private FallingItemFactory.FallingItem laterButton;
    private FallingItemFactory.FallingItem neverButton;

    public RateScene(BaseScreen squadList,
                     GameContext resources,
                     PressableButton.PressListener listener) {
        super(squadList, resources, true, listener);
        initContent();
    }

    @Override
    protected final void layoutContent(TouchScene skyLayers,
                                       final GameContext resources, org.andengine.entity.a_2 parent,
                                       float width, float height) {
        org.andengine.opengl.a.e engine = resources.getRenderer();
        final GameTextures sceneAssets = resources.getTextures();
        FontManager fonts = resources.getFontManager();
        final GamePreferences preferences = resources.getPreferences();
        final AudioManager hub = resources.getAudioManager();
        final Achievements achievements = resources.getAchievements();
        final ResourceRegistry stringRepo = resources.getResourceRegistry();
        LanguageManager langService = resources.getLanguageManager();
        float centerX = width * 0.5F;
        float sideMargin = 50F * AppConstants.scaleX;
        // The prompt and all button labels share this width. With scaleX 1 and width 720, it is
        // 720 - 2 * 50 = 620.
        float textWidth = width - sideMargin * 2.0F;
        float textHeight = 200F * AppConstants.scaleX;
        // The prompt is placed 110 scaled units less than height. The buttons follow at 250, 160
        // and 80 scaled units.
        float posY = height - 110F * AppConstants.scaleX;
        // Gets a string from the string db
        com.velvivia.catchmyberry.resources.LocalizedText prompt = stringRepo.find("please_rate");
        LocalizedText pleaseRate = new LocalizedText(centerX, posY, fonts, prompt, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), textWidth, org.andengine.util.adt.a.a.b), engine);
        pleaseRate.t(1.0F);
        pleaseRate.d(1);
        // Fits the prompt into textWidth by textHeight with factor 0.85. The callback repeats this
        // exact call whenever onDone fires, so the label is fitted again with the same limits.
        TextWrapper.fitText(pleaseRate, 0.85F, textWidth, textHeight);
        pleaseRate.setCallback(new LocalizedText.DoneCallback() {
            @Override
            public final void onDone() {
                TextWrapper.fitText(pleaseRate, 0.85F, textWidth, textHeight);
            }
        });
        langService.registerText(pleaseRate);
        parent.e(pleaseRate);
        // Captured for Store.openRatingPage in the rate action.
        final Activity aParent = resources.getActivity();
        com.velvivia.catchmyberry.resources.LocalizedText rateNow = stringRepo.find("rate_now");
        rateButton = FallingItemFactory.createFallingItem(centerX, AppConstants.scaleX * 250F, AppConstants.scaleX * 30F, AppConstants.scaleX * 30F, AppConstants.scaleX * 7F, 1.0F, langService, rateNow, fonts, FontManager.Alignment.SECONDARY, textWidth, sceneAssets.uiOrangeButton1, engine, new Action() {
            @Override
            public final void execute() {
                hub.buttonClickSound.b();
                achievements.onButtonPressed();
                // disableRating runs right after the page is opened, whether or not a rating is
                // left, and releaseOut comes last.
                Store.openRatingPage(aParent);
                preferences.disableRating();
                releaseOut();
            }
        });
        rateButton.d(1);
        // The rate button uses 0.88 for b_ and for moveTouchAnchor. The other two buttons use 0.71
        // and 0.75.
        rateButton.b_(0.88F);
        rateButton.moveTouchAnchor(0.88F, 0.96F);
        rateButton.setActive(false);
        parent.e(rateButton);
        skyLayers.a(rateButton);
        com.velvivia.catchmyberry.resources.LocalizedText laterText = stringRepo.find("ask_again_later");
        laterButton = FallingItemFactory.createFallingItem(centerX, AppConstants.scaleX * 160F, AppConstants.scaleX * 30F, AppConstants.scaleX * 30F, AppConstants.scaleX * 7F, 1.0F, langService, laterText, fonts, FontManager.Alignment.SECONDARY, textWidth, sceneAssets.uiOrangeButton1, engine, new Action() {
            @Override
            public final void execute() {
                hub.buttonClickSound.b();
                achievements.onButtonPressed();
                // No preference is changed, so rating stays enabled.
                releaseOut();
            }
        });
        laterButton.b_(0.71F);
        laterButton.moveTouchAnchor(0.71F, 0.75F);
        laterButton.d(1);
        laterButton.setActive(false);
        parent.e(laterButton);
        skyLayers.a(laterButton);

        com.velvivia.catchmyberry.resources.LocalizedText neverText = stringRepo.find("never_ask_again");
        neverButton = FallingItemFactory.createFallingItem(centerX, AppConstants.scaleX * 80F, AppConstants.scaleX * 30F, AppConstants.scaleX * 30F, AppConstants.scaleX * 7F, 1.0F, langService, neverText, fonts, FontManager.Alignment.SECONDARY, textWidth, sceneAssets.uiOrangeButton1, engine, new Action() {
            @Override
            public final void execute() {
                hub.buttonClickSound.b();
                achievements.onButtonPressed();
                // Makes the same preference change as the rate button, without opening the store.
                preferences.disableRating();
                releaseOut();
            }
        });
        neverButton.b_(0.71F);
        neverButton.moveTouchAnchor(0.71F, 0.75F);
        neverButton.d(1);
        neverButton.setActive(false);
        parent.e(neverButton);
        skyLayers.a(neverButton);
    }

    /**
     * All three buttons take the same active state as the dialog.
     */
    @Override
    public final void setPressed(boolean visible, boolean animated) {
        super.setPressed(visible, animated);
        rateButton.setActive(visible);
        laterButton.setActive(visible);
        neverButton.setActive(visible);
    }
}
