/*
 * Adds one extra button to the plain message popup. Tapping it calls buttonClickSound.b(),
 * notifies achievements and then runs an Action supplied by the caller. The parent class lays out
 * the message label first. This class then adds the button with a coin image, attaches it to
 * sprite and registers it with touchRegistry. The button starts inactive and follows the popup's
 * pressed flag through setPressed.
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
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.resources.LocalizedText;

public final class CoinsPopup extends MessagePopup {

    /**
     * Assigned only after the superclass constructor, which calls initContent(), has returned. The
     * click handler reads this field when it runs, not when the button is built, so it sees the
     * stored Action.
     */
    private Action coinsAction;

    private FallingItemFactory.FallingItem coinsButton;

    public CoinsPopup(BaseScreen owner, GameContext context, LocalizedText message, Action coinsAction) {
        super(owner, context, message);
        this.coinsAction = coinsAction;
    }

    @Override
    protected final void layoutContent(final TouchScene scene, final GameContext context,
            org.andengine.entity.a_2 panel, float w, float h) {

        // Calling the parent first puts the message label in place before the extra button is
        // added.
        super.layoutContent(scene, context, panel, w, h);

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vbo = context.getRenderer();
        FontManager fontManager = context.getFontManager();
        AudioManager audio = context.getAudioManager();
        Achievements achievements = context.getAchievements();
        ResourceRegistry registry = context.getResourceRegistry();
        LanguageManager language = context.getLanguageManager();

        LocalizedText coinsMessage = registry.find("get_coins");
        final float BUTTON_Y = 120.0f;
        coinsButton = FallingItemFactory
                .createFallingItem(w * 0.5f, BUTTON_Y * AppConstants.scaleX, 90.0f * AppConstants.scaleX, 30.0f
                        * AppConstants.scaleX, 7.0f * AppConstants.scaleX, 1.0f, language, coinsMessage, fontManager,
                        FontManager.Alignment.SECONDARY,
                        400 * AppConstants.scaleX, gameScene.uiOrangeButton1, vbo, new Action() {
                            @Override
                            public void execute() {
                                audio.buttonClickSound.b();
                                achievements.onButtonPressed();
                                coinsAction.execute();
                            }
                        });
        coinsButton.d(1);
        // Starts inactive; setPressed below switches it with the popup's pressed flag.
        coinsButton.setActive(false);

        // The coin image uses a fixed x of -83*scaleX and a y of 55% of the button's item height,
        // e.g. 33 for an item 60 high.
        org.andengine.entity.g.e coins = new org.andengine.entity.g.e(-83.0f * AppConstants.scaleX,
                coinsButton.getItemHeight() * 0.55f, gameScene.uiCoins, vbo);
        coins.b(1);
        coins.b_(0.45f);
        coinsButton.e(coins);

        sprite.e(coinsButton);
        touchRegistry.registerTouchArea(coinsButton);
    }

    @Override
    public final void setPressed(boolean pressed, boolean animate) {
        super.setPressed(pressed, animate);
        // Relies on layoutContent having set coinsButton; super.setPressed already handles
        // okButton if showOkButton was called.
        coinsButton.setActive(pressed);
    }
}
