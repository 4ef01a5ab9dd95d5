/*
 * Builds one tab for a SelectionGroup from three children. They are a touchable button on the
 * unselected tab texture, a box on the selected texture whose a_ starts false, and an icon from
 * frame pIndex of the given region. setActive(true) gives the button a_(false) and the box
 * a_(true), and setActive(false) the reverse. Touching the button plays the click sound, reports
 * the press to Achievements and asks the owning SelectableBase to select itself in its group.
 */
package com.velvivia.catchmyberry.ui.widget;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.menu.TouchableSprite;

import org.andengine.entity.a_2;

public final class OptionView
extends a_2
implements Option {
    private final TouchableSprite button;
    protected final org.andengine.entity.g.d icon;
    private final org.andengine.entity.g.c background;

    public OptionView(final SelectableBase pGroup, final GameContext pContext, final org.andengine.opengl.texture.b.c pTexture, int pIndex) {
        GameTextures textures = pContext.getTextures();
        org.andengine.opengl.a.e vbom = pContext.getRenderer();
        float boxWidth = 40.0f * AppConstants.scaleX;
        float boxHeight = 50.0f * AppConstants.scaleX;
        float insetX = 40.0f * AppConstants.scaleX;
        float insetY = 18.0f * AppConstants.scaleX;
        float btnWidth = 100.0f * AppConstants.scaleX;
        float btnHeight = 68.0f * AppConstants.scaleX;
        // The box and inset sizes match those of the selected box below, so both slice their
        // textures the same way. The button is then given the 100 by 68 scaled size through a_.
        TouchableSprite tabButton = new TouchableSprite(0.0f, 0.0f, textures.uiTab1Unselected, boxWidth, boxHeight, insetX, insetY, vbom, false){

            @Override
            public final boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
                // super.onTouchDown runs first and its result is returned unchanged after the side
                // effects. selectInGroup needs pGroup to have had setGroup called beforehand.
                boolean result = super.onTouchDown(touchEvent);
                AudioManager audioManager = pContext.getAudioManager();
                Achievements achievements = pContext.getAchievements();
                audioManager.buttonClickSound.b();
                achievements.onButtonPressed();
                pGroup.selectInGroup();
                return result;
            }
        };
        tabButton.a_(btnWidth, btnHeight);
        tabButton.e(0.0f, 0.0f);
        this.e(tabButton);
        org.andengine.entity.g.c iButton = new org.andengine.entity.g.c(0.0f, 0.0f, btnWidth, btnHeight, textures.uiTab1Selected, boxWidth, boxHeight, insetX, insetY, vbom);
        iButton.e(0.0f, 0.0f);
        iButton.a_(false);
        this.e(iButton);
        this.background = iButton;
        float iconY = 5.0f * AppConstants.scaleX;
        org.andengine.entity.g.e newIco = new org.andengine.entity.g.e(0.0f, 0.0f, pTexture, vbom);
        newIco.b(pIndex);
        // The icon is centred horizontally and moved 5 scaled units off the middle: with scaleX 1
        // it sits at 50, 29.
        newIco.c_(btnWidth * 0.5f, -iconY + btnHeight * 0.5f);
        this.e(newIco);
        this.icon = newIco;
        this.button = tabButton;
    }

    @Override
    public final void applyTo(SceneEventListener listener) {
        listener.onEvent(this.button);
    }

    @Override
    public final void setActive(boolean pActive) {
        this.button.a_(!pActive);
        this.background.a_(pActive);
    }

    @Override
    public final void setLocked(boolean pLocked) {
        // Locking passes the inverse to the button's setActive, so setLocked(true) means
        // setActive(false) on the button.
        this.button.setActive(!pLocked);
    }

    @Override
    public final float getWidth() {
        // The width comes from the button alone, and SelectionGroup adds these widths to place
        // tabs side by side.
        return this.button.J();
    }
}
