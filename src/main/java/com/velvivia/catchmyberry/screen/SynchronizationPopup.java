/*
 * Asks a yes-or-no synchronization question. layoutContent draws a title and a wrapped question,
 * each as two copies 4 scaled units apart, and two buttons 134 units either side of centre. Each
 * button plays the click sound, calls achievements.onButtonPressed, runs its own action from the
 * constructor and then calls releaseOut. Both buttons stay inactive until setPressed(true). The
 * dialog also registers itself as a touch area, so onTouch reports touches as consumed while it is
 * pressed.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

/**
 * This popup asks the user whether to synchronize and runs the given action for the yes or the no button.
 */
public class SynchronizationPopup extends PressableButton implements TouchTarget
{
    /**
     * Run by the yes button at each tap. It is fixed at construction and called without a null
     * check.
     */
    private final Action yesAction;
    /**
     * Run by the no button, under the same rules as yesAction.
     */
    private final Action noAction;
    /**
     * Kept, together with noButton, so setPressed can toggle both buttons together.
     */
    private FallingItemFactory.FallingItem yesButton;
    private FallingItemFactory.FallingItem noButton;

    public SynchronizationPopup(BaseScreen screen, GameContext context, Action yesAction, Action noAction)
    {
        // Both actions are assigned before initContent builds the buttons whose handlers use them.
        super(screen, context, context.getTextures().uiDialog3, false, null);
        this.yesAction = yesAction;
        this.noAction = noAction;
        initContent();
    }

    @Override
    protected final void onInit()
    {
        touchRegistry.registerTouchArea(this);
    }

    @Override
    protected final void layoutContent(TouchScene screen, final GameContext context, org.andengine.entity.a_2 background, float width, float height)
    {
        final org.andengine.opengl.a.e renderContext = context.getRenderer();
        final GameTextures textures = context.getTextures();
        final FontManager fontManager = context.getFontManager();
        final AudioManager audioManager = context.getAudioManager();
        final Achievements achievements = context.getAchievements();
        final ResourceRegistry storage = context.getResourceRegistry();
        final LanguageManager languageManager = context.getLanguageManager();

        // Captured for the anonymous Actions below, where this would refer to the Action.
        final SynchronizationPopup popup = this;
        final float CENTER_X = width * 0.5f;

        com.velvivia.catchmyberry.resources.LocalizedText text = storage.find("synchronization");
        LocalizedText rv = new LocalizedText(CENTER_X, 590.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY, renderContext);
        rv.d(2);
        rv.fitTo(500.0f*AppConstants.scaleX, 70.0f*AppConstants.scaleX);
        background.e(rv);
        languageManager.registerText(rv);
        // The same title again, 4 units lower at 590 - 4 = 586, with extra settings and sharing
        // the 500 by 70 fit.
        rv = new LocalizedText(CENTER_X, 590.0f*AppConstants.scaleX - 4.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY, renderContext);
        rv.a(org.andengine.util.adt.c.a.b_3);
        rv.b(0.45f);
        rv.d(1);
        rv.fitTo(500.0f*AppConstants.scaleX, 70.0f*AppConstants.scaleX);
        background.e(rv);
        languageManager.registerText(rv);

        // The wrap width is fixed at 520 scaled units rather than taken from the dialog width. The
        // question is fitted to at most 320 units of height.
        final float WRAP_WIDTH = 520.0f*AppConstants.scaleX;
        text = storage.find("do_you_want_to_synchronize");
        rv = new LocalizedText(CENTER_X, 360.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b), renderContext);
        rv.d(2);
        rv.fitTo(WRAP_WIDTH, 320.0f*AppConstants.scaleX, true);
        background.e(rv);
        languageManager.registerText(rv);
        rv = new LocalizedText(CENTER_X, 360.0f*AppConstants.scaleX - 4.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b), renderContext);
        rv.a(org.andengine.util.adt.c.a.b_3);
        rv.b(0.45f);
        rv.d(1);
        rv.fitTo(WRAP_WIDTH, 320.0f*AppConstants.scaleX, true);
        background.e(rv);
        languageManager.registerText(rv);

        // With scaleX 1 and a 600-wide dialog, the buttons sit at x 166 and x 434, both at y 105,
        // each with a text width of 295.
        final float BUTTONS_Y = 105f*AppConstants.scaleX;
        final float OFFSET_X = 134f*AppConstants.scaleX;
        final float TEXT_WIDTH = 295f*AppConstants.scaleX;

        text = storage.find("yes");
        yesButton = FallingItemFactory.createFallingItem(
            CENTER_X - OFFSET_X, BUTTONS_Y, 30f*AppConstants.scaleX, 30f*AppConstants.scaleX, 7f*AppConstants.scaleX,
            1f, languageManager, text, fontManager, FontManager.Alignment.SECONDARY, TEXT_WIDTH, textures.uiOrangeButton1,
            renderContext,
            new Action()
            {
                @Override
                public final void execute()
                {
                    audioManager.buttonClickSound.b();
                    achievements.onButtonPressed();
                    // The caller's action runs after the sound and the achievements call, and
                    // before the dialog is released.
                    yesAction.execute();
                    popup.releaseOut();
                }
            });
        yesButton.b_(0.82f);
        yesButton.moveTouchAnchor(0.82f, 0.87f);
        yesButton.d(1);
        // The button starts inactive; setPressed enables it together with the no button.
        yesButton.setActive(false);
        background.e(yesButton);
        // Registered with the screen parameter as well as being added to the background.
        screen.registerTouchArea(yesButton);

        text = storage.find("no");
        noButton = FallingItemFactory.createFallingItem(
            CENTER_X + OFFSET_X, BUTTONS_Y, 30f*AppConstants.scaleX, 30f*AppConstants.scaleX, 7f*AppConstants.scaleX,
            1f, languageManager, text, fontManager, FontManager.Alignment.SECONDARY, TEXT_WIDTH, textures.uiOrangeButton1,
            renderContext,
            new Action()
            {
                @Override
                public final void execute()
                {
                    audioManager.buttonClickSound.b();
                    // The no answer vibrates too, so both choices give the tap feedback before their action runs.
                    achievements.onButtonPressed();
                    noAction.execute();
                    popup.releaseOut();
                }
            });
        noButton.b_(0.82f);
        noButton.moveTouchAnchor(0.82f, 0.87f);
        noButton.d(1);
        noButton.setActive(false);
        background.e(noButton);
        screen.registerTouchArea(noButton);
    }

    @Override
    public final void setPressed(boolean pressed, boolean effect)
    {
        super.setPressed(pressed, effect);
        // Both answer buttons follow the dialog's pressed state together, after the base class has
        // updated it.
        yesButton.setActive(pressed);
        noButton.setActive(pressed);
    }

    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 event)
    {
        // The touch is consumed while the popup is pressed
        return pressed;
    }

    @Override
    public final void onTouchExit()
    {
        // Nothing to do on touch exit
    }
}
