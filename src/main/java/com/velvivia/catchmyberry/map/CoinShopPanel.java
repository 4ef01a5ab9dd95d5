/*
 * Shows the player's coin balance next to a coin icon, with a plus button that opens the shop with
 * the coin stack preselected. The constructor builds the icon, the button and an empty count text;
 * refreshCount must run afterwards to fill in the number from GamePreferences. The button is
 * passed both to this panel's e and to the TouchScene's onEvent.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.Map;

import org.andengine.input.a.a_2;

public final class CoinShopPanel extends org.andengine.entity.g.e {

    protected final GameContext gameContext;
    protected final org.andengine.entity.g.d icon;
    protected final TouchableEntity button;
    protected final FittingText coinText;

    public CoinShopPanel(GameContext context, TouchScene scene, float xCoordinate, float yCoordinate) {
        super(xCoordinate, yCoordinate, context.getTextures().uiBalanceBar, context.getRenderer());

        this.gameContext = context;

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vertexBufferObjectManager = context.getRenderer();
        FontManager fontMgr = context.getFontManager();

        b(0);

        icon = new org.andengine.entity.g.d(0, O * 0.5f, gameScene.uiCoins.a(0), vertexBufferObjectManager);
        e(icon);

        // On touch down the button plays the click sound, notifies achievements, and writes the
        // article to select into the prefs map before switching to the shop scene, so the entry
        // already exists when the switch runs.
        TouchableEntity frame = new TouchableEntity(185f * AppConstants.scaleX, O * 0.5f, gameScene.uiPlusIcon, vertexBufferObjectManager) {

            @Override
            public final boolean onTouchDown(a_2 event) {
                GameContext context = gameContext;
                AudioManager audio = context.getAudioManager();
                Achievements achievements = context.getAchievements();
                Map<String, Object> prefs = context.getPrefs();

                audio.buttonClickSound.play();
                achievements.onButtonPressed();

                prefs.put("Shop.ArticleToSelect", ShopItem.COINS_STACK);
                SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);

                return super.onTouchDown(event);
            }

        };

        frame.b_(0.9f);
        frame.moveTouchAnchor(0.9f, 1.15f);
        frame.enableTouch();
        scene.onEvent(frame);
        e(frame);
        this.button = frame;

        // The count text starts empty, with room for 30 characters.
        FittingText text = new FittingText(I() - 70f * AppConstants.scaleX, K() * 0.5f + 3f * AppConstants.scaleX
                , fontMgr.subtitleFont, "", 30, vertexBufferObjectManager);

        text.s(1);
        e(text);
        this.coinText = text;

        icon.k(4f * AppConstants.scaleX);
        icon.b_(0.75f);
    }

    public final void refreshCount() {
        FittingText countdownText = this.coinText;
        GamePreferences counts = gameContext.getPreferences();
        int coinCount = counts.getCoins();

        String coinText;

        // A count of -1 is shown as 0; any other value, such as 125, is printed as is.
        if (coinCount == -1)
            coinText = "0";
        else
            coinText = String.valueOf(coinCount);

        countdownText.a(coinText);
        // The text is scaled by VectorMath.minScale with a 90 by 45 scaled target and its own I()
        // and K(), read after the new string is set.
        countdownText.b_(VectorMath.minScale(90f * AppConstants.scaleX, 45f * AppConstants.scaleX, countdownText.I(), countdownText.K()));
    }

}
