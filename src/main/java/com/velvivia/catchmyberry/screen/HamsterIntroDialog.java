/*
 * Builds an intro dialog on the uiDialog3 texture. Its content is an intro animation, a title and
 * a message, each text with a darker translucent copy drawn a few scaled units lower, and an
 * orange OK button whose action calls releaseOut. Every text is created from a resource-registry
 * entry and registered with the language manager. The OK button starts inactive, and setPressed
 * keeps its active state equal to the dialog's pressed state.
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
import com.velvivia.catchmyberry.menu.IntroAnimation;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class HamsterIntroDialog extends PressableButton {
    private FallingItemFactory.FallingItem okButton;

    public HamsterIntroDialog(BaseScreen screen, GameContext gameContext, PressListener pressListener) {
        super(screen, gameContext, gameContext.getTextures().uiDialog3, false, pressListener);
        initContent();
    }

    @Override
    protected final void layoutContent(TouchScene touchScene, GameContext gameContext, org.andengine.entity.a_2 container, float spriteWidth, float spriteHeight) {
        // Captured so the anonymous Action given to the OK button can call releaseOut on this
        // dialog.
        final HamsterIntroDialog _this = this;
        GameTextures textures = gameContext.getTextures();
        org.andengine.opengl.a.e rendererManager = gameContext.getRenderer();
        FontManager fontManager = gameContext.getFontManager();
        ResourceRegistry resourceRegistry = gameContext.getResourceRegistry();
        LanguageManager languageManager = gameContext.getLanguageManager();

        // Every element is centred on half the sprite width; for example, a 600-wide sprite puts
        // all texts at x 300.
        float centerX = spriteWidth * 0.5f;

        // Vertical positions here are multiplied by AppConstants.scaleX, the same factor used for
        // widths, so the whole layout scales uniformly from one factor.
        IntroAnimation introAnimation = new IntroAnimation(gameContext, centerX, 348 * AppConstants.scaleX);
        introAnimation.d(3);
        container.e(introAnimation);

        // The title and its shadow share this one resource entry and both are registered, so the
        // two copies always show the same string.
        LocalizedText titleText = resourceRegistry.find("hamsterintro_dialog_title");
        
        // The title sits at 584 scaled units and its shadow at 580, so the shadow shows 4 units
        // below at half alpha; both are sized to 530 by 80 scaled units.
        com.velvivia.catchmyberry.language.LocalizedText title = new com.velvivia.catchmyberry.language.LocalizedText(centerX, 584 * AppConstants.scaleX, fontManager, titleText, FontManager.Alignment.SECONDARY, rendererManager);
        title.d(2);
        title.setSize(530 * AppConstants.scaleX, 80 * AppConstants.scaleX);
        container.e(title);
        languageManager.registerText(title);

        com.velvivia.catchmyberry.language.LocalizedText titleShadow = new com.velvivia.catchmyberry.language.LocalizedText(centerX, 580 * AppConstants.scaleX, fontManager, titleText, FontManager.Alignment.SECONDARY, rendererManager);
        titleShadow.setColor(org.andengine.util.adt.c.a.b_3);
        titleShadow.setAlpha(0.5f);
        titleShadow.d(1);
        titleShadow.setSize(530 * AppConstants.scaleX, 80 * AppConstants.scaleX);
        container.e(titleShadow);
        languageManager.registerText(titleShadow);

        LocalizedText messageText = resourceRegistry.find("hamsterintro_dialog_message");

        // Leaves 50 scaled units free on each side; a 600-wide sprite at scale 1 gives a 500-wide
        // text box.
        float textWidth = spriteWidth - 100 * AppConstants.scaleX;
        float boxHeight = 145 * AppConstants.scaleX;
        
        // Line wrapping uses the locale's break mode and the same textWidth that fitTo later uses,
        // so wrapping and fitting agree on the width.
        org.andengine.entity.text.c textOptions = new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), textWidth, org.andengine.util.adt.a.a.b);
        
        com.velvivia.catchmyberry.language.LocalizedText message = new com.velvivia.catchmyberry.language.LocalizedText(centerX, 240 * AppConstants.scaleX, fontManager, messageText, FontManager.Alignment.SECONDARY, textOptions, rendererManager);
        message.d(2);
        // The message is fitted into a textWidth by 145 scaled box; the shadow below gets
        // identical fitTo arguments so both copies end up the same size.
        message.fitTo(textWidth, boxHeight, 0.85f, true);
        container.e(message);
        languageManager.registerText(message);

        // The shadow builds its own wrapping options with the same break mode and width, sits 4
        // scaled units lower than the message, and uses alpha 0.4.
        com.velvivia.catchmyberry.language.LocalizedText messageShadow = new com.velvivia.catchmyberry.language.LocalizedText(centerX, 236 * AppConstants.scaleX, fontManager, messageText, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), textWidth, org.andengine.util.adt.a.a.b), rendererManager);
        messageShadow.setColor(org.andengine.util.adt.c.a.b_3);
        messageShadow.setAlpha(0.4f);
        messageShadow.d(1);
        messageShadow.fitTo(textWidth, boxHeight, 0.85f, true);
        container.e(messageShadow);
        languageManager.registerText(messageShadow);

        LocalizedText okText = resourceRegistry.find("ok");

        // The button is added to sprite rather than to container and sits 85 scaled units up; its
        // action ends the dialog through releaseOut.
        FallingItemFactory.FallingItem okButton = FallingItemFactory.createFallingItem(sprite.I() * 0.5f, 85 * AppConstants.scaleX, 30 * AppConstants.scaleX, 30 * AppConstants.scaleX, 7 * AppConstants.scaleX, 1, languageManager, okText, fontManager, FontManager.Alignment.SECONDARY, 400 * AppConstants.scaleX, textures.uiOrangeButton1, rendererManager, new Action() {
            @Override
            public final void execute() {
                _this.releaseOut();
            }
        });
        okButton.moveTouchAnchor(0.8f, 0.83f);
        okButton.b_(0.8f);
        okButton.d(1);
        // Starts inactive; it only becomes active when setPressed(true, ...) runs.
        okButton.setActive(false);
        sprite.e(okButton);

        // Registered on the dialog's touch registry so taps on the button reach it.
        touchRegistry.registerTouchArea(okButton);
        
        // Kept in a field so setPressed can toggle the button after layout.
        this.okButton = okButton;
    }

    @Override
    public final void setPressed(boolean pressed, boolean immediate) {
        // The superclass state is updated first, then the OK button's active flag is set to match.
        super.setPressed(pressed, immediate);
        okButton.setActive(pressed);
    }
}
