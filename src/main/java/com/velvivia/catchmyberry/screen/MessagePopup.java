/*
 * Builds a pressable dialog that shows one localized message, wrapped and fitted to a box near the
 * top of the panel, with an optional OK button. All constructors lead into the one that passes the
 * background and the released and pressed alpha values to PressableButton. That constructor stores
 * the message and then calls initContent(). The OK button exists only after showOkButton() is
 * called. Its tap goes to onOkPressed(), which subclasses may override. setPressed keeps the OK
 * button's active state in step with the popup's pressed flag.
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
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.TextWrapper;

import org.andengine.opengl.texture.b.b;

public class MessagePopup extends PressableButton {

    /**
     * Null until showOkButton() is called, which is why setPressed checks it.
     */
    protected FallingItemFactory.FallingItem okButton;

    /**
     * Read by layoutContent; UnlocksPopup overwrites it there before calling this class's
     * layoutContent.
     */
    protected com.velvivia.catchmyberry.resources.LocalizedText messageText;

    public MessagePopup(BaseScreen owner, GameContext context, com.velvivia.catchmyberry.resources.LocalizedText message) {
        this(owner, context, context.getTextures().uiDialog1, message, true, null);
    }

    public MessagePopup(BaseScreen owner, GameContext context, com.velvivia.catchmyberry.resources.LocalizedText message, boolean enabled,
            PressListener listener) {
        this(owner, context, context.getTextures().uiDialog1, message, enabled, listener);
    }

    private MessagePopup(BaseScreen owner, GameContext context, b background, com.velvivia.catchmyberry.resources.LocalizedText message,
            boolean enabled, PressListener listener) {
        // Released alpha 1.0 and pressed alpha 0.7 are the defaults for the shorter constructors.
        this(owner, context, background, message, enabled, listener, 1.0f, 0.7f);
    }

    public MessagePopup(BaseScreen owner, GameContext context, b background, com.velvivia.catchmyberry.resources.LocalizedText message,
            boolean enabled, PressListener listener, float releasedAlpha, float pressedAlpha) {

        super(owner, context, background, enabled, listener, releasedAlpha, pressedAlpha);
        messageText = message;
        // The message is stored first, so it is in place before initContent() runs.
        initContent();
    }

    @Override
    protected void layoutContent(final TouchScene scene, final GameContext context,
            org.andengine.entity.a_2 panel, float w, float h) {

        org.andengine.opengl.a.e vbo = context.getRenderer();
        FontManager fontManager = context.getFontManager();
        LanguageManager language = context.getLanguageManager();

        com.velvivia.catchmyberry.resources.LocalizedText message = messageText;
        final float PADDING = 50.0f;
        final float MESSAGE_Y = 120.0f;
        // Leaves 50*scaleX on each side, e.g. w=600 and scaleX=1 give a 500-wide box. The label is
        // placed at y = h - 120*scaleX and fitted to at most 316*scaleX high.
        final float MESSAGE_WIDTH = w - PADDING * AppConstants.scaleX * 2.0f;
        final float MESSAGE_HEIGHT = 316.0f * AppConstants.scaleX;
        final LocalizedText messageLabel = new LocalizedText(w * 0.5f, h - MESSAGE_Y * AppConstants.scaleX, fontManager,
                message, FontManager.Alignment.SECONDARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(),
                MESSAGE_WIDTH, org.andengine.util.adt.a.a.b), vbo);
        messageLabel.setScale(1.0f);
        messageLabel.d(1);
        TextWrapper.fitText(messageLabel, 1.0f, MESSAGE_WIDTH, MESSAGE_HEIGHT);
        // Re-runs the same fit, with the same width and height, when the label reports it is done.
        messageLabel.setCallback(new LocalizedText.DoneCallback() {
            @Override
            public void onDone() {
                TextWrapper.fitText(messageLabel, 1.0f, MESSAGE_WIDTH, MESSAGE_HEIGHT);
            }
        });
        language.registerText(messageLabel);
        panel.e(messageLabel);
    }

    /**
     * Returns this so the call can be chained, e.g. new MessagePopup(...).showOkButton().
     */
    public final MessagePopup showOkButton() {

        GameContext context = this.context;
        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vbo = context.getRenderer();
        FontManager fontManager = context.getFontManager();
        ResourceRegistry registry = context.getResourceRegistry();
        LanguageManager language = context.getLanguageManager();

        com.velvivia.catchmyberry.resources.LocalizedText okMessage = registry.find("ok");
        final float BUTTON_Y = 120.0f;
        final float BUTTON_WIDTH = 30.0f * AppConstants.scaleX;
        final float BUTTON_HEIGHT = 30.0f * AppConstants.scaleX;
        final float BUTTON_PADDING = 7.0f * AppConstants.scaleX;
        okButton = FallingItemFactory.createFallingItem(sprite.I() * 0.5f,
                BUTTON_Y * AppConstants.scaleX, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, 1.0f, language,
                okMessage, fontManager, FontManager.Alignment.SECONDARY, 400.0f * AppConstants.scaleX,
                gameScene.uiOrangeButton1, vbo, new Action() {
                    @Override
                    public void execute() {
                        onOkPressed();
                    }
                });
        okButton.d(1);
        // Starts inactive; setPressed turns it on only while the popup is pressed.
        okButton.setActive(false);
        sprite.e(okButton);
        touchRegistry.registerTouchArea(okButton);

        return this;
    }

    /**
     * Default OK handling calls buttonClickSound.b(), then the achievements hook, then
     * releaseOut(); override it to change what OK does.
     */
    protected void onOkPressed() {
        GameContext context = this.context;
        AudioManager audio = context.getAudioManager();
        Achievements achievements = context.getAchievements();
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        releaseOut();
    }

    @Override
    public void setPressed(boolean pressed, boolean animate) {

        super.setPressed(pressed, animate);

        if (okButton != null) {
            okButton.setActive(pressed);
        }
    }
}
