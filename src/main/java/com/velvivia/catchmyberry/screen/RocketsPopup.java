/*
 * Builds an informational dialog about rockets. layoutContent places a rocket sprite with a flame
 * attached to it and a rotation modifier, a title and a message each drawn as two copies 4 scaled
 * units apart, and an OK button made by FallingItemFactory. The dialog passes a press listener to
 * the base class and does not register itself as a touch area. The OK button starts inactive, is
 * switched on only while the dialog is pressed, and its action calls releaseOut.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

/**
 * This popup informs the user about rockets, showing an animated rocket, a title, a message and an ok button.
 */
public final class RocketsPopup extends PressableButton
{
    /**
     * The OK button, kept so setPressed can enable it only while the dialog is pressed.
     */
    private FallingItemFactory.FallingItem fallingItem;

    public RocketsPopup(BaseScreen screen, GameContext context, PressListener listener)
    {
        super(screen, context, context.getTextures().uiDialog3, false, listener);
        initContent();
    }

    @Override
    protected final void layoutContent(TouchScene screen, final GameContext context, org.andengine.entity.a_2 background, float width, float height)
    {
        final GameTextures textureContext = context.getTextures();
        final org.andengine.opengl.a.e renderContext = context.getRenderer();
        final FontManager fontManager = context.getFontManager();
        final ResourceRegistry storage = context.getResourceRegistry();
        final LanguageManager languageManager = context.getLanguageManager();

        // Captured for the anonymous Action below, where this would refer to the Action rather
        // than the popup.
        final RocketsPopup popup = this;
        final float CENTER_X = width * 0.5f;

        // The rocket sits at x 300, y 482 scaled units, left of centre for a dialog wider than
        // 600. Its starting angle passed to a_ is -90 + 12.5 = -77.5.
        org.andengine.entity.g.d rocket = new org.andengine.entity.g.d(300f*AppConstants.scaleX, 482f*AppConstants.scaleX, textureContext.figureRocket, renderContext);
        rocket.n(0.3f);
        rocket.a_(-90f + 12.5f);
        rocket.d(1);

        // The flame's x is half of rocket.I(), and the flame is passed to rocket.e rather than to
        // the background.
        org.andengine.entity.g.a_2 rocketFlame = new org.andengine.entity.g.a_2(rocket.I() * 0.5f, 12f*AppConstants.scaleX, textureContext.effectFlame, renderContext);
        rocketFlame.b_(0.9f);
        rocketFlame.d(-1);
        rocketFlame.t(0.25f);
        rocketFlame.a_(180f);
        rocketFlame.a(50L);
        rocket.e(rocketFlame);
        rocket.aa();

        // Endless rocking of the rocket between -76 and -74 degrees
        org.andengine.entity.b.k modifier = new org.andengine.entity.b.k(
            new org.andengine.entity.b.s(
                new org.andengine.entity.b.q(0.25f, -76f, -74f),
                new org.andengine.entity.b.q(0.25f, -74f, -76f)));
        rocket.a(modifier);

        background.e(rocket);

        // The title is drawn twice from the same key, at y 584 and y 580. Both copies are fitted
        // to 530 by 80 and registered for language changes.
        com.velvivia.catchmyberry.resources.LocalizedText text = storage.find("rockets_dialog_title");
        LocalizedText rv = new LocalizedText(CENTER_X, 584.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY, renderContext);
        rv.d(2);
        rv.fitTo(530.0f*AppConstants.scaleX, 80.0f*AppConstants.scaleX);
        background.e(rv);
        languageManager.registerText(rv);
        rv = new LocalizedText(CENTER_X, 580.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY, renderContext);
        rv.a(org.andengine.util.adt.c.a.b_3);
        rv.b(0.5f);
        rv.d(1);
        rv.fitTo(530.0f*AppConstants.scaleX, 80.0f*AppConstants.scaleX);
        background.e(rv);
        languageManager.registerText(rv);

        // The message wraps at the dialog width minus 100 scaled units (a 600-wide dialog gives
        // 500 with scaleX 1) and is fitted to at most 220 units of height. It is drawn as two
        // copies, at y 280 and y 276.
        final float WRAP_WIDTH = width - 100.0f * AppConstants.scaleX;
        final float MAX_HEIGHT = 220.0f * AppConstants.scaleX;
        text = storage.find("rockets_dialog_message");
        rv = new LocalizedText(CENTER_X, 280.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b), renderContext);
        rv.d(2);
        rv.fitTo(WRAP_WIDTH, MAX_HEIGHT, 0.85f, true);
        background.e(rv);
        languageManager.registerText(rv);
        rv = new LocalizedText(CENTER_X, 276.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b), renderContext);
        rv.a(org.andengine.util.adt.c.a.b_3);
        rv.b(0.4f);
        rv.d(1);
        rv.fitTo(WRAP_WIDTH, MAX_HEIGHT, 0.85f, true);
        background.e(rv);
        languageManager.registerText(rv);

        text = storage.find("ok");
        // The OK button is centered on sprite, the box the texts are on, and its
        // action only calls releaseOut.
        fallingItem = FallingItemFactory.createFallingItem(
            sprite.I() * 0.5f, 85f*AppConstants.scaleX, 30f*AppConstants.scaleX, 30f*AppConstants.scaleX, 7f*AppConstants.scaleX,
            1f, languageManager, text, fontManager, FontManager.Alignment.SECONDARY, 400.0f*AppConstants.scaleX, textureContext.uiOrangeButton1,
            renderContext,
            new Action()
            {
                @Override
                public final void execute()
                {
                    popup.releaseOut();
                }
            });
        fallingItem.moveTouchAnchor(0.8f, 0.83f);
        fallingItem.b_(0.8f);
        fallingItem.d(1);
        // The button starts inactive; setPressed enables it only while the dialog is pressed.
        fallingItem.setActive(false);
        sprite.e(fallingItem);
        // The button is registered through touchRegistry, not through the screen parameter.
        touchRegistry.registerTouchArea(fallingItem);
    }

    @Override
    public final void setPressed(boolean pressed, boolean effect)
    {
        // The base state is updated first, then the OK button follows the dialog's pressed flag.
        super.setPressed(pressed, effect);
        fallingItem.setActive(pressed);
    }
}
