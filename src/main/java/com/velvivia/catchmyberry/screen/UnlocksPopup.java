/*
 * Shows the "no_unlocks_message" text in place of a caller's message and adds a button with a bulb
 * image that leads to the shop. Tapping the button calls buttonClickSound.b() and notifies
 * achievements. It then stores the small unlock box under "Shop.ArticleToSelect" in the shared
 * prefs map, switches to the SHOP scene and calls releaseOut(). The button follows the popup's
 * pressed flag through setPressed.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.resources.LocalizedText;

import java.util.Map;

public final class UnlocksPopup extends MessagePopup {

    private FallingItemFactory.FallingItem unlocksButton;

    public UnlocksPopup(BaseScreen owner, GameContext context, PressListener listener) {
        // The message passed up is null; layoutContent supplies it.
        super(owner, context, null, true, listener);
    }

    @Override
    protected final void layoutContent(final TouchScene scene, final GameContext context,
            org.andengine.entity.a_2 panel, float w, float h) {

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vbo = context.getRenderer();
        FontManager fontManager = context.getFontManager();
        AudioManager audio = context.getAudioManager();
        Achievements achievements = context.getAchievements();
        Map prefs = context.getPrefs();
        ResourceRegistry registry = context.getResourceRegistry();
        LanguageManager language = context.getLanguageManager();

        // Must come before super.layoutContent, which builds the label from messageText; in the
        // other order the null message from the constructor would be used.
        messageText = registry.find("no_unlocks_message");
        super.layoutContent(scene, context, panel, w, h);

        LocalizedText unlocksMessage = registry.find("get_unlocks");
        final float BUTTON_Y = 120.0f;
        unlocksButton = FallingItemFactory
                .createFallingItem(w * 0.5f, BUTTON_Y * AppConstants.scaleX, 90.0f * AppConstants.scaleX, 30.0f
                        * AppConstants.scaleX, 7.0f * AppConstants.scaleX, 1.0f, language, unlocksMessage, fontManager,
                        FontManager.Alignment.SECONDARY, 400.0f * AppConstants.scaleX, gameScene.uiOrangeButton1, vbo, new Action() {
                            @Override
                            public void execute() {
                                audio.buttonClickSound.b();
                                achievements.onButtonPressed();
                                // Written before switchScene, so the value is already stored when
                                // the shop scene is entered.
                                prefs.put("Shop.ArticleToSelect", ShopItem.UNLOCK_BOX_SMALL);
                                SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
                                UnlocksPopup.this.releaseOut();
                            }
                        });
        unlocksButton.d(1);
        unlocksButton.setActive(false);

        // Named coins but drawn with the bulb texture. It is placed at x -83*scaleX and at 55% of
        // the button's item height, as in CoinsPopup.
        org.andengine.entity.g.d coins = new org.andengine.entity.g.d(-83.0f * AppConstants.scaleX,
                unlocksButton.getItemHeight() * 0.55f, gameScene.uiBulb, vbo);
        coins.b_(0.25f);
        unlocksButton.e(coins);

        sprite.e(unlocksButton);
        touchRegistry.registerTouchArea(unlocksButton);
    }

    @Override
    public final void setPressed(boolean pressed, boolean animate) {
        super.setPressed(pressed, animate);
        // Relies on unlocksButton having been created in layoutContent; super.setPressed handles
        // okButton.
        unlocksButton.setActive(pressed);
    }
}
