/*
 * Lays out a dialog holding a panel, a yellow box, a shake entity, an intro animation and an
 * initially empty message text, plus a touch rectangle over the text that opens the market page
 * for a stored package name. setMarketLink switches between the animation and the text. A
 * non-empty caption is cut to 200 characters, written through the last font page, and the text's
 * measurements are passed to the rectangle. setPressed enables the rectangle only when the dialog
 * is pressed, messageText.y() holds and a package name is set. Each press also triggers the shake
 * and starts or restarts a modifier on the yellow box.
 */
package com.velvivia.catchmyberry.screen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.IntroAnimation;
import com.velvivia.catchmyberry.menu.ShakeEntity;
import com.velvivia.catchmyberry.menu.StorePanel;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.TouchableRectangle;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;

/**
 * This popup shows an {@link IntroAnimation} until a caption is set. Once a caption is set, it is shown as a
 * {@link FittingText} instead, and touching it opens the market page of the given package through a
 * {@link TouchableRectangle} placed over the text.
 */
public final class RewardListener extends PressableButton implements TouchTarget
{
    /**
     * The same font page source both creates the message text in layoutContent and writes captions
     * into it in setMarketLink.
     */
    private final FontPageManager fontPageManager;
    /**
     * Target of the market link. While it is null or empty, setPressed keeps the market rectangle
     * inactive.
     */
    private String packageName;
    // The animation that shows up once the button is touched
    private org.andengine.entity.b.j pulse;
    /**
     * Holds the yellow box, not the dialog background. Inside layoutContent the parameter with the
     * same name hides this field, so calls there on background go to the dialog background.
     */
    private org.andengine.entity.g.d background;
    /**
     * Touch rectangle over the message text. It starts at 1 by 1 scaled units and gets the written
     * text's measurements in setMarketLink.
     */
    private TouchableRectangle marketButton;
    private FittingText messageText;
    /**
     * Shown while no caption is set; setMarketLink always sets it opposite to the message text.
     */
    private IntroAnimation introAnimation;
    private ShakeEntity shakeEntity;

    public RewardListener(BaseScreen screen, GameContext context)
    {
        super(screen, context, context.getTextures().uiDialog3, true, null);
        fontPageManager = context.getFontManager().fontLoader;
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
        final Activity activity = context.getActivity();

        final float CENTER_X = 0.5f * width;

        toggle.c_(width - 22f * AppConstants.scaleX, height - 22f * AppConstants.scaleX);

        // The panel, yellow box and shake entity all share the centre point at y 500.
        float top = 500.0f*AppConstants.scaleX;
        final StorePanel panel = new StorePanel(context, CENTER_X, top);
        panel.d(1);
        panel.setActive(false);
        background.e(panel);

        org.andengine.entity.g.d yellowBox = new org.andengine.entity.g.d(CENTER_X, top, textures.uiYellowBoxWide, renderContext);
        yellowBox.a(org.andengine.util.adt.c.a.b_3);
        yellowBox.b(0.8f);
        yellowBox.d(1);
        background.e(yellowBox);
        // Assigned through this because the parameter named background hides the field here.
        this.background = yellowBox;

        ShakeEntity shake = new ShakeEntity(context, null, CENTER_X, top);
        shake.d(2);
        background.e(shake);
        shakeEntity = shake;

        IntroAnimation anim = new IntroAnimation(context, CENTER_X, 115.0f*AppConstants.scaleX);
        anim.d(1);
        background.e(anim);
        introAnimation = anim;

        final float TEXT_HEIGHT = 330.0f*AppConstants.scaleX;
        // This limit of 200 matches the truncation length in setMarketLink, so the two values must
        // be changed together.
        final int TEXT_LIMIT = 200;
        final float TEXT_Y = 205.0f*AppConstants.scaleX;
        final float WRAP_WIDTH = 515f*AppConstants.scaleX;
        final org.andengine.entity.text.c mode = new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b);
        // The text starts empty; setMarketLink writes the caption into it later.
        FittingText text = new FittingText(CENTER_X, TEXT_Y, fontPageManager.getLastPage(), "", TEXT_LIMIT, mode, renderContext);
        text.fitTo(WRAP_WIDTH, TEXT_HEIGHT, 1.8f, true);
        text.d(1);
        background.e(text);
        messageText = text;

        // Created at the text's position with a placeholder size of 1 by 1 scaled units, until
        // setMarketLink passes it the text's measurements.
        TouchableRectangle rectangle = new TouchableRectangle(CENTER_X, TEXT_Y, 1f*AppConstants.scaleX, 1f*AppConstants.scaleX, renderContext)
        {
            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 event)
            {
                // The link is built at touch time from the current packageName, so a later
                // setMarketLink changes where it points. setPressed keeps the rectangle inactive
                // while packageName is null or empty.
                Uri uri = Uri.parse("market://details?id=" + RewardListener.this.packageName);
                Intent routerIntent = new Intent("android.intent.action.VIEW", uri);
                try
                {
                    activity.startActivity(routerIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    // No app can handle the market link; nothing to do.
                }
                // Returns true even when no activity could start, so the touch is always consumed.
                return true;
            }
        };
        rectangle.a(org.andengine.util.adt.c.a.i);
        // The rectangle stays inactive until setPressed finds all three of its conditions true.
        rectangle.setActive(false);
        rectangle.resetTouchScale();
        rectangle.d(1);
        screen.registerTouchArea(rectangle);
        background.e(rectangle);
        marketButton = rectangle;
    }

    public final void setMarketLink(String caption, String packageName)
    {
        // A null or empty caption keeps the intro animation; any other caption shows the message
        // text instead.
        final boolean IS_DEBRIEFED = !StringExt.isNullOrEmpty(caption);
        introAnimation.a_(!IS_DEBRIEFED);
        introAnimation.d(IS_DEBRIEFED);
        this.messageText.a_(IS_DEBRIEFED);
        this.messageText.d(!IS_DEBRIEFED);
        // The package name is stored whether or not a caption is given, replacing any earlier one.
        this.packageName = packageName;
        if (IS_DEBRIEFED)
        {
            FittingText text = messageText;
            final int TEXT_LIMIT = 200;
            // The caption goes through StringExt.truncate with the same limit of 200 that sized
            // the text when it was created.
            fontPageManager.writeText(text, StringExt.truncate(caption, TEXT_LIMIT));
            final float TEXT_WIDTH = text.J();
            final float TEXT_HEIGHT = text.L();
            // The rectangle takes the measurements of the freshly written text, so its touch area
            // follows the caption.
            marketButton.a_(TEXT_WIDTH, TEXT_HEIGHT);
        }
    }

    @Override
    public final void setPressed(boolean pressed, boolean effect)
    {
        super.setPressed(pressed, effect);
        // Both conditions are read on every call, so they reflect the latest setMarketLink.
        final boolean IS_DEBRIEFED = messageText.y();
        final boolean HAS_PACKAGE = !StringExt.isNullOrEmpty(packageName);
        marketButton.setActive(pressed && IS_DEBRIEFED && HAS_PACKAGE);
        // Only a press triggers the shake and the modifier; a release leaves them as they are.
        if (pressed)
        {
            shakeEntity.setTriggered(true);
            background.b(0.8f);
            // The modifier is built and attached to the yellow box only once. Later presses call
            // c() on the same instance instead of adding another modifier.
            if (pulse == null)
            {
                org.andengine.entity.b.j rp = new org.andengine.entity.b.s(
                    new org.andengine.entity.b.c(1.5f),
                    new org.andengine.entity.b.a(1.5f, 0.8f, 0.0f));
                rp.a(false);
                background.a(rp);
                pulse = rp;
            }
            else
                pulse.c();
        }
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
