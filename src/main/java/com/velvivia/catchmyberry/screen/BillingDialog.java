/*
 * Shows the billing-unavailable message in one of two layouts chosen by the type code. Type.NOTICE
 * uses the uiDialog1 texture and adds an OK button. Type.INFO uses uiDialog3 and adds a close
 * control and a fitted info text with an offset shadow copy. Any other value passes a null texture
 * and adds nothing. Like BerryScreen, onInit hands the dialog to touchRegistry and onTouch returns
 * the pressed flag.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;

public final class BillingDialog extends MessagePopup implements TouchTarget {

	public BillingDialog(BaseScreen parentScene, GameContext engine, int type) {
		// Defaults endX to 1f and endY to 0.7f.
		this(parentScene, engine, type, 1f, 0.7f);
	}

    public BillingDialog(BaseScreen parentScene, GameContext session, int type,
                         float endX, float endY) {
        // The texture is picked from the type before the body runs; a type other than NOTICE or
        // INFO passes null.
        super(parentScene, session, type == Type.NOTICE ? session.getTextures().uiDialog1 :
                type == Type.INFO ? session.getTextures().uiDialog3 : null,
                session.getResourceRegistry().find("billing_unavailable_message"), true,
                null, endX, endY);

        // w and h come from the overlay's I() and K() and place the close toggle and the centred
        // info text.
        final org.andengine.entity.a_2 overlay = sprite;
        final float w = overlay.I();
        final float h = overlay.K();

        if (type == Type.NOTICE) {

            showOkButton();

        } else if (type == Type.INFO) {

            final org.andengine.opengl.a.e vbom = session.getRenderer();
            final FontManager fontManager = session.getFontManager();
            final ResourceRegistry resources = session.getResourceRegistry();
            final LanguageManager languageManager = session.getLanguageManager();

            float closeX = (w - 22.0f * AppConstants.scaleX);
            float closeY = (h - 22.0f * AppConstants.scaleX);
            // The close toggle goes 22 scaled units in from the far corner, matching BerryScreen's
            // placement.
            toggle.c_(closeX, closeY);

            final float hw = 0.5f * w;

            final LocalizedText infoText = resources.find("info");
            // Both the text and its shadow are fitted to the same 358 by 74 scaled box, so they
            // keep the same size in every language.
            final float fontWidth = 358 * AppConstants.scaleX;
            final float fontHeight = 74 * AppConstants.scaleX;

            float infoY = 403.0f * AppConstants.scaleX;

            com.velvivia.catchmyberry.language.LocalizedText info = new com.velvivia.catchmyberry.language.LocalizedText(hw, infoY,
                    fontManager, infoText, FontManager.Alignment.SECONDARY, vbom);
            info.d(2);
            info.fitTo(fontWidth, fontHeight);
            overlay.e(info);

            languageManager.registerText(info);

            // The shadow copy sits 5 scaled units below the main text at hw, and takes a colour
            // constant and a d(1) value where the main text has d(2).
            com.velvivia.catchmyberry.language.LocalizedText shadow = new com.velvivia.catchmyberry.language.LocalizedText(hw, infoY -  5.0f * AppConstants.scaleX,
                    fontManager, infoText, FontManager.Alignment.SECONDARY, vbom);
            shadow.a(org.andengine.util.adt.c.a.b_3);
            shadow.b(0.5f);
            shadow.d(1);
            shadow.fitTo(fontWidth, fontHeight);
            overlay.e(shadow);

            languageManager.registerText(shadow);

            overlay.aa();
        }
    }

    @Override
    protected void onInit() {
        touchRegistry.a(this);
    }

    @Override
    public boolean onTouch(org.andengine.input.a.a_2 pSceneTouchEvent) {
        return pressed;
    }

    @Override
    public void onTouchExit() {
    }

    /**
     * Type holds the two int codes the constructors compare against; no instance is created in
     * this code.
     */
    public static final class Type {
        public static final int NOTICE = 1;
        public static final int INFO = 2;
        private static final int[] VALUES = {NOTICE, INFO};

        public static int[] values() {
            // Returns a copy of the array, so callers cannot change VALUES.
            return VALUES.clone();
        }

        protected Type() {
        }
    }

}
