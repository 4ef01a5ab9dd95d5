/*
 * Builds a dialog that offers the ad-removal purchase. layoutContent places a title and a wrapped
 * message, each drawn as two copies of one registered text 4 scaled units apart, and a StorePanel
 * button on the background. The button starts inactive and follows the dialog's pressed state
 * through setPressed. On touch it tries to launch the ADREMOVAL purchase. If billing is not ready,
 * the network is down or the launch returns false, it falls back to the MessagePopup given through
 * setPopup, so setPopup has to be called before the button can be touched.
 */
package com.velvivia.catchmyberry.screen;

import android.app.Activity;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.billing.BillingManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.StorePanel;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.ConnectivityUtils;
import com.velvivia.catchmyberry.util.TextWrapper;

/**
 * This popup wraps the remove ads button with a styled background that displays a title and a message.
 */
public final class RemoveAdsPopup extends PressableButton implements TouchTarget
{
    /**
     * Fallback dialog for when the purchase cannot be requested. It is set from outside through
     * setPopup and read only inside the button's touch handler, at touch time.
     */
    private MessagePopup popup;
    /**
     * The purchase button created in layoutContent, kept so setPressed can switch it on and off
     * together with the dialog.
     */
    private StorePanel removeAdsButton;

    public RemoveAdsPopup(BaseScreen screen, GameContext context)
    {
        super(screen, context, context.getTextures().uiDialog3, true, null);
        initContent();
    }

    @Override
    protected final void onInit()
    {
        // The popup registers itself as a touch area so that its onTouch can report touches as
        // consumed while it is pressed.
        touchRegistry.registerTouchArea(this);
    }

    @Override
    protected final void layoutContent(TouchScene screen, final GameContext context, org.andengine.entity.a_2 background, float width, float height)
    {
        final org.andengine.opengl.a.e renderContext = context.getRenderer();
        final FontManager fontManager = context.getFontManager();
        final ResourceRegistry storage = context.getResourceRegistry();
        final LanguageManager languageManager = context.getLanguageManager();
        final Activity activity = context.getActivity();

        // All offsets below are multiplied by AppConstants.scaleX. For example, with scaleX 0.5
        // the title's y of 584 becomes 292 and the 22-unit corner inset becomes 11.
        final float CENTER_X = width * 0.5f;

        toggle.c_(width - 22f * AppConstants.scaleX, height - 22f * AppConstants.scaleX);

        // The title is drawn twice from the same resource, at y 584 and then at y 580 with extra
        // settings. Both copies are fitted to the same 530 by 80 box so they stay aligned, and
        // both are registered with the language manager so a language change updates them
        // together.
        com.velvivia.catchmyberry.resources.LocalizedText text = storage.find("remove_ads");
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

        // The message wraps at the dialog width minus 100 scaled units (a 600-wide dialog wraps at
        // 500 with scaleX 1) and is fitted to at most 228 units of height. It is again drawn as
        // two copies, at y 400 and y 396, sharing one key and the same wrap settings.
        final float WRAP_WIDTH = width - 100.0f * AppConstants.scaleX;
        final float MAX_HEIGHT = 228.0f * AppConstants.scaleX;
        text = storage.find("enjoy_the_game_without_ads_message");
        rv = new LocalizedText(CENTER_X, 400.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b), renderContext);
        rv.d(2);
        rv.fitTo(WRAP_WIDTH, MAX_HEIGHT, 0.85f, true);
        background.e(rv);
        languageManager.registerText(rv);
        rv = new LocalizedText(CENTER_X, 396.0f*AppConstants.scaleX, fontManager, text, FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), WRAP_WIDTH, org.andengine.util.adt.a.a.b), renderContext);
        rv.a(org.andengine.util.adt.c.a.b_3);
        rv.b(0.4f);
        rv.d(1);
        rv.fitTo(WRAP_WIDTH, MAX_HEIGHT, 0.85f, true);
        background.e(rv);
        languageManager.registerText(rv);

        // The purchase button sits at y 145. Its handler runs the base touch handling first and
        // returns that result, whatever happens with billing.
        StorePanel rap = new StorePanel(context, CENTER_X, 145f*AppConstants.scaleX)
        {
            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 event)
            {
                boolean check = super.onTouchDown(event);
                // Show the message popup when billing is not ready, there is no connection or the purchase
                // request for the ad removal fails.
                BillingManager manager = BillingManager.currentInstance();
                // The && chain short-circuits: the network is checked only when billing is ready,
                // and launchPurchase is called only when both hold, so no purchase is attempted
                // offline.
                boolean requested = manager.getReady() && ConnectivityUtils.isNetworkAvailable(activity)
                    && manager.launchPurchase(InAppProduct.ADREMOVAL);
                if (!requested)
                    RemoveAdsPopup.this.popup.onAction();
                return check;
            }
        };
        rap.b_(1f);
        rap.moveTouchAnchor(1f, 1.05f);
        rap.d(1);
        // The button starts inactive; setPressed turns it on only while the dialog is pressed.
        rap.setActive(false);
        // The button is registered with the scene passed to layoutContent and also added to the
        // background.
        screen.registerTouchArea(rap);
        background.e(rap);
        removeAdsButton = rap;
    }

    /**
     * Replaces the fallback dialog. The touch handler reads this field on each touch, so a later
     * call takes effect from the next touch on.
     */
    public final void setPopup(MessagePopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void setPressed(boolean pressed, boolean effect)
    {
        // The base state is updated first, then the purchase button follows the same pressed flag.
        super.setPressed(pressed, effect);
        removeAdsButton.setActive(pressed);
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
