/*
 * Builds an information dialog on the uiDialog3 texture with no press listener. It shows an "info"
 * heading with a translucent shadow, and a wrapped share statement below it. The dialog registers
 * itself as a touch area in onInit. onTouch reports a touch as handled only while the dialog is
 * pressed, and leaving the touch does nothing.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class InfoDialog extends PressableButton implements TouchTarget {
    public InfoDialog(BaseScreen screen, GameContext gameContext) {
        super(screen, gameContext, gameContext.getTextures().uiDialog3, true, null, 0.78f, 0.8f);
        initContent();
    }

    @Override
    protected final void onInit() {
        // The dialog itself becomes a touch target, so its onTouch result decides whether touches
        // on it are consumed.
        touchRegistry.registerTouchArea(this);
    }

    @Override
    protected final void layoutContent(TouchScene touchScene, GameContext gameContext, org.andengine.entity.a_2 container, float spriteWidth, float spriteHeight) {
        org.andengine.opengl.a.e rendererManager = gameContext.getRenderer();
        FontManager fontManager = gameContext.getFontManager();
        ResourceRegistry resourceRegistry = gameContext.getResourceRegistry();
        LanguageManager languageManager = gameContext.getLanguageManager();

        float centerX = spriteWidth * 0.5f;

        // The toggle is given coordinates 22 scaled units in from spriteWidth and spriteHeight.
        toggle.c_(spriteWidth - (AppConstants.scaleX * 22), spriteHeight - (AppConstants.scaleX * 22));

        // Unlike the sprite-relative width in other dialogs, this width is fixed at 362 scaled
        // units and is used by every text in this dialog.
        float textWidth = 362 * AppConstants.scaleX;

        float infoY = 450 * AppConstants.scaleX;
        LocalizedText infoText = resourceRegistry.find("info");

        com.velvivia.catchmyberry.language.LocalizedText info = new com.velvivia.catchmyberry.language.LocalizedText(centerX, infoY, fontManager, infoText, FontManager.Alignment.SECONDARY, rendererManager);
        info.d(2);
        info.setSize(textWidth, 60 * AppConstants.scaleX);
        container.e(info);
        languageManager.registerText(info);

        // The shadow is 5 scaled units below the heading at half alpha and gets the same 362 by 60
        // size, so the two copies overlap exactly apart from the offset.
        com.velvivia.catchmyberry.language.LocalizedText infoShadow = new com.velvivia.catchmyberry.language.LocalizedText(centerX, infoY - 5 * AppConstants.scaleX, fontManager, infoText, FontManager.Alignment.SECONDARY, rendererManager);
        infoShadow.setColor(org.andengine.util.adt.c.a.b_3);
        infoShadow.setAlpha(0.5f);
        infoShadow.d(1);
        infoShadow.setSize(textWidth, 60 * AppConstants.scaleX);
        container.e(infoShadow);
        languageManager.registerText(infoShadow);

        float shareTextY = 222 * AppConstants.scaleX;
        LocalizedText shareText = resourceRegistry.find("share_text_only");

        // The share statement has no shadow; it wraps at textWidth and is fitted into a 362 by 290
        // scaled box, centred at 222 scaled units.
        com.velvivia.catchmyberry.language.LocalizedText shareStatement = new com.velvivia.catchmyberry.language.LocalizedText(centerX, shareTextY, fontManager, shareText, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), textWidth, org.andengine.util.adt.a.a.b), rendererManager);
        shareStatement.d(2);
        shareStatement.fitTo(textWidth, 290 * AppConstants.scaleX, 0.85f, true);
        container.e(shareStatement);
        languageManager.registerText(shareStatement);
    }

    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 pSceneTouchEvent) {
        // Returns false while the dialog is not pressed, leaving the event unconsumed.
        return pressed;
    }

    @Override
    public final void onTouchExit() {
    }
}
